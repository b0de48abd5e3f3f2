package com.seltatro.fengdu.share;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the share tests share: the seed user logged in as the user does it, views by text, the server's files. */
final class ShareScreens {

    private ShareScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static UserClass storedUser() {
        return new UserDao(app()).queryForId(1);
    }

    /** Logs the seed user in with phone and password on the login screen. */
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

    /** Lets background work run for ms, for checking that nothing was sent or changed. */
    static void settle(long ms) throws InterruptedException {
        com.seltatro.fengdu.testsupport.Wait.settle(ms);
    }

    /** The bytes the server serves at url (status and body), read past the app. */
    static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }
}
