/*
 * The constructor builds the views in code and wires their listeners; loadAndPlay borrows the
 * MediaHelp player, resets it, and prepares the url asynchronously. Two flags carry the state
 * between calls: prepared says the player may be queried, and playWhenReady remembers whether
 * playing was asked for before preparation finished. While playing, a main-thread runnable
 * repaints the seek bar and time every 500 ms; every stop path removes it. The surface callback
 * attaches and detaches the picture as the surface comes and goes, independent of when loadAndPlay
 * runs.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * An inline video player: the picture, and a bar with play/pause, position, time, full screen and
 * close. It plays through the MediaPlayer of the MediaHelp it is given (the shared one) and tells its
 * VideoPlayCallbackImpl when the user closes it, asks for full screen, or the video ends.
 */
public class VideoSuperPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final String TAG = "VideoSuperPlayer";

    private final SurfaceView surfaceView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 500 ms, so it runs until removeCallbacks is called; startPlayVideo
     * removes before posting so two loops never run at once.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            showProgress();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * The shared player; null until loadAndPlay and again after close. It may be reset by another
     * user of MediaHelp, hence the IllegalStateException catches below.
     */
    private MediaPlayer player;
    /**
     * Calls such as getDuration, getCurrentPosition and seekTo are only made while this is true;
     * it becomes true in onPrepared and false on load, stop and close.
     */
    private boolean prepared;
    /**
     * Read in onPrepared, so a startPlayVideo or pausePlay that comes before preparation ends
     * decides whether playback starts then.
     */
    private boolean playWhenReady;
    private VideoPlayCallbackImpl callback;

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can appear after loadAndPlay ran; attaching here covers that order.
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Detaching stops the player from drawing on a surface that no longer exists;
                    // playback itself is left running.
                    player.setDisplay(null);
                }
            }
        });

        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view stops first, then the host hears of it, so the host sees a released
                // player.
                close();
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x80000000);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        bar.addView(playButton);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not yet prepared this falls to startPlayVideo, which only records that
                // playback is wanted.
                if (player != null && prepared && player.isPlaying()) {
                    pausePlay();
                } else {
                    startPlayVideo();
                }
            }
        });

        seekBar = new SeekBar(context);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from showProgress come with fromUser
                // false and so do not feed back into seekTo.
                if (fromUser && player != null && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        bar.addView(timeText);

        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bar.addView(fullScreenButton);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Plays url through the shared player from position (milliseconds); with startPaused it only
     * gets ready there and waits for startPlayVideo.
     */
    public void loadAndPlay(MediaHelp mediaHelp, String url, final int position, final boolean startPaused) {
        // The player is MediaHelp's shared instance, so whatever it was playing for another view
        // is discarded by the reset below.
        MediaPlayer player = mediaHelp.getPlayer();
        this.player = player;
        prepared = false;
        playWhenReady = !startPaused;
        try {
            // reset puts the player back to idle from any state, which setDataSource requires; an
            // invalid url returns here with prepared still false, leaving the view idle.
            player.reset();
            player.setDataSource(url);
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "cannot play " + url + ": " + e);
            return;
        }
        // Attach now only if the surface already exists; otherwise surfaceCreated does it later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The seek bar's range is the duration in milliseconds, so its progress and seekTo
                // use the same unit.
                seekBar.setMax(mp.getDuration());
                // A position of 0 starts from the beginning without an extra seek.
                if (position > 0) {
                    mp.seekTo(position);
                }
                if (playWhenReady) {
                    startPlayVideo();
                } else {
                    // A paused start still paints the position and total time once.
                    showProgress();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the progress loop stops and the button shows play again; prepared
                // stays true, so a play tap starts from the end position the player reports.
                handler.removeCallbacks(progressUpdate);
                playButton.setImageResource(android.R.drawable.ic_media_play);
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        // Preparation runs in the background; the listeners above must be set before this call so
        // they are in place when it finishes.
        player.prepareAsync();
    }

    /** Plays on from where the video stands. */
    public void startPlayVideo() {
        // Set before the prepared check so a tap during preparation starts playback once
        // onPrepared runs.
        playWhenReady = true;
        if (player != null && prepared) {
            player.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            // Remove first, then post, so at most one progress loop runs.
            handler.removeCallbacks(progressUpdate);
            handler.post(progressUpdate);
        }
    }

    public void pausePlay() {
        // Cleared even when the player is not ready, so a pending onPrepared will not start
        // playback.
        playWhenReady = false;
        try {
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            // the shared player was released meanwhile
            prepared = false;
        }
        playButton.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressUpdate);
    }

    public void stopPlay() {
        playWhenReady = false;
        handler.removeCallbacks(progressUpdate);
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
        }
        // After stop the MediaPlayer needs preparing again, so the view counts as not ready until
        // the next loadAndPlay.
        prepared = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Stops and lets go of the player (MediaHelp.release frees it); the view shows nothing. */
    public void close() {
        stopPlay();
        // The player object itself is not released here; this view only stops using it.
        player = null;
        seekBar.setProgress(0);
        timeText.setText("");
    }

    /** Position (milliseconds) of the video; 0 before it is ready. */
    public int getCurrentPosition() {
        // Gives 0 instead of throwing when the shared player was reset elsewhere.
        try {
            return player != null && prepared ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void showProgress() {
        if (player != null && prepared) {
            int position = player.getCurrentPosition();
            seekBar.setProgress(position);
            timeText.setText(format(position) + "/" + format(player.getDuration()));
        }
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 125 s, "02:05"; 3725000 ms gives
     * "62:05".
     */
    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable so it does not keep running after the view leaves the
        // screen.
        handler.removeCallbacks(progressUpdate);
        super.onDetachedFromWindow();
    }
}
