/*
 * Shared test helpers. freshClient prepares the user stored in row 1 of UserDao, and logIn drives
 * the real login screen from that state, then waits for the stored login. The withText family
 * searches a view tree depth first for a TextView with the exact text, optionally only among shown
 * views. post and fetch use their own OkHttpClient, so they reach the server without any of the
 * app's state.
 */
package com.seltatro.fengdu.testsupport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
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
import com.seltatro.fengdu.dataclass.UserClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What tests of several packages share: the stored user logged in on the login screen, views found by their text,
 * forms posted to the backend stand-in and files read from it.
 */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static UserClass storedUser() {
        // The stored user is always row 1. Callers read it again after each change instead of
        // keeping an old copy.
        return new UserDao(app()).queryForId(1);
    }

    /** The app as the welcome screen leaves it: a stored user with a client session, nobody logged in. */
    public static void freshClient() {
        Configs.openId = "";
        UserClass user = storedUser();
        // An existing session id is kept. A random UUID is made and written back only when the id
        // is null or empty.
        if (user.getSessionId() == null || user.getSessionId().isEmpty()) {
            user.setSessionId(UUID.randomUUID().toString());
            new UserDao(app()).update(user);
        }
    }

    /** Logs the seed user in with phone and password on the login screen, as the user does. */
    public static UserClass logIn() throws Exception {
        return logIn("13800000001", "fengdu123");
    }

    /** Logs the user of phone in with pwd on the login screen and waits for the stored login. */
    public static UserClass logIn(String phone, String pwd) throws Exception {
        freshClient();
        // Built after freshClient, so the screen starts from the cleared login state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, pwd);
        // The terms box must be ticked, or the screen refuses with a toast (see LoginTest).
        click(login, R.id.ctv_isagree);
        click(login, R.id.tv_login);
        // All three must hold: the screen is finishing, is_login is 1 and the stored phone is the
        // one typed. A previous user's login therefore cannot pass for this one.
        assertTrue("login of " + phone, Wait.until(() -> login.isFinishing() && storedUser().getIs_login() == 1
                && phone.equals(storedUser().getTelephone())));
        return storedUser();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lays the activity's window out at phone size, so lists bind their rows. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080×1920 size whatever the views ask for. Without a measure and
        // layout, adapters bind no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The view under the activity's window whose text is text (after laying the window out), or null. */
    public static View withText(Activity activity, String text) {
        layOut(activity);
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The first view under root (root itself included) whose text is text; null if none. */
    public static View withText(View root, String text) {
        return withText(root, text, false);
    }

    /** The first visible view under root whose text is text; null if none. */
    public static View visibleWithText(View root, String text) {
        return withText(root, text, true);
    }

    private static View withText(View root, String text, boolean visibleOnly) {
        // contentEquals compares CharSequences, so styled text still matches. isShown also
        // requires every ancestor to be visible.
        if (root instanceof TextView && (!visibleOnly || root.isShown()) && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, children in index order; the first match ends the search.
                View found = withText(group.getChildAt(i), text, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds view. */
    public static View row(View view) {
        // Climbs parents until one is a RecyclerView, so view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Posts form to the page of the server at baseUrl and reads its JSON answer. */
    public static JsonObject post(String baseUrl, String page, Map<String, String> form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(baseUrl + page).post(body.build()).build();
        // Try-with-resources closes the response. The answer must be a JSON object, or
        // getAsJsonObject throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The bytes the server serves at url, read past the app. */
    public static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer fails the test with the code and the URL.
            assertTrue("HTTP " + response.code() + " for " + url, response.isSuccessful());
            return response.body().bytes();
        }
    }
}
