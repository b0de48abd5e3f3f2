/*
 * Makes the view draggable inside its parent and snaps it to the nearer side on release. The press
 * is recorded in both touch callbacks, so the start point is known whether or not a child takes
 * the touch. Past the touch slop the view intercepts and follows the finger, clamped to the
 * parent. On release it runs moveToEdge and cancels the gesture, so no click fires.
 */
package com.teltavia.basecomponet.customview.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮吸边控件: a floating view the user can drag around its parent; on release it slides to the
 * nearer left or right edge. A tap (no drag) is a normal click.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Length of the slide to the edge in milliseconds, as ViewPropertyAnimator.setDuration takes
     * it.
     */
    private static final long MOVE_TO_EDGE_DURATION = 200;

    /**
     * Finger position in screen coordinates at the press; raw values are used because the view
     * itself moves, and that would shift its local coordinates under the finger.
     */
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes super.onTouchEvent take the down event when no child does, so the
        // following moves still reach this view.
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their clicks until the finger actually drags the view.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recordDown(ev);
            return false;
        }
        // Intercepting sends the child a cancel and routes the rest of the gesture to
        // onTouchEvent, which then never sees a down; that is why the press is recorded above.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && exceedsSlop(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || exceedsSlop(event)) {
                    dragging = true;
                    // E.g. the press came with the view at x 100 and the finger at raw x 300, and
                    // the finger is now at 350: setX(clampX(150)).
                    setX(clampX(downX + event.getRawX() - downRawX));
                    setY(clampY(downY + event.getRawY() - downRawY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveToEdge();
                    // super gets a cancel instead of the up, so the pressed state clears and no
                    // click is performed after a drag; the copy is recycled once used.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void recordDown(MotionEvent ev) {
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean exceedsSlop(MotionEvent ev) {
        return Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
    }

    private float clampX(float x) {
        View parent = (View) getParent();
        if (parent == null) {
            return x;
        }
        // Keeps the view fully inside the parent; if the parent is narrower than the view, the
        // upper bound goes negative and the result is 0.
        return Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
    }

    private float clampY(float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return y;
        }
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }

    /**
     * Slides to the nearer horizontal edge of the parent.
     */
    public void moveToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // Compares centres: with a parent 1080 wide and a view 120 wide, x 400 gives centre 460
        // and goes to 0, while x 500 gives centre 560 and goes to 960.
        boolean toLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        float targetX = toLeft ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(MOVE_TO_EDGE_DURATION).start();
    }
}
