/*
 * Touch handling runs through onTouchEvent: while the scroll position is at an edge and the finger
 * pulls outward, the first child is shifted with setTranslationX instead of being scrolled, and
 * lifting or cancelling animates the shift back to 0. mLastX holds the previous finger position
 * across move events, so each move applies only its own small delta.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The sideways scroller around the column tabs: dragged past either end, its content follows the
 * finger at half speed and springs back when let go.
 */
public class BounceScrollView extends HorizontalScrollView {

    /**
     * Finger travel is scaled by this: a 40 px pull moves the content 20 px.
     */
    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK_MS = 250;

    private float mLastX;
    private boolean mTracking;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no child there is nothing to shift, so plain scrolling behaviour applies.
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mTracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a preceding down, e.g. after the parent handled the
                // down, starts tracking here so the first delta is 0 rather than a jump.
                if (!mTracking) {
                    mLastX = ev.getX();
                    mTracking = true;
                }
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                // Never negative: content narrower than the view gives 0, so both edges hold at
                // once.
                int maxScroll = Math.max(0, inner.getWidth() - getWidth());
                // Either pulling right at the left edge, or the content is still shifted right, so
                // pushing back reduces the shift before normal scrolling resumes.
                boolean atStart = getScrollX() <= 0 && (dx > 0 || inner.getTranslationX() > 0);
                boolean atEnd = getScrollX() >= maxScroll && (dx < 0 || inner.getTranslationX() < 0);
                if (atStart || atEnd) {
                    // Stops a spring-back still running from an earlier release so it does not
                    // fight the drag.
                    inner.animate().cancel();
                    inner.setTranslationX(inner.getTranslationX() + dx * DAMPING);
                    // Consumed here, so the HorizontalScrollView does not also scroll while the
                    // content is shifted.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                // Only a shifted child gets the spring-back; a normal release just ends tracking.
                if (inner.getTranslationX() != 0) {
                    inner.animate().translationX(0).setDuration(SPRING_BACK_MS).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
