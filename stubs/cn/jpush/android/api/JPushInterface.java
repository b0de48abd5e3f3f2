// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which is not served.
// No push server is reachable here: this keeps the state the app asks for in memory (push
// stopped or resumed) and answers as the SDK would.
package cn.jpush.android.api;

import android.content.Context;

/**
 * init does nothing here, unlike JPush, which registers the device; stopPush and resumePush only
 * flip a flag.
 */
public class JPushInterface {

    private static boolean pushStopped;

    private JPushInterface() {
    }

    /** Starts the push service for the application (XinhualongApplication.initJpush). */
    public static synchronized void init(Context context) {
    }

    /** Stops receiving pushes until {@link #resumePush(Context)}. */
    public static synchronized void stopPush(Context context) {
        pushStopped = true;
    }

    /** Receives pushes again after {@link #stopPush(Context)}. */
    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }

    /** True while push is stopped by {@link #stopPush(Context)}. */
    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
