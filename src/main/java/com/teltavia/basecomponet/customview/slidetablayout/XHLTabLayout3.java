/*
 * Adds nothing but the scrollable tab mode and setTitles, another name for setTitleList.
 */
package com.teltavia.basecomponet.customview.slidetablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Scrollable variant of XHLTabLayout for channel lists of any length (tabs keep their own width
 * and the bar scrolls).
 */
public class XHLTabLayout3 extends XHLTabLayout {

    public XHLTabLayout3(Context context) {
        this(context, null);
    }

    public XHLTabLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any tabMode read from attrs; the one-argument
        // constructor reaches this too.
        setTabMode(MODE_SCROLLABLE);
    }

    public void setTitles(List<String> titles) {
        setTitleList(titles);
    }
}
