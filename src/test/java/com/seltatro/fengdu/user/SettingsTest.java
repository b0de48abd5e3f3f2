/*
 * Covers the settings screen: the push switch, the font size, clearing the cache, the update
 * offer, and logging out, along with the menu shown to a user who is not logged in. Each change is
 * checked where the app keeps it: row 1 of the settings table, the preferences, JPush's own state,
 * the cache folder, the local user, and the server's sessions. Most tests open a fresh
 * SettingActivity through openSettings. The font test reopens the screen on purpose, to prove that
 * the value was kept and not just shown.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.firstpage.SettingActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.AppClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.SPreferencesmyy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import server.BackendRule;

/** The settings screen: push, font size, cache, checking for updates and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Sends a real down and up touch pair at the view's centre instead of calling performClick, so
     * the view goes through its own touch handling. The up event comes 50 ms after the down.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pushSwitchStopsAndResumesJPush() {
        SettingActivity settings = openSettings();
        View push = settings.findViewById(R.id.switch_push);
        // The starting push setting is read from row 1 of the settings table, so the test holds
        // whichever way the switch starts.
        boolean wasOn = new SettingDao(settings).queryForId(1).isPush == 1;

        tap(push);
        assertEquals(!wasOn, new SettingDao(settings).queryForId(1).isPush == 1);
        // One tap flips three things together: the stored flag, JPush's stopped state and the
        // preference. The preference read falls back to wasOn, so a missing key fails the check
        // instead of passing it.
        assertEquals(wasOn, JPushInterface.isPushStopped(settings));
        assertEquals(!wasOn, SPreferencesmyy.getData(settings, Configs.KET_JPUSH, wasOn));

        // A second tap must put the flag and JPush's state back where they started.
        tap(push);
        assertEquals(wasOn, new SettingDao(settings).queryForId(1).isPush == 1);
        assertEquals(!wasOn, JPushInterface.isPushStopped(settings));
    }

    @Test
    public void chosenFontSizeIsKeptForTheNextVisit() {
        SettingActivity settings = openSettings();
        click(settings, R.id.liner_fontSize);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大").performClick();
        assertEquals("大", ((TextView) settings.findViewById(R.id.tv_fontSize)).getText().toString());
        // The screen is finished and a new one is opened, so the label read next comes from stored
        // settings and not from the old screen.
        settings.finish();

        SettingActivity again = openSettings();
        assertEquals("大", ((TextView) again.findViewById(R.id.tv_fontSize)).getText().toString());
        // The size 大 is stored as fontsize 3.
        assertEquals(3, new SettingDao(again).queryForId(1).fontsize);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // The 2048-byte file is the only content of the cache folder, so the screen should show
        // 2048 / 1024 = 2.00KB.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings();
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        click(settings, R.id.liner_cache);

        assertFalse(cached.exists());
        // After clearing, the size label reads 0.0 and the file is gone.
        assertEquals("0.0", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerReleaseWhoseMinimumTheAppMeetsCanBePutOff() throws Exception {
        // the release the start screen kept from the server: newer than the app, asking for at least 2030
        AppClass release = new AppClass();
        release.setId(1);
        release.setVesionNo(2040);
        release.setViewVersion("2.4.0");
        release.setMinVersion("2030");
        release.setUrl(backend.baseUrl() + "files/app/fengdu-2.4.0.apk");
        // The release is saved through the app's own DatabaseHelper, where the settings screen
        // looks for it. createOrUpdate with id 1 replaces any row that already has that id.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(AppClass.class).createOrUpdate(release);

        click(openSettings(), R.id.liner_version);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // A negative button labelled 以后再说 is what lets the user put this update off.
        assertEquals("以后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void logOutEndsTheLoginAndForgetsTheStoredUser() throws Exception {
        UserClass user = logIn("13800000001", "fengdu123");
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());

        click(settings, R.id.tv_logout);

        assertTrue(Wait.until(settings::isFinishing));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logging out keeps a stored user but marks it as not logged in, with its token emptied.
        assertEquals(0, storedUser().getIs_login());
        assertEquals("", storedUser().getToken());
        // The server no longer knows the old session, so the logout reached it as well as the
        // device.
        assertTrue(backend.state().userBySession(user.getSessionId()) == null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutSettingsOfferNoLogoutOrPasswordChange() {
        // No logIn happens here, so both the logout button and the change-password row are hidden.
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.liner_changePwd).getVisibility());
    }
}
