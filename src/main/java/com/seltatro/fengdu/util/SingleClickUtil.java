/*
 * Let through only clicks that come at least a second after the last click that was let through,
 * using one static timestamp shared by every caller.
 */
package com.seltatro.fengdu.util;

import android.os.SystemClock;

/** Guards against double taps: only the first click within MIN_DELAY_TIME passes. */
public class SingleClickUtil {

    private static final long MIN_DELAY_TIME = 1000;
    /**
     * Starting one delay in the past lets the very first call pass even right after boot, e.g.
     * elapsedRealtime 300 gives 300 − (−1000) = 1300 ≥ 1000.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /** True (and the click is counted) when at least MIN_DELAY_TIME passed since the last one that passed. */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
