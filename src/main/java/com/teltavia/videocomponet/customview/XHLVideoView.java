package com.teltavia.videocomponet.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 项目通用视频播放控件: the standard player with the app's defaults; list rows and the short-video
 * pages set it up with setUp(url, cacheWithPlay, title).
 */
public class XHLVideoView extends StandardGSYVideoPlayer {

    public XHLVideoView(Context context) {
        super(context);
    }

    public XHLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
