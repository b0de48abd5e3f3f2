/*
 * Two static helpers: showing or hiding the soft keyboard for a view, and telling whether the
 * active network is a connected Wi-Fi one. Both look up a system service from a Context and do
 * nothing or answer false when it is missing.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Keyboard and network state. */
public class AppUtil {

    /** status "open" shows the keyboard for view (and focuses it); anything else hides it. */
    public static void KeyBoard(View view, String status) {
        // The service is fetched through the view's own context, so the caller passes only the
        // view.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service there is nothing to do.
        if (imm == null) {
            return;
        }
        if ("open".equals(status)) {
            // The keyboard opens for the focused view, so focus is taken before asking.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the window token, so the view itself need not hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when the active network is a connected Wi-Fi one. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and false follows from that.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // All three must hold: a connected mobile network or a Wi-Fi network still connecting both
        // give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
