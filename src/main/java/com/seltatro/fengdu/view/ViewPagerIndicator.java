/*
 * A horizontal strip of TextView titles that mirrors a ViewPager. setTabItemTitles builds the
 * titles and setViewPager hooks a page-change listener and picks the start page. setItemClickEvent
 * wires taps back to the pager, so the titles must exist before it is called. mCurrent and mOffset
 * are set live while the pager scrolls and reset by highlight when a page is chosen; dispatchDraw
 * uses them to slide the underline, while highlight recolours the text and scrolls the enclosing
 * HorizontalScrollView.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of column titles above a ViewPager: the current title is drawn in the select colour
 * with a line under it, the others in the normal colour. It follows the pager, keeps the current
 * title in sight in its scroller, and (after {@link #setItemClickEvent()}) a tapped title opens
 * its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    /** Told of the pager's page changes, as the indicator sees them. */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * The underline has its own paint, so the select colour must be copied into it as well as into
     * the titles.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColorNormal = Color.parseColor("#333333");
    private int mColorSelect = Color.parseColor("#E5322D");
    private ViewPager mViewPager;
    private HorizontalScrollView mScrollView;
    private PageChangeListener mListener;
    /**
     * Index of the title the underline starts from; while dragging it is the page at the left.
     */
    private int mCurrent;
    /**
     * Fraction, 0 to 1, of the way from mCurrent toward the next title.
     */
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLinePaint.setColor(mColorSelect);
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        // Recolours the titles at once; like every highlight call, it also zeroes mOffset and
        // re-scrolls.
        highlight(mCurrent);
    }

    public void setColorSelect(int color) {
        mColorSelect = color;
        mLinePaint.setColor(color);
        highlight(mCurrent);
        invalidate();
    }

    /** One title view per title, in order; the old ones go. */
    public void setTabItemTitles(List<String> titles) {
        // Click listeners from setItemClickEvent go with the old views, so it has to be called
        // again after new titles.
        removeAllViews();
        if (titles == null) {
            return;
        }
        int pad = dp(12);
        for (String title : titles) {
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(pad, 0, pad, 0);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Back to the first title whatever page the pager shows; setViewPager or the next page
        // change brings them in line.
        mCurrent = 0;
        mOffset = 0;
        highlight(0);
    }

    /** Follows this pager from page pos on, keeping the current title in sight in scrollView. */
    public void setViewPager(ViewPager viewPager, HorizontalScrollView scrollView, int pos) {
        mViewPager = viewPager;
        mScrollView = scrollView;
        // Listeners are added, not replaced: calling this twice on one pager leaves two listeners,
        // both driving this indicator.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the underline moves while dragging; the text colours wait for
                // onPageSelected.
                mCurrent = position;
                mOffset = positionOffset;
                invalidate();
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Zeroes mOffset, but any later onPageScrolled from the settle animation sets it
                // again.
                highlight(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // When pos is already the pager's page, no selection callback fires, so highlight is
        // called directly as well.
        viewPager.setCurrentItem(pos);
        highlight(pos);
    }

    /** A tapped title opens its page. */
    public void setItemClickEvent() {
        // Covers only the titles present now.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setViewPager do nothing.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Makes position current with no drag offset, recolours every title and asks the scroller to
     * bring that title into view.
     */
    private void highlight(int position) {
        mCurrent = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? mColorSelect : mColorNormal);
            }
        }
        // Skipped without a scroller, or when position lies beyond the titles.
        if (mScrollView != null && position < getChildCount()) {
            final View tab = getChildAt(position);
            // Posted to run later on the UI thread, by which time newly added titles have normally
            // been laid out and have real left and width values.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The current title as near the middle of the scroller as it can go.
                    int target = tab.getLeft() + tab.getWidth() / 2 - mScrollView.getWidth() / 2;
                    // Clamped at 0 for titles near the start; smoothScrollTo itself limits the far
                    // end. For example, a title with left 300 and width 100 in a 400-wide scroller
                    // gives 300 + 50 - 200 = 150.
                    mScrollView.smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
        // Redraws the underline at its new place.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no titles, or a current index beyond them, no underline is drawn.
        if (mCurrent >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrent);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages the underline's edges move linearly toward the next title's edges. For
        // example, with the current title at 0–100, the next at 100–260 and offset 0.5: left is 0
        // + (100 - 0) * 0.5 = 50, and right is 100 + (260 - 100) * 0.5 = 180.
        if (mOffset > 0 && mCurrent + 1 < getChildCount()) {
            View next = getChildAt(mCurrent + 1);
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // A 2dp bar along the bottom edge, shortened by 12dp at each end, matching the titles'
        // horizontal padding.
        float lineHeight = dp(2);
        float inset = dp(12);
        canvas.drawRect(left + inset, getHeight() - lineHeight, right - inset, getHeight(), mLinePaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
