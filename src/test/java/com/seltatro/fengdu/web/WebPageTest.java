/*
 * Drives the X5Activity web screen for one news item and checks each job by what it loads into the
 * X5 view, the dialogs and toasts it shows, and what the server records. WebScreens supplies the
 * item, opens the screen, reads the last loaded URL and hands out the script bridge, so a test can
 * call the page-facing methods directly, as page script would. After a bridge call or a dialog,
 * the main looper is idled before any effect is read. Server results are polled with Wait.until,
 * since they arrive asynchronously.
 */
package com.seltatro.fengdu.web;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.visibleWithText;
import static com.seltatro.fengdu.web.WebScreens.ITEM;
import static com.seltatro.fengdu.web.WebScreens.bridge;
import static com.seltatro.fengdu.web.WebScreens.comments;
import static com.seltatro.fengdu.web.WebScreens.detail;
import static com.seltatro.fengdu.web.WebScreens.lastLoaded;
import static com.seltatro.fengdu.web.WebScreens.open;
import static com.seltatro.fengdu.web.WebScreens.x5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.NewsSearchActivity;
import com.seltatro.fengdu.activity.PoliticsDetailsActivity;
import com.seltatro.fengdu.activity.ReadLocalImageActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.view.CommonTopBar;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.teltavia.basecomponet.config.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.BackendRule;

/** The web page screen of an item (X5Activity): its page, comment bar, top bar, script bridge and page prompts. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // This Configs is the base component's, so the screen's web requests go to this test's
        // backend.
        Configs.setURL(backend.baseUrl());
    }

    private String base() {
        return backend.baseUrl();
    }

    /** The sheet the top bar's more button opens, laid out. */
    private static View shareSheet(X5Activity screen) {
        click(screen, R.id.tv_right);
        // The looper is idled so the sheet's dialog is shown and is the latest one before its
        // decor view is returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void itemPageLoadsAndCountsTheVisit() throws Exception {
        X5Activity screen = open(base());
        // The item page is loaded from page/<ITEM>.html on the backend, and the comment bar shows
        // on an item page.
        assertEquals(base() + "page/" + ITEM + ".html", lastLoaded(screen));
        assertEquals("丰都新闻", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_bottom_view).getVisibility());
        // viewCount comes back as a string, so it is parsed before comparing. Waiting for exactly
        // 1 shows that opening the page counted one visit.
        assertTrue(Wait.until(() -> Integer.parseInt(detail(base(), "").get("viewCount").getAsString()) == 1));
    }

    @Test
    public void commentIsSavedAndListed() throws Exception {
        logIn();
        X5Activity screen = open(base());
        click(screen, R.id.tv_write_comment);
        assertTrue(screen.findViewById(R.id.ll_comment_input).isShown());
        ((EditText) screen.findViewById(R.id.et_comment)).setText("写得好");
        click(screen, R.id.btn_comment_send);
        assertTrue(Wait.until(() -> "评论成功".equals(toast())));
        // Only index 0 of dataList is checked, so the new comment must be listed first.
        JsonObject first = comments(base()).getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("写得好", first.get("content").getAsString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_comment_count)).getText().toString());
        // After a successful comment, the screen asks the page to refresh its reply list through
        // cq_callback_replyList.
        assertEquals("javascript:cq_callback_replyList()", lastLoaded(screen));
    }

    @Test
    public void commentWithGalleryPhotoUploadsItFirst() throws Exception {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture is written into the app's files folder, and its path is handed back as the
        // picker's result.
        File picture = new File(Screens.app().getFilesDir(), "pick.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        logIn();
        X5Activity screen = open(base());
        click(screen, R.id.tv_write_comment);
        click(screen, R.id.btn_comment_picture);
        visibleWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picture option opens the app's own ReadLocalImageActivity, which returns the chosen
        // paths in the selectorpicture string list.
        assertEquals(ReadLocalImageActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectorpicture", picked));
        // The preview shows once a picture is attached, and before anything is sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_comment_picture).getVisibility());
        ((EditText) screen.findViewById(R.id.et_comment)).setText("看图");
        click(screen, R.id.btn_comment_send);
        assertTrue(Wait.until(() -> "评论成功".equals(toast())));
        JsonObject first = comments(base()).getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("看图", first.get("content").getAsString());
        // The comment's image URL lies under files/comment/ on the backend, so the photo was
        // uploaded and its URL saved with the comment.
        assertTrue(first.get("img").getAsString().startsWith(base() + "files/comment/"));
    }

    @Test
    public void collectThenUncollectIsReadBack() throws Exception {
        UserClass user = logIn();
        X5Activity screen = open(base());
        click(screen, R.id.iv_bottom_collect);
        assertTrue(Wait.until(() -> "收藏成功".equals(toast())));
        // The server reports the item as collected for this user's token.
        assertTrue(detail(base(), user.getToken()).get("isCollected").getAsBoolean());

        X5Activity again = open(base());
        // the new screen reads the collection back (isCollected) before the user taps again
        assertTrue(Wait.until(() -> ((CommonTopBar) again.findViewById(R.id.mTopBar)).isCollected));
        // Wait.settle lets the new screen finish its remaining startup work before the second tap.
        Wait.settle();
        click(again, R.id.iv_bottom_collect);
        // The server is polled until it no longer reports the item as collected.
        assertTrue(Wait.until(() -> !detail(base(), user.getToken()).get("isCollected").getAsBoolean()));
    }

    @Test
    public void praiseIsCountedOnceAndToldToThePage() throws Exception {
        UserClass user = logIn();
        X5Activity screen = open(base());
        click(screen, R.id.iv_bottom_praise);
        assertTrue(Wait.until(() -> "点赞成功".equals(toast())));
        // The page is told about the praise through cq_callBack_praise with the arguments shown
        // here.
        assertEquals("javascript:cq_callBack_praise(1,1)", lastLoaded(screen));
        JsonObject item = detail(base(), user.getToken());
        assertEquals("1", item.get("praiseCount").getAsString());
        // A count of 1 together with isPraised shows that the one tap was counted once for this
        // user.
        assertTrue(item.get("isPraised").getAsBoolean());
    }

    @Test
    public void reportWithAReasonReachesTheServer() throws Exception {
        logIn();
        X5Activity screen = open(base());
        View sheet = shareSheet(screen);
        ((View) visibleWithText(sheet, "举报").getParent()).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // A reason is picked before submitting, and the server's acceptance shows as a toast.
        report.findViewById(R.id.rladvertisement).performClick();
        report.findViewById(R.id.btreportsubmit).performClick();
        assertTrue(Wait.until(() -> "举报成功".equals(toast())));
    }

    @Test
    public void replyIsRatedFromThePage() throws Exception {
        logIn();
        X5Activity screen = open(base());
        bridge(screen).showGradeDialog("5001");
        // The bridge call shows the rating dialog through the main looper, so the looper is idled
        // before the dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taps the img4 star and then the finish button; once the rating is sent, the page is told
        // to refresh.
        stars.getWindow().findViewById(R.id.img4).performClick();
        stars.getWindow().findViewById(R.id.bt_finish).performClick();
        assertTrue(Wait.until(() -> "评分提交成功".equals(toast())));
        assertEquals("javascript:callBackRefresh()", lastLoaded(screen));
    }

    @Test
    public void readingSettingsAreKeptAndGivenToThePage() throws Exception {
        X5Activity screen = open(base());
        View sheet = shareSheet(screen);
        ((View) visibleWithText(sheet, "日间模式").getParent()).performClick();
        ((View) visibleWithText(sheet, "有图模式").getParent()).performClick();
        ((View) visibleWithText(sheet, "字体设置").getParent()).performClick();
        AlertDialog font = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = font.getListView();
        // The first row of the size list is 大, and it is stored as fontsize 3.
        sizes.performItemClick(sizes.getChildAt(0), 0, 0); // 大

        // All three choices are stored in row 1 of the settings table, the same row the settings
        // screen uses.
        SettingClass kept = new SettingDao(Screens.app()).queryForId(1);
        assertEquals(1, kept.isNightStyle);
        assertEquals(1, kept.isNoPic);
        assertEquals(3, kept.fontsize);
        bridge(screen).getReadSetting("onReadSetting");
        assertTrue(Wait.until(() -> lastLoaded(screen).startsWith("javascript:onReadSetting(")));
        // The regex keeps only the argument of the callback:
        // javascript:onReadSetting({"fontsize":3,...}) becomes {"fontsize":3,...}, which is then
        // parsed as JSON.
        JsonObject given = com.google.gson.JsonParser.parseString(lastLoaded(screen)
                .replaceAll("^javascript:onReadSetting\\((.*)\\)$", "$1")).getAsJsonObject();
        assertEquals(3, given.get("fontsize").getAsInt());
        assertEquals(1, given.get("isNightStyle").getAsInt());
        assertEquals(1, given.get("isNoPic").getAsInt());
    }

    @Test
    public void searchFromTheTopBarOpensNewsSearch() throws Exception {
        X5Activity screen = open(base());
        click(screen, R.id.iv_goto_search);
        assertEquals(NewsSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageWithoutAnItemOpensItsMenuAndCloses() {
        // Opens X5Activity without an item, through the same IntentManager path the app uses. The
        // started intent is captured and used to build the activity.
        IntentManager.intentToX5WebView(Screens.app(), IntentManager.nothideTopAndBottom("丰都新闻"), null);
        ActivityController<X5Activity> page = Robolectric.buildActivity(X5Activity.class,
                shadowOf(Screens.app()).getNextStartedActivity()).setup();
        click(page.get(), R.id.tv_right);
        // The full lifecycle runs to destroy after the menu is opened, and must finish without
        // throwing.
        page.pause().stop().destroy();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void fileChooserOfThePageGetsThePickedFile() throws Exception {
        X5Activity screen = open(base());
        // The callback is an inner class that cannot assign a local variable, so it stores its
        // value in the first slot of a final array.
        final Uri[][] answer = new Uri[1][];
        WebChromeClient chrome = x5(screen).getWebChromeClient();
        // onShowFileChooser is called directly, as the page would call it, asking for a single
        // image file.
        chrome.onShowFileChooser(x5(screen), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri is handed back to the callback as the first element of its array.
        assertNotNull(answer[0]);
        assertEquals(picked, answer[0][0]);
    }

    @Test
    public void geolocationPromptOfThePageIsAnsweredByTheUser() throws Exception {
        X5Activity screen = open(base());
        final java.util.List<String> answers = new java.util.ArrayList<>();
        x5(screen).getWebChromeClient().onGeolocationPermissionsShowPrompt(base(), new GeolocationPermissionsCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + ":" + allow);
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // No answer is sent before the user chooses, so the callback has not run yet.
        assertTrue(answers.isEmpty());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The origin and the allow flag reach the callback once the positive button is pressed.
        assertEquals(java.util.Collections.singletonList(base() + ":true"), answers);
    }

    @Test
    public void pageGetsTheLoginValues() throws Exception {
        UserClass user = logIn();
        X5Activity screen = open(base());
        bridge(screen).getSessionToken("onLogin");
        assertTrue(Wait.until(() -> lastLoaded(screen).startsWith("javascript:onLogin(")));
        // The page's callback gets a JSON argument holding the logged-in user's token.
        assertTrue(lastLoaded(screen).contains("\"token\":\"" + user.getToken() + "\""));
    }

    @Test
    public void pageOpensAChildWebPage() throws Exception {
        X5Activity screen = open(base());
        bridge(screen).openWebView(base() + "page/business.html", "商家");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult child = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(X5Activity.class.getName(), child.intent.getComponent().getClassName());
        // The child page is started for a result with request code 1001. Building it from that
        // intent must load the given URL under the given title.
        assertEquals(1001, child.requestCode);
        X5Activity opened = org.robolectric.Robolectric.buildActivity(X5Activity.class, child.intent).setup().get();
        assertEquals(base() + "page/business.html", lastLoaded(opened));
        assertEquals("商家", ((TextView) opened.findViewById(R.id.tv_top_title)).getText().toString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void pageOpensThePoliticsQuestionItNames() throws Exception {
        UserClass user = logIn();
        java.util.Map<String, String> comment = new java.util.HashMap<>();
        comment.put("token", user.getToken());
        comment.put("sourceId", "801");
        comment.put("content", "路灯已经修好了");
        // A comment on question 801 is saved straight on the server, so the detail screen has a
        // comment to list.
        Screens.post(base(), "commentSave.html", comment);
        X5Activity screen = open(base());

        // goToActivity takes JSON holding the class to open under Android and its extras under
        // par.
        bridge(screen).goToActivity("{\"Android\":\"" + PoliticsDetailsActivity.class.getName()
                + "\",\"par\":{\"wenzhengId\":\"801\",\"title\":\"滨江路路灯不亮\"}}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The activity is made visible, and each poll measures and lays out the window again, so
        // rows that arrive with the answer get bound before the text is searched.
        PoliticsDetailsActivity detail = org.robolectric.Robolectric.buildActivity(PoliticsDetailsActivity.class, next)
                .setup().visible().get();
        // the question's comments show
        assertTrue(Wait.until(() -> {
            View root = detail.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return visibleWithText(root, "路灯已经修好了") != null;
        }));
    }

    @Test
    public void loggedOutCommentCollectAndPageLoginGoToTheLoginScreen() throws Exception {
        X5Activity screen = open(base());
        click(screen, R.id.tv_write_comment);
        // A logged-out tap on the comment bar opens the login screen and never shows the input.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", toast());
        assertFalse(screen.findViewById(R.id.ll_comment_input).isShown());

        click(screen, R.id.iv_bottom_collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        bridge(screen).login("onLogin");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A login asked for by the page is started for a result with request code 291, unlike the
        // two taps above.
        assertEquals(291, login.requestCode);
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        logIn();
        X5Activity screen = open(base());
        click(screen, R.id.tv_write_comment);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("   ");
        click(screen, R.id.btn_comment_send);
        assertEquals("请输入评论内容", toast());
        // The sleep and the idle give any request that was sent time to land before the server's
        // total is checked; 0 shows that nothing was saved.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, comments(base()).get("total").getAsInt());
    }
}
