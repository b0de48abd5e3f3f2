/*
 * Tests account changes on the screens that reach them, after logging in through Screens.logIn.
 * Captchas are read out of the server's state with backend.state() rather than received. Each test
 * checks the toast, the stored user in UserDao and the server's user records. The phone screen's
 * code screen is built from the intent the phone screen starts, so it opens in the mode chosen by
 * the button.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.ChangPassWordActivity;
import com.seltatro.fengdu.activity.firstpage.ChangPhoneNumActivity;
import com.seltatro.fengdu.activity.firstpage.ChangPhoneNumCodeActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The logged-in user's account: bound phone, password, closing it, and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // The base URL lives on the basecomponet Configs; the fengdu Configs imported here
        // supplies appId below.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /** The code screen that the phone screen's button opens. */
    private ChangPhoneNumCodeActivity codeScreenFrom(int button) {
        // Built after logIn in each test, so it sees the logged-in user.
        ChangPhoneNumActivity phone = Robolectric.buildActivity(ChangPhoneNumActivity.class).setup().get();
        click(phone, button);
        // The intent the button started is passed on, so the code screen receives whatever the
        // phone screen put in it.
        Intent next = shadowOf(phone).getNextStartedActivity();
        return Robolectric.buildActivity(ChangPhoneNumCodeActivity.class, next).setup().get();
    }

    @Test
    public void changePhoneWithACaptchaSentToTheNewPhone() throws Exception {
        logIn("13800000001", "fengdu123");
        ChangPhoneNumCodeActivity code = codeScreenFrom(R.id.tv_changePhone);

        type(code, R.id.et_phoneNum, "13900000123");
        click(code, R.id.btn_sendCode);
        // The captcha is read under the new phone and "4"; closing an account uses "14" for the
        // own phone.
        assertTrue(Wait.until(() -> backend.state().captcha("13900000123", "4") != null));
        type(code, R.id.et_code, backend.state().captcha("13900000123", "4"));
        click(code, R.id.tv_commit);

        assertTrue(Wait.until(code::isFinishing));
        assertEquals("手机号已修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000123", storedUser().getTelephone());
        // The new phone maps to a user and the old one to none, so the server moved the phone
        // rather than adding one.
        assertTrue(backend.state().userByPhone("13900000123") != null);
        assertTrue(backend.state().userByPhone("13800000001") == null);
    }

    @Test
    public void closeAccountWithACaptchaSentToTheOwnPhone() throws Exception {
        logIn("13800000002", "abc12345");
        ChangPhoneNumCodeActivity code = codeScreenFrom(R.id.tv_closeAccount);
        // The code screen shows the own phone masked instead of asking for one.
        assertEquals("138****0002", ((android.widget.TextView) code.findViewById(R.id.et_phoneNum)).getText().toString());

        click(code, R.id.btn_sendCode);
        assertTrue(Wait.until(() -> backend.state().captcha("13800000002", "14") != null));
        type(code, R.id.et_code, backend.state().captcha("13800000002", "14"));
        click(code, R.id.tv_commit);

        assertTrue(Wait.until(code::isFinishing));
        // Both sides must forget the account: local is_login is 0 and the server has no user for
        // the phone.
        assertEquals(0, storedUser().getIs_login());
        assertTrue(backend.state().userByPhone("13800000002") == null);
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        logIn("13800000001", "fengdu123");
        ChangPassWordActivity change = Robolectric.buildActivity(ChangPassWordActivity.class).setup().get();
        type(change, R.id.et_oldPwd, "fengdu123");
        type(change, R.id.et_pwd1, "newpass99");
        type(change, R.id.et_pwd2, "newpass99");
        click(change, R.id.tv_commit);

        assertTrue(Wait.until(change::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in again with the new password must reach the same account, user id "10001".
        assertEquals("10001", logIn("13800000001", "newpass99").userId);
    }

    @Test
    public void anExpiredLoginShowsTheLoginAgainDialogAndForgetsTheUser() throws Exception {
        UserClass user = logIn("13800000001", "fengdu123");
        Map<String, String> form = new HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", user.getToken());
        // Logs the token out directly on the server, so the app still holds the login that the
        // next request uses.
        Screens.post(backend.baseUrl(), "logout.html", form);

        ChangPassWordActivity change = Robolectric.buildActivity(ChangPassWordActivity.class).setup().get();
        type(change, R.id.et_oldPwd, "fengdu123");
        type(change, R.id.et_pwd1, "newpass99");
        type(change, R.id.et_pwd2, "newpass99");
        click(change, R.id.tv_commit);

        // Polls the latest dialog until it is showing with the expired-login text.
        assertTrue(Wait.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && withText(dialog.getWindow().getDecorView(), "您的账号登录已过期或已在其他地方登录，请重新登录") != null;
        }));
        // The stored login is cleared along with the dialog.
        assertEquals(0, storedUser().getIs_login());
    }
}
