/*
 * Checks where the user tab and the LoginInterceptor send a user, depending on whether anyone is
 * logged in. The tab is hosted in a bare FragmentActivity and its head is clicked. The router
 * tests forward to the user info page and idle the main looper, then read which activity was
 * started. Each test begins with the base URL set to this backend and freshClient run; only the
 * logged-in tests call logIn.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.freshClient;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.firstpage.MyInfoActivity;
import com.seltatro.fengdu.activity.firstpage.SettingActivity;
import com.seltatro.fengdu.fragement.MyPersonFragement;
import com.xiaojinzi.component.impl.Router;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendRule;

/**
 * The user tab (MyPersonFragement) and pages guarded by LoginInterceptor send a logged-out
 * user to the login screen, a logged-in one to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        // freshClient runs before every test, so the logged-out tests begin without a logIn from
        // an earlier test.
        freshClient();
    }

    /** The tab in a host activity; the started activity's class after tapping the head. */
    private static String tapHead(String expectedName) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPersonFragement()).commitNow();
        // The name label reads 点击登录 for a logged-out user and shows the nickname for a logged-in
        // one, which also confirms the state under test.
        assertEquals(expectedName, ((TextView) host.findViewById(R.id.tv_person_nickname)).getText().toString());
        host.findViewById(R.id.liner_person_head).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutTabOpensLogin() {
        assertEquals(LoginActivity.class.getName(), tapHead("点击登录"));
    }

    @Test
    public void loggedInTabOpensTheProfile() throws Exception {
        logIn("13800000001", "fengdu123");
        assertEquals(MyInfoActivity.class.getName(), tapHead("丰都游客"));
    }

    @Test
    public void loginInterceptorSendsALoggedOutUserToLogin() {
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Router.with(from).host("user").path("user.userinfoactivity").forward();
        // The main looper is run so that work the router posted, including the interceptor's,
        // finishes before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that only the login screen was started, and not the
        // guarded page as well.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void loginInterceptorLetsALoggedInUserThrough() throws Exception {
        logIn("13800000001", "fengdu123");
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Router.with(from).host("user").path("user.userinfoactivity").forward();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(MyInfoActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
