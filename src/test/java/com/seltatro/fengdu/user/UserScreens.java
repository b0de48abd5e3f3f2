package com.seltatro.fengdu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** What the user tests share: the stored user, the login screen as the user works it, the server's answers. */
final class UserScreens {

    private UserScreens() {
    }

    static UserClass storedUser() {
        return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
    }

    /** The app as the welcome screen leaves it: a stored user with a client session, nobody logged in. */
    static void freshClient() {
        Configs.openId = "";
        UserClass user = storedUser();
        if (user.getSessionId() == null || user.getSessionId().isEmpty()) {
            user.setSessionId(UUID.randomUUID().toString());
            new UserDao(RuntimeEnvironment.getApplication()).update(user);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in on the login screen with phone and password and waits for the stored login. */
    static UserClass logIn(String phone, String pwd) throws Exception {
        freshClient();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.ctv_isagree);
        click(login, R.id.tv_login);
        assertTrue("login of " + phone, Wait.until(login::isFinishing));
        assertEquals(1, storedUser().getIs_login());
        return storedUser();
    }

    /** Lets background work run for ms, for checking that nothing was sent or changed. */
    static void settle(long ms) throws InterruptedException {
        com.seltatro.fengdu.testsupport.Wait.settle(ms);
    }

    /** A form POST to the server (baseUrl + page); the answer's JSON envelope. */
    static JsonObject post(String baseUrl, String page, Map<String, String> form) throws Exception {
        return com.seltatro.fengdu.testsupport.Screens.post(baseUrl, page, form);
    }

    /** The user's own profile as the server holds it now (my/getUi.html). */
    static JsonObject serverProfile(String baseUrl, String token) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", token);
        return post(baseUrl, "my/getUi.html", form).getAsJsonObject("data");
    }

    /** The visible view under root whose text is text, or null. */
    static View withText(View root, String text) {
        return com.seltatro.fengdu.testsupport.Screens.withText(root, text);
    }
}
