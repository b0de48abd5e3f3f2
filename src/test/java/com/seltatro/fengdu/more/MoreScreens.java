package com.seltatro.fengdu.more;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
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
import com.seltatro.fengdu.testsupport.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the tests of this package share: the seed user logged in on the login screen, views by text, the server's answers. */
final class MoreScreens {

    private MoreScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static UserClass storedUser() {
        return new UserDao(app()).queryForId(1);
    }

    /** Logs the seed user in with phone and password on the login screen, as the user does. */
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

    /** Lays the activity's window out at phone size, so lists bind their rows. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The view under root whose text is text (after laying the window out), or null. */
    static View withText(Activity activity, String text) {
        layOut(activity);
        return withText(activity.getWindow().getDecorView(), text);
    }

    static View withText(View root, String text) {
        return com.seltatro.fengdu.testsupport.Screens.withText(root, text);
    }

    /** Lets background work run for ms, for checking that nothing was sent or changed. */
    static void settle(long ms) throws InterruptedException {
        com.seltatro.fengdu.testsupport.Wait.settle(ms);
    }

    /** A form POST to the server (baseUrl + page); the answer's JSON envelope. */
    static JsonObject post(String baseUrl, String page, Map<String, String> form) throws Exception {
        return com.seltatro.fengdu.testsupport.Screens.post(baseUrl, page, form);
    }

    /** The user's points as the server holds them now (my/getUi.html). */
    static int serverPoints(String baseUrl, UserClass user) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", user.getToken());
        return post(baseUrl, "my/getUi.html", form).getAsJsonObject("data").get("point").getAsInt();
    }

    /** The bytes the server serves at url, read past the app. */
    static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
