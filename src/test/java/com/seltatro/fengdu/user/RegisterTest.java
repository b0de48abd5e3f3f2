/*
 * Runs the registration and forgotten-password screens through their SMS captcha step without a
 * phone: the test waits until the backend's state holds a captcha for the number, then types that
 * captcha in. Each flow is proved by logging in afterwards, which shows what the server really
 * stored. A registered number is also checked: at the send-code step the register screen hands it
 * to RegisteredInOtherAppActivity. Before each test the base URL points at this test's backend and
 * freshClient runs.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.freshClient;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.ForgetPasswordActivity;
import com.seltatro.fengdu.activity.firstpage.RegisterActivity;
import com.seltatro.fengdu.activity.firstpage.RegisteredInOtherAppActivity;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendRule;

/** A new account by SMS captcha, and a forgotten password set anew by SMS captcha. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        freshClient();
    }

    @Test
    public void registerWithTheSmsCaptchaThenLogInWithTheNewAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13900000009");
        click(register, R.id.btn_sendCode);
        // The captcha shows up in the backend's state only once the send request has been handled,
        // so this wait also waits for the request. Registration captchas are looked up with "1",
        // and the reset flow's captchas with "2".
        assertTrue(Wait.until(() -> backend.state().captcha("13900000009", "1") != null));

        type(register, R.id.et_code, backend.state().captcha("13900000009", "1"));
        type(register, R.id.et_pwd1, "newuser88");
        type(register, R.id.et_pwd2, "newuser88");
        // The agreement box must be ticked before the commit button will register the account.
        click(register, R.id.ctv_isagree);
        click(register, R.id.tv_commit);
        assertTrue(Wait.until(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new user's ID is kept from the stored user, so a fresh login can be matched against
        // it.
        String userId = storedUser().userId;

        UserClass again = logIn("13900000009", "newuser88");
        assertEquals(userId, again.userId);
        // A new account gets a default nickname that ends in the phone number's last four digits:
        // 13900000009 gives 丰都用户0009.
        assertEquals("丰都用户0009", again.getNickname());
    }

    @Test
    public void aRegisteredPhoneIsSentToLogInInstead() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13800000001");
        click(register, R.id.btn_sendCode);

        // For a number that is already registered, the send-code step closes the register screen
        // instead of sending a captcha, and passes the number on in the phoneNum extra.
        assertTrue(Wait.until(register::isFinishing));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisteredInOtherAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phoneNum"));
    }

    @Test
    public void forgottenPasswordIsResetByCaptchaAndTheNewOneLogsIn() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.btn_sendCode);
        assertTrue(Wait.until(() -> backend.state().captcha("13800000002", "2") != null));

        type(forget, R.id.et_code, backend.state().captcha("13800000002", "2"));
        type(forget, R.id.et_pwd1, "reset2026");
        type(forget, R.id.et_pwd2, "reset2026");
        click(forget, R.id.tv_commit);
        assertTrue(Wait.until(forget::isFinishing));
        assertEquals("密码已重置成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password succeeds and returns the second account, which shows
        // the reset reached the server.
        assertEquals("名山小编", logIn("13800000002", "reset2026").getNickname());
    }

    @Test
    public void aWrongCaptchaLeavesThePasswordAlone() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.btn_sendCode);
        assertTrue(Wait.until(() -> backend.state().captcha("13800000002", "2") != null));

        // A code is chosen that always differs from the issued one: 000000, unless the issued
        // captcha happens to be 000000, in which case 111111 is used.
        type(forget, R.id.et_code, "000000".equals(backend.state().captcha("13800000002", "2")) ? "111111" : "000000");
        type(forget, R.id.et_pwd1, "reset2026");
        type(forget, R.id.et_pwd2, "reset2026");
        click(forget, R.id.tv_commit);

        assertTrue(Wait.until(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));
        // The old password still logs in, so the refused reset changed nothing on the server.
        assertEquals("名山小编", logIn("13800000002", "abc12345").getNickname());
    }
}
