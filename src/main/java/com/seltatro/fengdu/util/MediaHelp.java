/*
 * Keeps one MediaPlayer in a lazily made singleton, so every inline player drives the same
 * instance. The static pause, seekTo and release act only when the instance exists and do nothing
 * before the first getInstance. All of them synchronize on the class, so a release cannot
 * interleave with a pause or a seek. After release, a MediaPlayer obtained earlier through
 * getPlayer is freed as well and must be fetched again.
 */
package com.seltatro.fengdu.util;

import android.media.MediaPlayer;

/** The one MediaPlayer the app's inline video players share, so only one video plays at a time. */
public class MediaHelp {

    /**
     * Null until the first getInstance, and null again after release.
     */
    private static MediaHelp instance;

    private final MediaPlayer player = new MediaPlayer();

    /** The shared player, made on first use (and again after release). */
    public static synchronized MediaHelp getInstance() {
        if (instance == null) {
            instance = new MediaHelp();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public static synchronized void pause() {
        if (instance != null && instance.player.isPlaying()) {
            instance.player.pause();
        }
    }

    /** Goes to position (milliseconds) of what the shared player holds. */
    public static synchronized void seekTo(int position) {
        if (instance != null) {
            try {
                // seekTo throws IllegalStateException when the player holds no prepared media;
                // that case is ignored, so the call is a no-op.
                instance.player.seekTo(position);
            } catch (IllegalStateException e) {
                // nothing loaded yet
            }
        }
    }

    /** Stops and frees the shared player; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            try {
                instance.player.stop();
            } catch (IllegalStateException e) {
                // it had not been prepared yet
            }
            // Runs even when stop failed, so the player's resources are always freed and the
            // instance is always dropped.
            instance.player.release();
            instance = null;
        }
    }
}
