/*
 * A custom-drawn two-state switch with no child views. onDraw paints a pill-shaped track coloured
 * by mIsOpen and a white circle at one end. onTouchEvent decides the new state on finger-up from
 * the horizontal distance since finger-down. Only user touches go through toggleTo, which is what
 * calls the listener, so restoring a saved value with setState fires neither open() nor close().
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch of the settings page: a rounded track with a round thumb, green and thumb on
 * the right when on. A tap (or a slide across) flips it and tells the {@link SlideListener};
 * {@link #setState(boolean)} only shows a stored state and tells no one.
 */
public class SlideSwitch extends View {

    /** Told when the user switches it on or off. */
    public interface SlideListener {
        void open();

        void close();
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The state shown; changed only by setState, directly or through toggleTo.
     */
    private boolean mIsOpen;
    private SlideListener mListener;
    /**
     * X of the last finger-down, read on finger-up to tell a slide from a tap.
     */
    private float mDownX;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /** Shows the switch on or off without telling the listener. */
    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 50×30dp; resolveSize lets an EXACTLY spec override it and caps it at
        // an AT_MOST limit.
        int w = resolveSize(dp(50), widthMeasureSpec);
        int h = resolveSize(dp(30), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding larger than the view leaves nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height makes both track ends semicircles.
        float radius = h / 2f;
        mPaint.setColor(mIsOpen ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The thumb sits inside the track by a fifteenth of the height, but at least 2px: at h=30
        // the inset is 2 and thumbRadius is 13; at h=60 it is 4 and thumbRadius is 26.
        float inset = Math.max(2, h / 15f);
        float thumbRadius = radius - inset;
        // The centre is one track radius in from the chosen end, so the thumb is concentric with
        // that rounded end.
        float cx = mIsOpen ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch returns false, so the touch can go to its parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                boolean target;
                // More than 10dp of horizontal travel counts as a slide, and its direction
                // decides. Anything shorter is a tap that flips the state. For example, when the
                // switch is on and the finger slides 40dp left, dx < 0, so the target is off.
                if (Math.abs(dx) > dp(10)) {
                    // A slide: to the right means on.
                    target = dx > 0;
                } else {
                    target = !mIsOpen;
                }
                // A slide toward the side it already shows changes nothing and fires no callback.
                if (target != mIsOpen) {
                    toggleTo(target);
                }
                // Runs for every lifted touch, even when the state did not change, so click
                // listeners and accessibility see each tap.
                performClick();
                return true;
            default:
                // Moves and other actions are consumed so the gesture stays with this view; a
                // cancel leaves the state as it was.
                return true;
        }
    }

    /**
     * The only path that calls the listener, and only after the new state is stored and a redraw
     * requested.
     */
    private void toggleTo(boolean isOpen) {
        setState(isOpen);
        if (mListener != null) {
            if (isOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
    }

    /**
     * dp to pixels with the current density, truncated toward zero.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
