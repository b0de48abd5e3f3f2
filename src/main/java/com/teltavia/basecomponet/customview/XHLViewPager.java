/*
 * Wraps both of ViewPager's touch entry points in a catch of IllegalArgumentException.
 */
package com.teltavia.basecomponet.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 组件通用 ViewPager: the "pointerIndex out of range" errors ViewPager throws on multi-touch over
 * zoomable picture pages are swallowed instead of crashing the page.
 */
public class XHLViewPager extends ViewPager {

    public XHLViewPager(Context context) {
        super(context);
    }

    public XHLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false leaves the gesture with the child pages instead of letting the pager
            // take it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event counts as not handled by the pager.
            return false;
        }
    }
}
