/*
 * Checks two start paths from WelcomeActivity against the BackendRule server. One stores a login
 * with an unknown token, starts the app and expects the user row cleared. It then logs in for real
 * and expects the new token to survive another start. The other runs a fresh install: the privacy
 * dialog shows before anything is seeded, and consent seeds the menu table, opens
 * GuideViewPagerActivity and stores firstOpen as false.
 */
package com.seltatro.fengdu.shell;

import static com.seltatro.fengdu.shell.Shell.nextStarted;
import static com.seltatro.fengdu.shell.Shell.returningUser;
import static com.seltatro.fengdu.shell.Shell.startToMain;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.welcome.GuideViewPagerActivity;
import com.seltatro.fengdu.activity.welcome.WelcomeActivity;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.teltavia.basecomponet.config.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import server.BackendRule;

/** Rules of the start: the stored login is checked against the server; the first start seeds and asks. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;

    @Before
    public void pointAtServer() {
        Configs.setURL(backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aStoredLoginTheServerDoesNotKnowIsLoggedOutAValidOneStays() throws Exception {
        // Marks consent and the guide as done, so startToMain can go straight to the main screen.
        returningUser();
        UserClass stale = new UserClass();
        // Row 1 is overwritten here and read back by the same id after the start.
        stale.setId(1);
        stale.setSessionId(UUID.randomUUID().toString());
        stale.setToken("t-unknown");
        stale.setTelephone("13800000001");
        stale.setIs_login(1);
        // update, not create, so row 1 must already exist after returningUser's seeding.
        new UserDao(app).update(stale);
        startToMain();
        UserClass after = new UserDao(app).queryForId(1);
        // After the token is rejected, the login flag, token and telephone are reset, the last two
        // to empty strings rather than null.
        assertEquals(0, after.getIs_login());
        assertEquals("", after.getToken());
        assertEquals("", after.getTelephone());

        // logged in on the login screen, the token holds across the next start
        String token = logIn("13800000001", "fengdu123").getToken();
        startToMain();
        UserClass kept = new UserDao(app).queryForId(1);
        assertEquals(1, kept.getIs_login());
        assertEquals(token, kept.getToken());
    }

    @Test
    public void firstStartAsksForConsentThenSeedsTheDatabaseAndOpensTheGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        // An empty menu table shows that seeding waits for consent.
        assertTrue("nothing seeded before consent", new MenuDao(app).queryForAll().isEmpty());

        ((CheckBox) privacy.findViewById(R.id.cbPrivacyPolicy)).setChecked(true);
        privacy.findViewById(R.id.btConfirm).performClick();
        assertFalse(privacy.isShowing());
        assertEquals("首页", new MenuDao(app).queryForAll().get(0).name);
        // nextStarted lets the looper run until the welcome screen opens its next screen.
        Intent next = nextStarted(welcome);
        assertEquals(GuideViewPagerActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so only a stored false passes.
        assertFalse(app.getSharedPreferences("isFirst", 0).getBoolean("firstOpen", true));
    }
}
