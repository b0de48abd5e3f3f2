/*
 * Two roles: an instance listens for web view downloads and passes the file link to whatever app
 * handles it, and static helpers configure the user agent and decide which tapped links leave the
 * page. Every hand-off is a plain ACTION_VIEW intent, and a missing handler is swallowed so the
 * page just stays put. The version text for the user agent comes from the installed package, or ""
 * when it cannot be read.
 */
package com.seltatro.fengdu.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.seltatro.fengdu.config.Configs;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** Settings and link handling shared by the app's web views. */
public class WebViewUtils implements com.tencent.smtt.sdk.DownloadListener {

    private Context context;

    /** As a web view's download listener: a file link is handed to the app that handles it (browser or downloader). */
    public WebViewUtils(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context needs a new task; from an activity
            // it opens in the current one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on the device handles it
        }
    }

    /** Marks the app in the user agent, so the H5 pages know where they run: " fengdu/<version> appId/<appId>". */
    public static void setUserAgentString(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // For example, version "2.1" gives " fengdu/2.1 appId/" followed by Configs.appId.
        String mark = " fengdu/" + versionName(context) + " appId/" + Configs.appId;
        if (userAgent == null) {
            userAgent = "";
        }
        // Calling this again on the same web view leaves the agent unchanged instead of appending
        // the mark twice.
        if (!userAgent.contains(mark)) {
            settings.setUserAgentString(userAgent + mark);
        }
    }

    /**
     * A link tapped in a page: http(s) pages stay in the web view (false); any other scheme (tel:,
     * mailto:, an app's own) is handed to the app that handles it (true, also when none does).
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, WebView webView, String url) {
        // A null url is left to the web view, the same as an ordinary web page.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing on the device handles it; the page stays as it is
        }
        // True even when nothing handled the link, so the web view never tries to load a scheme it
        // cannot show.
        return true;
    }

    /**
     * A link whose host is not pageHost is handed to the browser (true), away from the page's JS
     * bridges; a link within pageHost stays (false).
     */
    public static boolean openOutsidePageHost(Context context, String url, String pageHost) {
        // A url with no host, such as a bare custom scheme, gets null here and is sent outside.
        String host = Uri.parse(url).getHost();
        if (pageHost != null && host != null && host.equalsIgnoreCase(pageHost)) {
            return false;
        }
        try {
            // The new-task flag lets this work from any context, not only an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // nothing on the device handles it; the page stays as it is
        }
        return true;
    }

    private static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
