/*
 * A ViewPager with one flag. When the flag is false, the pager neither intercepts its children's
 * touches nor handles its own, so swipes between pages stop while child views still get events.
 * setCurrentItem is not overridden, so page changes from code still work.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off (setScanScroll(false)), e.g. while a
 * child list or banner inside the page takes the horizontal drag.
 */
public class MyViewPagerScrollble extends ViewPager {

    /**
     * Defaults to true: the pager swipes normally until setScanScroll(false).
     */
    private boolean isCanScroll = true;

    public MyViewPagerScrollble(Context context) {
        super(context);
    }

    public MyViewPagerScrollble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so while the flag is false the superclass never sees the event and no
        // drag can start.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
