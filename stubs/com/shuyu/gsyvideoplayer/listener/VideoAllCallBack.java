// Stand-in for GSYVideoPlayer's playback callback (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack),
// not served. Each call gets the address played and, in objects, the title and the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** Playback was asked for; the stream is being opened. */
    void onStartPrepared(String url, Object... objects);

    /** The stream is open and playing starts. */
    void onPrepared(String url, Object... objects);

    /** The stream played to its end. */
    void onAutoComplete(String url, Object... objects);

    /** The stream could not be opened or played. */
    void onPlayError(String url, Object... objects);

    /** The player left fullscreen. */
    void onQuitFullscreen(String url, Object... objects);
}
