package com.seltatro.fengdu.util;

import android.media.MediaPlayer;

/** The one MediaPlayer the app's inline video players share, so only one video plays at a time. */
public class MediaHelp {

    private static MediaPlayer player;

    /** The shared player, made on first use (and again after release). */
    public static synchronized MediaPlayer getInstance() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    public static synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** Goes to position (milliseconds) of what the player holds. */
    public static synchronized void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /** Stops and frees the player; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // it had not been prepared yet
            }
            player.release();
            player = null;
        }
    }
}
