/*
 * Contract of the video component. It has one paged list request, whose result goes to the
 * HttpCallBack. It also has controls for a shared player, which createPlayer builds from a list of
 * URLs and which destroyPlayer releases.
 */
package com.teltavia.basecomponet.service.videocomponent;

import android.content.Context;

import com.teltavia.basecomponet.customview.floatview.FloatingMagnetView;
import com.teltavia.basecomponet.http.HttpCallBack;

import java.util.List;

/**
 * What the video component offers: the video list request and the app-wide audio player with its
 * floating controller.
 */
public interface VideoComponentService {

    /**
     * Every filter and paging value is passed as a string; the result arrives through
     * httpCallBack.
     */
    void getVideoList(String isCarousel, String columnId, String unionValue, String lastId, String lastSortNo, String version, String lastOnlineTime, String businessValue, HttpCallBack httpCallBack, Context context);

    void play();

    void createPlayer(List<String> urlList);

    void pause();

    void resume();

    void stop();

    void next();

    void destroyPlayer();

    /**
     * A new floating controller view for the global player.
     */
    FloatingMagnetView getFloatView();
}
