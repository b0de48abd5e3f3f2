/*
 * Drives WelcomeActivity's first-start privacy dialog under Robolectric. It reads outcomes from
 * the shown-dialog list, the started-activity queue, toasts, the process shadow and stored
 * preferences. Consent is read through SPreferencesmyy under KET_AGREE_PRIVACY with false as the
 * default, so a run that stored nothing counts as not agreed. The tests cover agreeing with the
 * box ticked, agreeing without it, disagreeing once and opening the policy, and disagreeing twice,
 * which must kill the process.
 */
package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.welcome.WelcomeActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.teltavia.privacypolicydialog.DisAgreeDialog;
import com.teltavia.privacypolicydialog.PrivacyPolicyDialog;
import com.teltavia.x5webviewcomponent.activity.X5WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.BackendRule;

/** The privacy dialog of the first start (WelcomeActivity): agree keeps the consent, disagree offers the policy or exit. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Fully qualified because the imported Configs is the app's own, which holds the
        // preference keys. The base URL is set on the other Configs.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    private static WelcomeActivity start() {
        // setup drives the activity through create, start and resume, so the privacy dialog is
        // already shown when this returns.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static boolean privacyDialogShown() {
        // Scans every dialog shown so far, not only the latest, and requires isShowing so that a
        // dismissed dialog does not count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PrivacyPolicyDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static boolean agreed() {
        return (Boolean) SPreferencesmyy.getData(app(), Configs.KET_AGREE_PRIVACY, false);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void agreeingIsKeptAndTheNextStartDoesNotAskAgain() throws Exception {
        start();
        assertTrue(privacyDialogShown());
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.cbPrivacyPolicy)).setChecked(true);
        privacy.findViewById(R.id.btConfirm).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(agreed());
        // Agreeing also stores KET_UMENG as true, the flag ShareItemTest sets to switch sharing
        // on.
        assertTrue((Boolean) SPreferencesmyy.getData(app(), Configs.KET_UMENG, false));

        // Clearing the dialog list means the second check sees only what the second start shows.
        // The stored consent is kept across it.
        ShadowDialog.reset();
        start();
        assertFalse(privacyDialogShown());
    }

    @Test
    public void disagreeingOffersThePolicyPage() throws Exception {
        WelcomeActivity screen = start();
        // Right after start the privacy dialog is the latest one. Its disagree button brings up a
        // DisAgreeDialog, which the next lines check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btDisAgree).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DisAgreeDialog);
        // Both button labels are compared exactly, so any change to the dialog's text fails here.
        assertEquals("查看协议", ((TextView) offer.findViewById(R.id.tvOk)).getText().toString());
        assertEquals("仍不同意", ((TextView) offer.findViewById(R.id.tvCancel)).getText().toString());

        offer.findViewById(R.id.tvOk).performClick();
        assertFalse(offer.isShowing());
        // The policy is opened as an X5WebActivity started from the welcome screen, with its
        // address in the url extra.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        // The message argument shows the actual url when the suffix check fails. The appId comes
        // from the base Configs, not the app's.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/privacy.html?appId=" + com.teltavia.basecomponet.config.Configs.getAppId()));
        // Fetches the policy address from the rule's server, so it must point at a page that
        // server serves.
        Screens.fetch(page.getStringExtra("url"));
        // Viewing the policy does not count as consent.
        assertFalse(agreed());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void disagreeingTwiceEndsTheApp() throws Exception {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btDisAgree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // ShadowProcess records the kill instead of ending the test run, which is what lets the
        // test assert on it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(agreed());
    }

    @Test
    public void agreeingWithoutTickingTheBoxKeepsTheDialog() throws Exception {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btConfirm).performClick();
        assertEquals("请勾选并同意隐私政策与用户协议", ShadowToast.getTextOfLatestToast());
        // Confirming without the box shows the toast, keeps the dialog open and stores no consent.
        assertTrue(privacy.isShowing());
        assertFalse(agreed());
    }
}
