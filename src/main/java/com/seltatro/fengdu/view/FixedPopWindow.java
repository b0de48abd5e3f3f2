/*
 * A popup window that, on Android 7.0 and later, sets its height to the space between the anchor's
 * bottom edge and the bottom of the screen before dropping down below the anchor. On older
 * versions it keeps the normal drop-down behaviour.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class FixedPopWindow extends PopupWindow {
    public FixedPopWindow(Context context) {
        super(context);
    }

    public FixedPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedPopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixedPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {//判断是否是7.0及以上系统
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Screen height minus the anchor's visible bottom in screen coordinates: for example,
            // 1920 - 400 = 1520 pixels for an anchor that ends at 400.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
