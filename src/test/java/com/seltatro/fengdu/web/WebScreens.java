/*
 * Builds the item screen that the web page tests drive, then reaches into it. open sends the
 * seeded item through IntentManager and builds X5Activity from the intent the app started. The
 * accessors walk from that activity to its fragment, the X5 view, the platform view and that
 * view's Robolectric shadow. detail and comments read back what the server at baseUrl keeps under
 * ITEM.
 */
package com.seltatro.fengdu.web;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * What the web page tests share besides testsupport/Screens: the item screen as the app opens it, its web view and
 * bridge, the server's answers.
 */
final class WebScreens {

    /** The seeded page the tests open; the server keeps its comments etc. under its name. */
    static final String ITEM = "news-portal";

    private WebScreens() {
    }

    /** The news item of the seeded page, as a list hands it over. */
    static NewListItemDataClass.NewListInfo item(String baseUrl) {
        // The page URL is baseUrl + "page/news-portal.html", so baseUrl must end in a slash. The
        // id and sourceType "1" set on the returned info are the same sourceId and sourceType that
        // detail and comments post.
        NewListItemDataClass.NewListInfo info = IntentManager.setInfoUrl(baseUrl + "page/" + ITEM + ".html");
        info.id = ITEM;
        info.sourceType = "1";
        info.title = "丰都新闻";
        return info;
    }

    /** Opens the item's screen through IntentManager with bars shown, as a news list does. */
    static X5Activity open(String baseUrl) {
        WebViewIntentParam param = IntentManager.nothideTopAndBottom("丰都新闻");
        param.isHideBottomCollect = false;
        param.isHideTopRightSearch = false;
        return open(param, item(baseUrl));
    }

    static X5Activity open(WebViewIntentParam param, NewListItemDataClass.NewListInfo info) {
        // Under Robolectric the started activity does not run by itself, so the intent is taken
        // from the application's shadow, which also removes it from the queue. setup() then drives
        // the new activity through create, start and resume.
        IntentManager.intentToX5WebView(app(), param, info);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(X5Activity.class, intent).setup().get();
    }

    static X5Fragment fragment(X5Activity activity) {
        // Returns null if no fragment carries the tag "x5", and then x5 and every accessor built
        // on it throws NullPointerException.
        return (X5Fragment) activity.getSupportFragmentManager().findFragmentByTag("x5");
    }

    static com.tencent.smtt.sdk.WebView x5(X5Activity activity) {
        return fragment(activity).getWebView().getWebview();
    }

    /** The platform web view the X5 view runs on here. */
    static android.webkit.WebView system(X5Activity activity) {
        return (android.webkit.WebView) x5(activity).getView();
    }

    /** The object the screen registered as the page's "AppJsObj". */
    static JavascriptInterfaceUtils bridge(X5Activity activity) {
        return (JavascriptInterfaceUtils) shadowOf(system(activity)).getJavascriptInterface("AppJsObj");
    }

    static String lastLoaded(X5Activity activity) {
        return shadowOf(system(activity)).getLastLoadedUrl();
    }

    /** The item as the server shows it to user (token may be ""): getBusinessDetail's data. */
    static JsonObject detail(String baseUrl, String token) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", token);
        form.put("sourceId", ITEM);
        form.put("sourceType", "1");
        // Only the reply's data member is returned: null when the reply has none, and a
        // ClassCastException when it is not a JSON object.
        return post(baseUrl, "getBusinessDetail.html", form).getAsJsonObject("data");
    }

    /** The item's comments as the page lists them. */
    static JsonObject comments(String baseUrl) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("sourceId", ITEM);
        form.put("sourceType", "1");
        return post(baseUrl, "comments.html", form).getAsJsonObject("data");
    }
}
