/*
 * Builds the header's views in code: an outer container whose height is the pulled distance, with
 * a 60dp content row of spinner and hint pinned to the container's bottom. setVisiableHeight and
 * getVisiableHeight resize and read that container, and getContentHeight gives the height the list
 * compares it against. setState keeps the current phase in mState and rewrites the hint and
 * spinner only when the phase really changes.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh header of {@link XListView}: a box whose visible height follows the finger,
 * with a status line at its bottom that tells the user whether letting go refreshes.
 */
public class XListViewHeader extends LinearLayout {

    /**
     * Phases for setState; a value outside these three shows the default pull hint with no
     * spinner.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final TextView mHintTextView;
    private final ProgressBar mProgressBar;
    /**
     * 60dp in pixels, the full height of the content row; at a density of 2 it is 120 px.
     */
    private final int mContentHeight;
    /**
     * Starts at NORMAL, so a first setState(STATE_NORMAL) returns early and changes nothing.
     */
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        // The container starts with no height: nothing of the header shows until it is pulled.
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        // Bottom gravity keeps the fixed-height content row against the container's bottom edge
        // while the container grows from 0.
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mContainer.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context);
        // The spinner is a square half the content height: 60 px for a 120 px row.
        int bar = mContentHeight / 2;
        content.addView(mProgressBar, new LayoutParams(bar, bar));
        mProgressBar.setVisibility(GONE);

        mHintTextView = new TextView(context);
        mHintTextView.setTextColor(Color.GRAY);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintTextView.setText("下拉刷新");
        content.addView(mHintTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Height at which letting go starts a refresh. */
    public int getContentHeight() {
        return mContentHeight;
    }

    public void setState(int state) {
        // Repeated calls with the same phase, for example on every move of a drag, do not reset
        // the text.
        if (state == mState) {
            return;
        }
        // The spinner shows only while refreshing; READY and NORMAL show the hint alone.
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在加载...");
                break;
            default:
                mHintTextView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        // A negative height is clamped to 0, so the container never gets a special negative layout
        // value such as MATCH_PARENT or WRAP_CONTENT.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // The stored height has always been set to 0 or higher, either in the constructor or after
        // the clamp above, so it is a real pixel count.
        return mContainer.getLayoutParams().height;
    }
}
