package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.share.ShareScreens.app;
import static com.seltatro.fengdu.share.ShareScreens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.ShareAppActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.umeng.socialize.ShareRequestLog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendRule;

/** Sharing the app itself (ShareAppActivity): its install page goes to the share service, the server logs it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        ShareRequestLog.clear();
        SPreferencesmyy.setData(app(), Configs.KET_UMENG, true);
    }

    @Test
    public void shareTheAppToMomentsSendsItsInstallPageAndIsRewarded() throws Exception {
        logIn();
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        screen.findViewById(R.id.llShareFriend).performClick();

        ShareRequestLog.Request asked = ShareRequestLog.requests().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, asked.platform);
        assertEquals("下载【看丰都】客户端，足不出户纵览天下万事百态", asked.title);
        assertTrue(asked.url, asked.url.endsWith("/install/index.html?id=" + Configs.appId));
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享成功", shadowOf(reward).getTitle().toString());
        assertEquals("+5 积分", shadowOf(reward).getMessage().toString());
    }

    /** Saving the QR code asks for the storage permission first and saves nothing before it is given. */
    @Test
    public void savingTheQrCodeWithoutStoragePermissionAsksForIt() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        screen.findViewById(R.id.iv_downloadImage).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存图片到相册", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }
}
