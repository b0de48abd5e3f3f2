/*
 * Reads the width and height in pixels from the DisplayMetrics of the Context's resources. The
 * numbers follow the current orientation, so they swap on rotation.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Size of the screen in pixels. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
