/*
 * Formats an epoch-millisecond value as a fixed local date-time text, using a fresh formatter on
 * each call so no formatter instance is shared between threads.
 */
package com.seltatro.fengdu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts sent with requests. */
public class TimeFormateUtils {

    /** The moment millis as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String timestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
