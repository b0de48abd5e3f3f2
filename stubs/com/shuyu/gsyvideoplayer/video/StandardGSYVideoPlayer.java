// Stand-in for GSYVideoPlayer's standard player (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer),
// not served. Adds to the playing view its controls: a top bar with back button and title, a start
// button (play, pause, play again) and a fullscreen button. Fullscreen moves the view over the
// activity's content and back. The other builder options (gestures, rotation, lock, progress bar,
// seek ratio, animation) are kept as set; this stand-in shows no such controls.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {

    protected final ImageView mBackButton;
    protected final TextView mTitleTextView;
    protected final ImageView mStartButton;
    protected final ImageView mFullscreenButton;

    protected boolean mLockLand;

    private View.OnClickListener backFromFullScreenListener;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalBackVisibility;
    private int normalOrientation;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullscreen) {
                    return;
                }
                if (backFromFullScreenListener != null) {
                    backFromFullScreenListener.onClick(v);
                } else {
                    exitWindowFullscreen();
                }
            }
        });
        topBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        // The start button shows the platform's own play and pause icons, where the library player
        // draws its own start images.
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setPadding(pad, pad, pad, pad);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitWindowFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return set;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Called by the back button in fullscreen instead of leaving fullscreen directly. */
    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        backFromFullScreenListener = listener;
    }

    // The touch, rotation, animation, lock, seek and progress-bar settings below are the library player's
    // gestures and looks; this stand-in has none of them.
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** In fullscreen the activity is held in landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setSeekRatio(float seekRatio) {
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
    }

    /**
     * Shows this player over the whole activity, hiding the action bar and the status bar when asked.
     * Returns the player shown fullscreen (this view).
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (fullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return this;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalBackVisibility = mBackButton.getVisibility();
        normalOrientation = activity.getRequestedOrientation();
        // This moves the view itself into the activity's content, so the player returned is this
        // same view. The library instead builds a second player in the window's decor view and
        // returns that one.
        normalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hidActionBar = actionBar && hideActionBar(activity);
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mBackButton.setVisibility(View.VISIBLE);
        fullscreen = true;
        GSYVideoManager.instance().setFullscreenPlayer(this);
        return this;
    }

    /** Puts a fullscreen player back in its place and tells onQuitFullscreen. */
    public void exitWindowFullscreen() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        GSYVideoManager.instance().setFullscreenPlayer(null);
        Activity activity = findActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalLayoutParams);
        }
        normalParent = null;
        mBackButton.setVisibility(normalBackVisibility);
        if (activity != null) {
            if (hidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (hidActionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if (mLockLand) {
                activity.setRequestedOrientation(normalOrientation);
            }
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    protected void changeUiToNormal() {
        showStart(android.R.drawable.ic_media_play);
    }

    protected void changeUiToPreparingShow() {
        mStartButton.setVisibility(View.INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showStart(android.R.drawable.ic_media_pause);
    }

    protected void changeUiToPauseShow() {
        showStart(android.R.drawable.ic_media_play);
    }

    protected void changeUiToCompleteShow() {
        showStart(android.R.drawable.ic_media_play);
    }

    protected void changeUiToError() {
        showStart(android.R.drawable.ic_media_play);
    }

    private void showStart(int icon) {
        mStartButton.setImageResource(icon);
        mStartButton.setVisibility(View.VISIBLE);
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                resumePlay();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private static boolean hideActionBar(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                return true;
            }
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
