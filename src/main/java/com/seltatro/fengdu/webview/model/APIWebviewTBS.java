/*
 * Holds one lazily created instance whose initTbs runs its body once per process, guarded by a
 * flag under the instance lock. It turns off core downloads without Wi-Fi. It uses the X5 core
 * only when one is installed and loadable, otherwise it forces the system WebView, and it logs
 * which one is in use.
 */
package com.seltatro.fengdu.webview.model;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the Tencent X5 (TBS) browser core once per process, at app start. When the device has
 * an X5 core installed (shared by another app), the web views use it; when it has none, they run
 * on the system WebView: the core is never downloaded by this app, so no download of it is
 * attempted.
 */
public class APIWebviewTBS {

    private static final String TAG = "APIWebviewTBS";
    /**
     * Created on first request, under the class lock, so concurrent callers share one instance.
     */
    private static APIWebviewTBS instance;

    private boolean initialised;

    public static synchronized APIWebviewTBS getAPIWebview() {
        if (instance == null) {
            instance = new APIWebviewTBS();
        }
        return instance;
    }

    public synchronized void initTbs(Context context) {
        if (initialised) {
            return;
        }
        // Set before the attempt, so a start that throws is not tried again.
        initialised = true;
        boolean x5Core;
        try {
            QbSdk.setDownloadWithoutWifi(false);
            // Both checks must pass: an installed core with a version above 0 that can also be
            // loaded.
            x5Core = QbSdk.getTbsVersion(context) > 0 && QbSdk.canLoadX5(context);
            if (!x5Core) {
                QbSdk.forceSysWebView();
            }
        } catch (Throwable e) {
            // a TBS jar that cannot run here: the system WebView it is
            x5Core = false;
            Log.w(TAG, "X5 core not available, using the system WebView: " + e);
        }
        Log.i(TAG, x5Core ? "X5 core in use" : "system WebView in use");
    }
}
