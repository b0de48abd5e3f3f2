/*
 * Installs, at most once per process, a default uncaught-exception handler that logs the crash
 * with the configured Bugly app id. It then hands the crash to whatever handler was installed
 * before.
 */
package com.teltavia.baesfortop;

import android.util.Log;

import com.teltavia.basecomponet.config.Configs;

/**
 * App-wide start-up helpers shared by the shell and the components.
 */
public class XHLApp {

    private static final String TAG = "XHLApp";

    /**
     * Guarded by the class lock, so a second call, from any thread, returns without wrapping the
     * handler again.
     */
    private static boolean sCrashReportInstalled;

    /**
     * 崩溃上报: the Bugly SDK is not part of this build, so crashes are reported to the log under
     * the configured Bugly app id and then handed on to the previous handler. Runs once; called
     * after the user has agreed to the privacy policy.
     */
    public static synchronized void initBugly() {
        if (sCrashReportInstalled) {
            return;
        }
        sCrashReportInstalled = true;
        // The earlier handler is captured so the crash still reaches it after logging.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "crash report (appId=" + Configs.getBuglyAppId() + ", thread=" + thread.getName() + ")", throwable);
            // When no handler was set before, the crash is only logged here.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
