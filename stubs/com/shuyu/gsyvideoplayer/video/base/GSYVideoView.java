// Stand-in for GSYVideoPlayer's base player view (com.shuyu.gsyvideoplayer.video.base.GSYVideoView),
// not served. A FrameLayout that plays one address through android.media.MediaPlayer, drawing video
// on a TextureView (audio streams play without it), and tells the app through VideoAllCallBack.
// GSYVideoManager lets one stream play at a time.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected String mUrl;
    protected String mTitle;
    protected VideoAllCallBack mVideoAllCallBack;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Points the player at an address; playback starts with {@link #startPlayLogic()}. A stream of
     * another address this view was playing is released. Returns false for an empty address.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is never read, so nothing is cached in this stub, whereas in
        // GSYVideoPlayer passing true makes the player cache the stream while it plays.
        if (mediaPlayer != null && !TextUtils.equals(url, mUrl)) {
            release();
        }
        mUrl = url;
        mTitle = title;
        if (mediaPlayer == null) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return !TextUtils.isEmpty(url);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Opens the address and plays it once it is ready; a paused stream goes on playing. */
    public void startPlayLogic() {
        if (mediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            resumePlay();
            return;
        }
        releasePlayer();
        GSYVideoManager.instance().setCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        if (TextUtils.isEmpty(mUrl)) {
            postError();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    mp.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYVideoView.this);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != mediaPlayer || mCurrentState == CURRENT_STATE_ERROR) {
                        return;
                    }
                    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onAutoComplete(mUrl, mTitle, GSYVideoView.this);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaPlayer) {
                        playError();
                    }
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (mp != mediaPlayer) {
                        return false;
                    }
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                        setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                            && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                        setStateAndUi(CURRENT_STATE_PLAYING);
                    }
                    return false;
                }
            });
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (Exception e) {
            postError();
        }
    }

    /** Pauses a playing stream. */
    public void onVideoPause() {
        if (mediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
                // The player has already stopped; the view still shows paused.
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Stops and frees the stream of this view; the view keeps its address. */
    public void release() {
        releasePlayer();
        GSYVideoManager.instance().clearCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Goes on playing a paused stream. */
    protected void resumePlay() {
        if (mediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().setCurrentPlayer(this);
            mediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Moves to a state; subclasses show it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    private void postError() {
        final MediaPlayer failed = mediaPlayer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failed == mediaPlayer && mCurrentState == CURRENT_STATE_PREPAREING) {
                    playError();
                }
            }
        });
    }

    private void playError() {
        releasePlayer();
        GSYVideoManager.instance().clearCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    private void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
                // Already released.
            }
        }
    }
}
