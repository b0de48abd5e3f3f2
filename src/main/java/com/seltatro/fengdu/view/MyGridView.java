/*
 * Adds one hook to the shared component's grid. When a listener is set and the grid is enabled, a
 * touch that lands outside every cell still goes through the grid's own handling. The value
 * returned to the framework, though, comes from the listener, so the caller decides whether the
 * grid keeps the gesture. Touches on a cell are untouched.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A grid that shows all its rows, for grids inside scrolling pages (the shared component's one).
 * A touch on its empty space (no cell under the finger) can be handed to an
 * {@link OnTouchInvalidPositionListener}, e.g. to open the row the grid sits in.
 */
public class MyGridView extends com.teltavia.basecomponet.customview.MyGridView {

    /** Told of a touch where there is no cell; its answer is the grid's answer to the event. */
    public interface OnTouchInvalidPositionListener {
        /** motionEvent is the event's action (MotionEvent.ACTION_DOWN ...). */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    /**
     * Null means the grid behaves exactly like its parent class.
     */
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No listener, or the grid is disabled: plain parent behaviour.
        if (mTouchInvalidPosListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Each event is tested on its own, so a gesture that starts on a cell and moves off it
        // reaches the listener on its later events.
        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The parent's handling of the event still runs; its return value is dropped.
            super.onTouchEvent(event);
            // false (on the down event) gives the touch back to the views around the grid.
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
