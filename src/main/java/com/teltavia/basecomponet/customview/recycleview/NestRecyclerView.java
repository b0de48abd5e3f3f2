/*
 * Decides per gesture whether this list or its ancestors get the touch by toggling
 * requestDisallowInterceptTouchEvent in dispatchTouchEvent, before RecyclerView sees the event.
 * The list claims the touch on press, decides by direction once past the slop, and releases it on
 * lift or cancel.
 */
package com.teltavia.basecomponet.customview.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * RecyclerView placed inside another scrolling list or pager: once a drag runs along this list's
 * own scroll direction, the parents are asked not to take the touch, so the inner list scrolls.
 */
public class NestRecyclerView extends RecyclerView {

    private float downX;
    private float downY;
    private final int touchSlop;

    public NestRecyclerView(Context context) {
        this(context, null);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming on the press keeps an ancestor from taking the gesture before its
                // direction is known; ViewGroup passes the request on up the parent chain.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    LayoutManager lm = getLayoutManager();
                    // Without a layout manager the list counts as vertical.
                    boolean horizontal = lm != null && lm.canScrollHorizontally();
                    // E.g. a vertical list with slop 8, dx 30 and dy 10: alongList is false, so
                    // the ancestors may take this sideways swipe.
                    boolean alongList = horizontal ? dx > dy : dy > dx;
                    getParent().requestDisallowInterceptTouchEvent(alongList);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
