/*
 * Tests sharing from an item page and from ShareAppActivity, checking the request captured in
 * ShareRequestLog and the reward alert that follows. setUp clears the log and sets KET_UMENG true
 * before every test, so each one starts with sharing on and an empty log; the switched-off test
 * overrides the flag itself. Items are opened the way a news list opens them: IntentManager builds
 * and starts the intent, the application shadow hands it back, and Robolectric builds X5Activity
 * from it. Reward and save checks poll with Wait.until rather than reading the alert or toast
 * once.
 */
package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.visibleWithText;
import static com.seltatro.fengdu.testsupport.Wait.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.ShareAppActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.umeng.socialize.ShareRequestLog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.List;

import server.BackendRule;

/** Sharing an item from its page's share sheet (ShareDialog): the share service is asked and the server logs it. */
@RunWith(RobolectricTestRunner.class)
public class ShareItemTest {

    /**
     * PAGE serves as both the item id and the file name in page/PAGE.html on the rule's server.
     */
    private static final String PAGE = "news-portal";
    private static final String TITLE = "丰都新闻网";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        // Clearing the log keeps requests from an earlier test out of the size checks below.
        ShareRequestLog.clear();
        // the user agreed to the privacy policy, which switches sharing on
        SPreferencesmyy.setData(app(), Configs.KET_UMENG, true);
    }

    private String pageUrl() {
        return backend.baseUrl() + "page/" + PAGE + ".html";
    }

    /** The item's page as a news list opens it. */
    private X5Activity openItem() {
        NewListItemDataClass.NewListInfo info = IntentManager.setInfoUrl(pageUrl());
        // The id, source type and title are filled in after setInfoUrl. The title is what the
        // share request must carry.
        info.id = PAGE;
        info.sourceType = "1";
        info.title = TITLE;
        WebViewIntentParam param = IntentManager.nothideTopAndBottom(TITLE);
        IntentManager.intentToX5WebView(app(), param, info);
        // intentToX5WebView only starts the activity, so the intent is taken back from the
        // application shadow and the screen is built from it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(X5Activity.class, intent).setup().get();
    }

    /** Opens the share sheet from the top bar and taps the tile named name. */
    private static void shareTo(X5Activity screen, String name) {
        screen.findViewById(R.id.tv_right).performClick();
        // Idling the main looper runs the posted work, so the sheet dialog is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's views are searched through its own window's decor view, not the activity's.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) visibleWithText(sheet, name).getParent()).performClick();
    }

    // ------------------------------------------------------------------ job

    @Test
    public void shareToWeChatIsSentWithTheItemAndRewardedByTheServer() throws Exception {
        logIn();
        X5Activity screen = openItem();
        shareTo(screen, "微信好友");

        List<ShareRequestLog.Request> asked = ShareRequestLog.requests();
        // Exactly one request is expected, so a tile that sends twice fails here.
        assertEquals(1, asked.size());
        assertEquals(SHARE_MEDIA.WEIXIN, asked.get(0).platform);
        assertEquals(TITLE, asked.get(0).title);
        // The shared link is the page address itself.
        assertEquals(pageUrl(), asked.get(0).url);
        // the server logged the share for the user and rewarded it
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "+5 积分".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        assertEquals("分享成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theAppIsSharedToMomentsWithItsInstallPageAndRewardedByTheServer() throws Exception {
        logIn();
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // The llShareFriend tile must map to WEIXIN_CIRCLE, as asserted below.
        screen.findViewById(R.id.llShareFriend).performClick();

        List<ShareRequestLog.Request> asked = ShareRequestLog.requests();
        assertEquals(1, asked.size());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, asked.get(0).platform);
        assertTrue(asked.get(0).title.startsWith("下载【看丰都】客户端"));
        // The link is the install page, carrying the app's id from the app Configs.
        assertTrue(asked.get(0).url.endsWith("/install/index.html?id=" + Configs.appId));
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "+5 积分".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
    }

    @Test
    public void theAppsQrImageIsSavedToTheAppsPictureFolder() throws Exception {
        // The write permission is granted up front, so the save does not stop at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the install page's host is reached through the stand-in, as through a proxy
        URI server = URI.create(backend.baseUrl());
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
            // A long press on the QR image opens a confirm alert, and its positive button starts
            // the save.
            screen.findViewById(R.id.iv_downloadImage).performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(Wait.until(() -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Cleared in finally, so later tests in the same JVM are not routed through the rule's
            // server even when an assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The image must land at externalStorage/APPSAVEADDRESS/image/appId.png.
        File saved = new File(Environment.getExternalStorageDirectory(), Configs.APPSAVEADDRESS + "/image/" + Configs.appId + ".png");
        // Decoding the file checks that it is a readable image of the expected width, not merely
        // that a file exists.
        assertEquals(258, BitmapFactory.decodeFile(saved.getAbsolutePath()).getWidth());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void withSharingSwitchedOffNothingIsSharedAndTheUserIsTold() throws Exception {
        // Overrides setUp's flag before the item is opened.
        SPreferencesmyy.setData(app(), Configs.KET_UMENG, false);
        X5Activity screen = openItem();
        shareTo(screen, "朋友圈");
        assertTrue(ShareRequestLog.requests().isEmpty());
        // The user is told through the toast_please_open_um string.
        assertEquals(app().getString(R.string.toast_please_open_um), ShadowToast.getTextOfLatestToast());
    }


}
