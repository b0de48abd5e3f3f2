// Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer.GSYVideoManager), not served.
// As with the library, one stream plays at a time: the manager knows the player view that holds the
// playing stream and the one shown fullscreen, and pauses, releases or brings them back for the app.
// The option list is kept for the native player; android.media.MediaPlayer, which this stand-in plays
// through, takes no such options.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private GSYVideoView current;
    private StandardGSYVideoPlayer fullscreen;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Player options of the media engine; the MediaPlayer this plays through takes none. */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    /** Releases the playing stream, whichever view holds it. */
    public static void releaseAllVideos() {
        GSYVideoView playing = instance().current;
        if (playing != null) {
            playing.release();
        }
        instance().current = null;
    }

    /** Pauses the playing stream. */
    public static void onPause() {
        GSYVideoView playing = instance().current;
        if (playing != null) {
            playing.onVideoPause();
        }
    }

    /** Brings a fullscreen player back to its place; true when one was fullscreen. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = instance().fullscreen;
        if (player == null) {
            return false;
        }
        player.exitWindowFullscreen();
        return true;
    }

    /** Called by a player view starting a stream: the stream that was playing stops. */
    public void setCurrentPlayer(GSYVideoView player) {
        GSYVideoView previous = current;
        current = player;
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    /** Called by a player view releasing its stream. */
    public void clearCurrentPlayer(GSYVideoView player) {
        if (current == player) {
            current = null;
        }
    }

    /** Called by a player view entering or leaving fullscreen. */
    public void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        fullscreen = player;
    }
}
