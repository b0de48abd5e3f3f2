/*
 * Tests X5WebActivity's JavaScript bridge and web client under Robolectric, against the local
 * backend. open goes through gotoX5Activity and builds the activity from the intent that call
 * started. system unwraps the embedded platform WebView so that ShadowWebView can expose the
 * interface registered as "New_AppJsObj", the last loaded URL, the web view client and the
 * long-click listener. Tests call bridge methods directly, as the page script would. They then
 * watch lastLoaded for the "javascript:" URL the app loads as its reply, or the shadow activity
 * for intents it starts. The first group covers the jobs the bridge does; the second covers the
 * limits it keeps on hosts, callback names and missing data.
 */
package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.testsupport.DeviceNumericAddress;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareRequestLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.x5webviewcomponent.XHLJavascriptInterfaceUtils;
import com.teltavia.x5webviewcomponent.activity.X5WebActivity;
import com.teltavia.x5webviewcomponent.sharefile.X5TbsFileServicePageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The web component's page (X5WebActivity) and the calls its page script makes to the app. */
@RunWith(RobolectricTestRunner.class)
public class ComponentWebPageTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // This must run before open so that the page and its requests use the test server.
        Configs.setURL(backend.baseUrl());
        // ShareRequestLog collects requests across tests. Clearing it here makes the size check
        // count only this test's requests.
        ShareRequestLog.clear();
    }

    private String pageUrl() {
        return backend.baseUrl() + "page/userProtocol.html";
    }

    /** The page as another screen opens it: gotoX5Activity, then the activity it started. */
    private X5WebActivity open(String title, String url) {
        // gotoX5Activity starts the screen from the application context. The shadow application
        // records that intent, and the activity is built with its extras.
        X5WebActivity.gotoX5Activity(app(), title, url);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(X5WebActivity.class, intent).setup().get();
    }

    private static android.webkit.WebView system(X5WebActivity screen) {
        // The component's WebView hands out its underlying view through getView. The cast expects
        // the platform WebView.
        return (android.webkit.WebView) ((WebView) screen.findViewById(R.id.x5web_webview)).getView();
    }

    private static XHLJavascriptInterfaceUtils bridge(X5WebActivity screen) {
        // The object registered under "New_AppJsObj" is what page script calls. Null here would
        // make every bridge call in the tests throw.
        return (XHLJavascriptInterfaceUtils) shadowOf(system(screen)).getJavascriptInterface("New_AppJsObj");
    }

    private static String lastLoaded(X5WebActivity screen) {
        return shadowOf(system(screen)).getLastLoadedUrl();
    }

    /** A long press on the page's picture at url, as the web view hands it to its listener. */
    private static void longPress(X5WebActivity screen, String url) {
        // The hit test result is set before the listener fires, because the listener reads it to
        // learn the long-pressed picture's address.
        shadowOf(system(screen)).setHitTestResult(
                ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, url));
        // The stored listener is called directly instead of simulating a touch.
        shadowOf(system(screen)).getOnLongClickListener().onLongClick(system(screen));
    }

    // ------------------------------------------------------------------ job

    @Test
    public void pageLoadsAndItsScriptOpensTheBrowserAndPays() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        assertEquals(pageUrl(), lastLoaded(screen));
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());

        bridge(screen).OpenSystemWeb("{\"url\":\"https://www.example.org/a?b=1\"}");
        // Idling runs work the bridge posted to the main thread, including starting the browser.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://www.example.org/a?b=1", browser.getDataString());

        // The reply comes back as a javascript: URL that calls shop.onPaid.
        bridge(screen).appPay(1, "{\"orderNo\":\"A1\"}", "shop.onPaid");
        assertTrue(Wait.until(() -> lastLoaded(screen).startsWith("javascript:shop.onPaid(")));
        // The callback gets the JSON result as a quoted script string, so the inner quotes are
        // escaped twice in Java. It carries payType 1 and code "-1".
        assertEquals("javascript:shop.onPaid(\"{\\\"payType\\\":1,\\\"code\\\":\\\"-1\\\",\\\"msg\\\":\\\"未支付\\\"}\")",
                lastLoaded(screen));
    }

    @Test
    @Config(shadows = DeviceNumericAddress.class)
    public void aPickedPictureIsUploadedToTheObjectStoreAndItsAddressHandedToThePage() throws Exception {
        File picture = new File(app().getCacheDir(), "pick.png");
        // Fills 3000 bytes with i * 7 cut to 8 bits; for example, i = 40 gives 280, which is
        // stored as 24. The content is not an image even though the file name ends in .png.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(picture.toPath(), bytes);

        X5WebActivity screen = open("用户协议", pageUrl());
        bridge(screen).chooseGallery("form.onPictures", 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery request must be an ACTION_GET_CONTENT intent.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file's Uri goes back as the picked content, which the app then uploads.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // This callback's URL has a space after "javascript:", unlike the pay reply's.
        assertTrue(Wait.until(() -> lastLoaded(screen).startsWith("javascript: form.onPictures(")));
        // the page gets the address as a script string
        String address = JsonParser.parseString(lastLoaded(screen).replaceAll("^javascript: form\\.onPictures\\((.*)\\)$", "$1")).getAsString();
        assertTrue(address, address.endsWith(".png"));
        // Fetching the uploaded address must return exactly the bytes that were written.
        assertArrayEquals(bytes, Screens.fetch(address));
    }

    @Test
    public void aFileThePageHandsOverIsDownloadedShownAndSharedThroughTheSystemSheet() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        String fileUrl = backend.baseUrl() + "page/privacy.html";
        // The bridge gets the file's address, isShare true and a display name. The display name
        // becomes the title of the screen it starts.
        bridge(screen).xhlShareFile("{\"fileUrl\":\"" + fileUrl + "\",\"isShare\":true,\"fileName\":\"隐私政策.html\"}");
        Intent show = shadowOf(screen).getNextStartedActivity();
        // The file screen is built from the intent the bridge started.
        X5TbsFileServicePageActivity file = Robolectric.buildActivity(X5TbsFileServicePageActivity.class, show).setup().get();
        assertEquals("隐私政策.html", ((TextView) file.findViewById(R.id.tv_top_title)).getText().toString());

        // once downloaded, the file is shown in the reader and the share button hands it to the system sheet
        ViewGroup reader = file.findViewById(R.id.X5TbsView);
        // The reader gains a child view only once the download has finished.
        assertTrue(Wait.until(() -> reader.getChildCount() > 0));
        file.findViewById(R.id.tv_right).performClick();
        Intent chooser = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and that intent's EXTRA_STREAM Uri
        // points to the downloaded file.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("privacy.html", shared.getLastPathSegment());
        // The kept copy lies under the external cache, in a folder named after the package. It
        // takes the URL's last path segment as its name, not the display name. Its bytes are
        // compared with a fresh fetch.
        File kept = new File(app().getExternalCacheDir(), app().getPackageName() + File.separator + "privacy.html");
        assertArrayEquals(Screens.fetch(fileUrl), Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void thePageSharesThroughTheShareServiceAndIsToldItWorked() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        // Platform "1" is passed with a title, the page URL and the callback name page.onShared.
        bridge(screen).shareToPlatform("{\"platform\":\"1\",\"shareTitle\":\"用户协议\",\"shareUrl\":\"" + pageUrl()
                + "\",\"shareCallBack\":\"page.onShared\"}");
        // Exactly one share request must be logged for the platform and page.
        assertEquals(1, ShareRequestLog.requests().size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareRequestLog.requests().get(0).platform);
        assertEquals(pageUrl(), ShareRequestLog.requests().get(0).url);
        // The reply calls page.onShared with the string "success".
        assertTrue(Wait.until(() -> lastLoaded(screen).equals("javascript:page.onShared(\"success\")")));
    }

    @Test
    public void thePageOpensWifiSettingsAndNavigatesToAnAddressInAMapApp() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        bridge(screen).openSettingWifi();
        // openSettingWifi must start the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // This is the geo intent showNavigation is expected to start, with the address encoded
        // into the q parameter.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode("丰都县名山街道")));
        ResolveInfo map = new ResolveInfo();
        map.activityInfo = new ActivityInfo();
        map.activityInfo.packageName = "org.example.maps";
        map.activityInfo.name = "org.example.maps.Navigate";
        // A made-up map activity is registered so that the package manager reports a match for the
        // geo intent.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(geo, map);
        bridge(screen).showNavigation("丰都县名山街道");
        // Only the data Uri of the started intent is compared.
        assertEquals(geo.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void aLongPressedQrPictureOpensItsLinkInTheWebScreen() throws Exception {
        String link = backend.baseUrl() + "page/news-portal.html";
        // The link is encoded into a 200 by 200 matrix.
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are laid out row by row: index i is column i % 200 and row i / 200, so i =
            // 201 is the cell at column 1, row 1.
            pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, String> upload = new HashMap<>();
        // The PNG goes up as base64 under "pics", and the picture's address is read from
        // data.maxUrls.
        upload.put("pics", Base64.getEncoder().encodeToString(png.toByteArray()));
        String picture = Screens.post(backend.baseUrl(), "my/uploadImgBatch.html", upload)
                .getAsJsonObject("data").get("maxUrls").getAsString();

        X5WebActivity screen = open("用户协议", pageUrl());
        longPress(screen, picture);
        // The long press may not start an activity at once, so the test polls with peek before
        // taking the intent.
        assertTrue(Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), web.getComponent().getClassName());
        // The decoded link arrives as the url of the NewListInfo passed under "newscontent".
        assertEquals(link, ((NewListItemDataClass.NewListInfo) web.getSerializableExtra("newscontent")).url);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aLinkToAnotherHostOpensInTheBrowserAwayFromThePagesBridge() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        android.webkit.WebViewClient client = shadowOf(system(screen)).getWebViewClient();
        // The page is reported as finished before links are checked, as it would be after a real
        // load.
        client.onPageFinished(system(screen), pageUrl());
        // A link on the same host returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(system(screen), backend.baseUrl() + "page/privacy.html"));
        // A link to another host returns true and starts the browser with that link.
        assertTrue(client.shouldOverrideUrlLoading(system(screen), "https://www.example.org/"));
        assertEquals("https://www.example.org/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** Only a plain function name (with an object path) is called back; anything else runs no script. */
    @Test
    public void aCallbackThatIsNotAFunctionNameIsNotRun() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        // The callback contains parentheses and a semicolon, so it is not a plain function name.
        bridge(screen).appPay(2, "{}", "alert(document.cookie);x");
        // Waiting 300 ms gives any reply time to load; the last loaded URL must still be the page
        // itself.
        Wait.settle(300);
        assertEquals(pageUrl(), lastLoaded(screen));
    }

    @Test
    public void aLongPressedPictureWithoutACodeShowsTheToast() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        // This picture holds no QR code, so the decode fails and the app shows a toast.
        longPress(screen, backend.baseUrl() + "files/avatar/10001.png");
        assertTrue(Wait.until(() -> "未识别到二维码".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void openSystemWebWithoutAnAddressOpensNothing() throws Exception {
        X5WebActivity screen = open("用户协议", pageUrl());
        // The JSON carries "link" instead of "url", so no address is found.
        bridge(screen).OpenSystemWeb("{\"link\":\"https://www.example.org/\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
