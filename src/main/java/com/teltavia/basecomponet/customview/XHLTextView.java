/*
 * Adds no behaviour of its own; every constructor only forwards to AppCompatTextView.
 */
package com.teltavia.basecomponet.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 组件通用 TextView (AppCompat tinting and font support for the component layouts).
 */
public class XHLTextView extends AppCompatTextView {

    public XHLTextView(Context context) {
        super(context);
    }

    /**
     * The (Context, AttributeSet) form is the one layout inflation calls when this view is
     * declared in XML.
     */
    public XHLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
