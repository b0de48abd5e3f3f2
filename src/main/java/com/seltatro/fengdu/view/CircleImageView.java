/*
 * The app's own name for the base component's circle-clipped image view; all three constructors
 * pass straight through, so it can be used both from code and from layouts.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's round head picture: the shared component's circle-clipped image view. */
public class CircleImageView extends com.teltavia.basecomponet.customview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
