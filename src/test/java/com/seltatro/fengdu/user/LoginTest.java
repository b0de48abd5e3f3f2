/*
 * Drives the login screen with the server behind it. Each test gets a fresh LoginActivity built
 * after freshClient, so no one is logged in at the start. Results are read from the toast, the
 * stored user and the server's sessions.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.freshClient;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.SPreferencesmyy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendRule;

/** Logging in on the login screen, by phone and password or through QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Replaced before every test by openLoginScreen.
     */
    private LoginActivity login;

    @Before
    public void openLoginScreen() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        freshClient();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicking ctv_isagree toggles it, so only one agree=true call per fresh screen leaves the box
     * ticked.
     */
    private void enter(String phone, String pwd, boolean agree) {
        type(login, R.id.et_name, phone);
        type(login, R.id.et_pwd, pwd);
        if (agree) {
            click(login, R.id.ctv_isagree);
        }
        click(login, R.id.tv_login);
    }

    @Test
    public void rightPasswordStoresTheUserAndClosesTheScreen() throws Exception {
        enter("13800000001", "fengdu123", true);

        assertTrue(Wait.until(() -> login.isFinishing()));
        UserClass user = storedUser();
        assertEquals(1, user.getIs_login());
        assertEquals("丰都游客", user.getNickname());
        assertEquals("13800000001", user.getTelephone());
        assertEquals("10001", user.userId);
        // The session stored on the client is known to the server, which ties the login to this
        // client.
        assertTrue(backend.state().userBySession(user.getSessionId()) != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        enter("13800000001", "wrong123", true);

        // A refused login leaves the screen open and is_login at 0.
        assertTrue(Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertEquals(0, storedUser().getIs_login());
    }

    @Test
    public void withoutTheTermsTickedOrAPasswordNothingIsSent() throws Exception {
        enter("13800000001", "fengdu123", false);
        // The refusal is shown at once without a request, so no wait is needed. The next enter
        // call ticks the box.
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        enter("13800000001", "", true);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        // Gives any stray request time to arrive before checking that the server never saw this
        // session.
        Wait.settle(500);
        assertTrue(backend.state().userBySession(storedUser().getSessionId()) == null);
        assertEquals(0, storedUser().getIs_login());
    }

    @Test
    public void qqLoginGoesThroughUmengAndLogsInTheQqAccount() throws Exception {
        // Turns on the stored switch that QQ login needs; qqLoginNeedsTheThirdPartySwitch leaves
        // it off.
        SPreferencesmyy.setData(login, Configs.KET_UMENG, true);

        click(login, R.id.tv_loginQQ);

        assertTrue(Wait.until(() -> storedUser().getIs_login() == 1));
        UserClass user = storedUser();
        assertEquals(1, user.getLogin_type());
        // Login type 1 with a "qq_" nickname marks the QQ account rather than the seed user.
        assertTrue(user.getNickname().startsWith("qq_"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginNeedsTheThirdPartySwitch() {
        click(login, R.id.tv_loginQQ);

        assertEquals(login.getString(R.string.toast_please_open_um), ShadowToast.getTextOfLatestToast());
        // With the switch off, only the toast appears: no screen is started and nothing is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, storedUser().getIs_login());
    }
}
