/*
 * A named subclass of MyGridView for the mall's section grids, adding no behaviour of its own.
 */
package com.seltatro.fengdu.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The goods grid of a mall section: all rows shown, the page around it scrolls. */
public class MallGridView extends com.teltavia.basecomponet.customview.MyGridView {

    /**
     * Three constructors matching View's creation from code, from XML and from XML with a style
     * attribute; each only passes on to the parent.
     */
    public MallGridView(Context context) {
        super(context);
    }

    public MallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
