/*
 * Builds the video-list request from its arguments and sends it through RetrofitUtil, and forwards
 * play, pause, resume, next and destroyPlayer to the controller returned by
 * XHLGlobalRadioController.Companion.get().
 */
package com.teltavia.videocomponet.interfaceimpl;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.teltavia.basecomponet.customview.floatview.FloatingMagnetView;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.service.videocomponent.VideoComponentService;
import com.teltavia.videocomponet.customview.GlobalRadioControllerView;
import com.teltavia.videocomponet.globalradio.XHLGlobalRadioController;
import com.teltavia.videocomponet.request.VideoRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * description：视频业务服务
 */
public class VideoComponentServiceImpl implements VideoComponentService {

    @Override
    public void getVideoList(String isCarousel, String columnId, String unionValue, String lastId, String lastSortNo, String version, String lastOnlineTime, String businessValue, HttpCallBack httpCallBack, Context context) {
        // Each argument goes under its own key, and the version is sent as "v". Values are stored
        // as given, null included, because HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("isCarousel", isCarousel);
        map.put("columnId", columnId);
        map.put("businessValue", businessValue);
        map.put("unionValue", unionValue);
        map.put("lastId", lastId);
        map.put("lastSortNo", lastSortNo);
        map.put("v", version);
        map.put("lastOnlineTime", lastOnlineTime);
        // The request comes from the VideoRequest interface, and its outcome goes to httpCallBack
        // with the given context. This method returns nothing itself.
        RetrofitUtil.createRequest(VideoRequest.class).getVideoList(map).request(httpCallBack, context);
    }

    @Override
    public void play() {
        // The controller is fetched through Companion.get() on each call rather than held in a
        // field.
        XHLGlobalRadioController.Companion.get().play(0,true);
    }

    @Override
    public void createPlayer(List<String> urlList) {
    }

    @Override
    public void pause() {
        XHLGlobalRadioController.Companion.get().pause(true);
    }

    @Override
    public void resume() {
        XHLGlobalRadioController.Companion.get().resume(true);
    }

    @Override
    public void stop() {

    }

    @Override
    public void next() {
        XHLGlobalRadioController.Companion.get().next();
    }

    @Override
    public void destroyPlayer() {
        XHLGlobalRadioController.Companion.get().destory();
    }

    @Override
    public FloatingMagnetView getFloatView() {
        // Each call builds a new view bound to the application context from Utils.getApp(), not to
        // an activity context.
        return new GlobalRadioControllerView(Utils.getApp());
    }
}
