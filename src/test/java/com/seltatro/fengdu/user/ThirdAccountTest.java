/*
 * Binds QQ to a logged-in account on the bind screen, then shows that the binding holds on the
 * server: after a logout, the login screen's QQ button logs back in as the same user. The screen's
 * status labels load asynchronously and are polled through Wait.until. freshClient runs after the
 * logout and before the login screen is built.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.freshClient;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BindThirdAccountActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.firstpage.SettingActivity;
import com.seltatro.fengdu.config.Configs;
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

/** Binding a QQ account to the logged-in user, through the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccountTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    @Test
    public void boundQqAccountThenLogsInAsThatUser() throws Exception {
        logIn("13800000001", "fengdu123");
        BindThirdAccountActivity bind = Robolectric.buildActivity(BindThirdAccountActivity.class).setup().get();
        TextView qq = bind.findViewById(R.id.tv_bind_qq);
        // The QQ label loads from the server, so the test waits for 未绑定 before tapping. The phone
        // label keeps the first three and last four digits and stars out the four in the middle.
        assertTrue(Wait.until(() -> "未绑定".equals(qq.getText().toString())));
        assertEquals("138****0001", ((TextView) bind.findViewById(R.id.tv_bind_phone)).getText().toString());
        SPreferencesmyy.setData(bind, Configs.KET_UMENG, true);

        click(bind, R.id.liner_bind_qq);

        assertTrue(Wait.until(() -> "已绑定".equals(qq.getText().toString())));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // log out, then the QQ button of the login screen logs in as the same user
        click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tv_logout);
        assertTrue(Wait.until(() -> storedUser().getIs_login() == 0));
        freshClient();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_loginQQ);
        assertTrue(Wait.until(() -> storedUser().getIs_login() == 1));
        // The QQ login lands on user 10001, the account the QQ account was bound to.
        assertEquals("10001", storedUser().userId);
    }
}
