/*
 * A video view built on the standard GSY player that adds one optional inflated overlay layer,
 * uses separate layouts for the normal and fullscreen states, and passes two UI state changes on
 * to the listener taken from the option builder. Fullscreen works on the player that
 * super.startWindowFullscreen returns, so the fullscreen layout is inflated into that player, and
 * exitWindowFullscreen puts the normal layout back on this one. Its pause and release happen only
 * once the view is added as an observer to a Lifecycle.
 */
package com.teltavia.videocomponet.customview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.teltavia.videocomponet.builder.XHLVideoOptionBuilder;
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl;

/**
 * 项目通用视频播放控件: the standard player with the app's defaults; list rows and the short-video
 * pages set it up with setUp(url, cacheWithPlay, title).
 * As a lifecycle observer of its page it pauses with the page and releases its stream when the
 * page is destroyed. A page may lay its own controls over the picture (setCustomLayoutRes, and
 * setLandCustomLayoutRes for fullscreen).
 */
public class XHLVideoView extends StandardGSYVideoPlayer implements LifecycleObserver {

    /**
     * -1 means no layout; showCustomLayer and both fullscreen overrides test for it.
     */
    private int mCustomLayoutRes = -1;
    private int mLandCustomLayoutRes = -1;
    /**
     * The overlay currently attached, kept so the next showCustomLayer can remove it first; there
     * is at most one at a time.
     */
    private View mCustomLayer;
    /**
     * Null until setBuilder runs, so both UI overrides check for null before forwarding.
     */
    private PlayerUiStateChangeInterfaceImpl mUiChangeStateInterface;

    public XHLVideoView(Context context) {
        super(context);
    }

    public XHLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controls layout laid over the picture in the normal (not fullscreen) player. */
    public void setCustomLayoutRes(int layoutRes) {
        mCustomLayoutRes = layoutRes;
        // The layout is inflated at once, so passing -1 here just removes any current layer.
        showCustomLayer(layoutRes);
    }

    /** The controls layout laid over the picture while the player is fullscreen. */
    public void setLandCustomLayoutRes(int layoutRes) {
        // Only stored here; startWindowFullscreen applies it when fullscreen opens.
        mLandCustomLayoutRes = layoutRes;
    }

    /** Applies the builder's options, and hands the player's UI state changes on to its listener. */
    public void setBuilder(XHLVideoOptionBuilder builder) {
        // Kept so changeUiToNormal and changeUiToPlayingShow can forward to it; build(this) then
        // applies the builder's options to this view.
        mUiChangeStateInterface = builder.getUiChangeStateInterface();
        builder.build(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        onVideoPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    @Override
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        StandardGSYVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        // The layer goes onto the returned player, not this view, and the instanceof test skips a
        // player of the plain base type; with no fullscreen layout set, nothing is added.
        if (mLandCustomLayoutRes != -1 && player instanceof XHLVideoView) {
            ((XHLVideoView) player).showCustomLayer(mLandCustomLayoutRes);
        }
        return player;
    }

    @Override
    public void exitWindowFullscreen() {
        super.exitWindowFullscreen();
        // Only when a fullscreen layout was set is this view's layer inflated again; if
        // mCustomLayoutRes is -1, the call only removes the layer.
        if (mLandCustomLayoutRes != -1) {
            showCustomLayer(mCustomLayoutRes);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Super runs first, so the standard controls are already in their state when the listener
        // reacts.
        if (mUiChangeStateInterface != null) {
            mUiChangeStateInterface.changeUiToNormal();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (mUiChangeStateInterface != null) {
            mUiChangeStateInterface.changeUiToPlayingShow();
        }
    }

    /** Replaces the custom controls layer with the given layout (-1: none). */
    private void showCustomLayer(int layoutRes) {
        // Removing before inflating keeps a single layer, even when the same layout is shown
        // twice.
        if (mCustomLayer != null) {
            removeView(mCustomLayer);
            mCustomLayer = null;
        }
        if (layoutRes != -1) {
            // Inflating with this view as parent but attachToRoot false takes layout params from
            // this container, and addView attaches it last, so it draws above the player's other
            // children.
            mCustomLayer = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            addView(mCustomLayer);
        }
    }
}
