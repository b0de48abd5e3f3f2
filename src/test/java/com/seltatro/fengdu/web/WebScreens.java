package com.seltatro.fengdu.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the web page tests share: login, the item screen as the app opens it, its web view and bridge, the server's answers. */
final class WebScreens {

    /** The seeded page the tests open; the server keeps its comments etc. under its name. */
    static final String ITEM = "news-portal";

    private WebScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static UserClass storedUser() {
        return new UserDao(app()).queryForId(1);
    }

    /** Logs the seed user in on the login screen, as the user does. */
    static UserClass logIn() throws Exception {
        Configs.openId = "";
        UserClass user = storedUser();
        if (user.getSessionId() == null || user.getSessionId().isEmpty()) {
            user.setSessionId(UUID.randomUUID().toString());
            new UserDao(app()).update(user);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("fengdu123");
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login", Wait.until(() -> storedUser().getIs_login() == 1));
        return storedUser();
    }

    /** The news item of the seeded page, as a list hands it over. */
    static NewListItemDataClass.NewListInfo item(String baseUrl) {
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
        IntentManager.intentToX5WebView(app(), param, info);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(X5Activity.class, intent).setup().get();
    }

    static X5Fragment fragment(X5Activity activity) {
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

    /** The visible view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A form POST to the server (baseUrl + page); the answer's JSON envelope. */
    static JsonObject post(String baseUrl, String page, Map<String, String> form) throws Exception {
        return com.seltatro.fengdu.testsupport.Screens.post(baseUrl, page, form);
    }

    /** The item as the server shows it to user (token may be ""): getBusinessDetail's data. */
    static JsonObject detail(String baseUrl, String token) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", token);
        form.put("sourceId", ITEM);
        form.put("sourceType", "1");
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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
