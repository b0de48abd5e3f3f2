/*
 * Builds the footer's views in code: one content row, 50dp high, holding a spinner and a hint
 * line, inside a vertical outer layout. setState swaps the spinner and hint to match the phase of
 * a load. Margin, height and visibility are always changed on the inner content row and never on
 * the footer itself, so the footer's own layout params are left to the list that holds it.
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
 * The load-more footer of {@link XListView}. Pulling up past the last row lifts it (a bottom
 * margin); letting go far enough loads the next page. Screens hide it while there is nothing to
 * load and the list shows it again when a load starts.
 */
public class XListViewFooter extends LinearLayout {

    /**
     * Phases passed to setState: NORMAL shows "查看更多", READY shows the release hint, and LOADING
     * shows only the spinner.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final LinearLayout mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    /**
     * Full height of the content row in pixels; show() restores it after hide() has set the height
     * to 0.
     */
    private final int mContentHeight;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 50dp turned into pixels for this screen: at a density of 3, 50 × 3 = 150 px.
        mContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context);
        // The spinner is a square half the row's height; with a 150 px row it is 75 × 75 px.
        int bar = mContentHeight / 2;
        mContentView.addView(mProgressBar, new LayoutParams(bar, bar));
        mProgressBar.setVisibility(GONE);

        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setText("查看更多");
        mContentView.addView(mHintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any value other than LOADING shows the hint, and any value other than READY sets the default
     * text, so an unknown state behaves like NORMAL.
     */
    public void setState(int state) {
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mHintView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        mHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
    }

    /**
     * A negative height is ignored and the current margin is kept, unlike the header, which clamps
     * to 0.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        // The cast holds because the constructor added the row with this class's
        // LinearLayout.LayoutParams, which carry margins.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    /**
     * Reads the value that setBottomMargin stored; it starts at 0.
     */
    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /** Whether the footer takes room in the list (it does not while hidden). */
    public boolean isContentShown() {
        return mContentView.getVisibility() == VISIBLE;
    }

    /** Takes the footer out of sight: no height, nothing drawn. */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Zero height and GONE together ensure the hidden footer takes no room and isContentShown
        // reports false.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Puts back the constructor's height; any bottom margin set earlier is left as it was.
        lp.height = mContentHeight;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(VISIBLE);
    }
}
