package com.teltavia.update.util;

import android.content.Context;

/**
 * App facts the download code needs.
 */
public class AppUtils {

    /**
     * The app's package name, which names the app's own download folder.
     */
    public static String getPackageInfo(Context context) {
        return context.getPackageName();
    }
}
