// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), which is not served:
// the old name of the served 2.0.5 styles (com.scwang.smart.refresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {

    /** The header or footer stays behind the content, which slides over it. */
    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle FixedBehind =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind;

    private SpinnerStyle() {
    }
}
