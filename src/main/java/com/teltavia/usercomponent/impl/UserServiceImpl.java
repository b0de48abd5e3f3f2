/*
 * Hands each server request to a new UserRequest proxy from RetrofitUtil, and the finished call to
 * the caller's callback through RetrofitUtil.post. The integral methods work differently: they
 * drive UserIntegralSystem with the activity currently on top.
 */
package com.teltavia.usercomponent.impl;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.service.usercomponent.UserService;
import com.teltavia.usercomponent.UserRequest;

/**
 * The user component's service (host "user"), registered by UserServiceGenerated: follow state,
 * auth status and user info from the server, and the app's integral pop-up and reading points.
 */
public class UserServiceImpl implements UserService {

    /**
     * A new proxy is made on each call, and nothing is kept between calls.
     */
    private static UserRequest request() {
        return RetrofitUtil.createRequest(UserRequest.class);
    }

    /**
     * The interface takes HttpCallBack<?>, and this unchecked cast lets it be passed where
     * RetrofitUtil.post expects the call's own response type. The type is not checked at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> HttpCallBack<T> cast(HttpCallBack<?> callBack) {
        return (HttpCallBack) callBack;
    }

    @Override
    public void isMyFollow(String userId, HttpCallBack<?> callBack) {
        RetrofitUtil.post(request().isMyFollow(userId), cast(callBack));
    }

    @Override
    public void doFollowOrNot(String userId, String type, HttpCallBack<?> callBack) {
        RetrofitUtil.post(request().doFollowOrNot(userId, type), cast(callBack));
    }

    @Override
    public void getAuthStatus(HttpCallBack<?> callBack) {
        // The appId from Configs is sent as the form field.
        RetrofitUtil.post(request().getAuthStatus(Configs.getAppId()), cast(callBack));
    }

    @Override
    public void getOtherUserZoneInfo(String userId, HttpCallBack<?> callBack) {
        RetrofitUtil.post(request().getOtherUserZoneInfo(userId), cast(callBack));
    }

    @Override
    public void getUi(HttpCallBack<?> callBack) {
        RetrofitUtil.post(request().getUi(Configs.getAppId()), cast(callBack));
    }

    /** Shown over the activity on top; nothing when no activity is shown. */
    @Override
    public void showIntegralPop(String title, String point) {
        Activity top = ActivityUtils.getTopActivity();
        // A finishing activity is skipped as well, so the pop-up never opens on a closing window.
        if (top == null || top.isFinishing()) {
            return;
        }
        UserIntegralSystem.getInstance().createCustomDialog(top.getLayoutInflater(), top, title, point);
    }

    @Override
    public void addIntergralByReadArtical(String newsId) {
        UserIntegralSystem.getInstance().userIntegralAddPointOfReadArticle(ActivityUtils.getTopActivity(), newsId);
    }

    @Override
    public void addViewCount(String sourceId, String sourceType, String startTime, String endTime, HttpCallBack<?> callBack) {
        // A null endTime is sent as "", which means the reader is still there. A null callback
        // stays null.
        RetrofitUtil.post(request().addViewCount(sourceId, sourceType, startTime, endTime == null ? "" : endTime),
                callBack == null ? null : UserServiceImpl.<CustomResponse<Object>>cast(callBack));
    }
}
