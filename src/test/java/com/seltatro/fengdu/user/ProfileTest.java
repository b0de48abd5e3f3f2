/*
 * Changes each field on the profile screens and reads it back twice: from the user the app stores
 * locally and from the server's profile. Every test logs in first, and onServer always uses the
 * stored user's token, so it follows whichever account the last logIn saved. Dialog options are
 * picked by their visible text through choose, and screens launched for a result are built or
 * answered by hand, which lets the test play the gallery picker and the verification screen
 * itself.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.storedUser;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static com.seltatro.fengdu.user.UserScreens.serverProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.AuthenticatedActivity;
import com.seltatro.fengdu.activity.firstpage.ChangeEmailActivity;
import com.seltatro.fengdu.activity.firstpage.ChangeNameActivity;
import com.seltatro.fengdu.activity.firstpage.MyInfoActivity;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.BackendRule;

/** Each change on the profile screens, read back from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Points every request of the screens at this test's backend; it must run before the first
        // activity is built.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    private JsonObject onServer() throws Exception {
        return serverProfile(backend.baseUrl(), storedUser().getToken());
    }

    /** Clicks the button with that text in the dialog shown last. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // withText searches the dialog's whole decor view, so the option text must be unique
        // there; a missing option gives null, and the click then throws.
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void nickname() throws Exception {
        logIn("13800000001", "fengdu123");
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        // The field starts out holding the account's current nickname, which also shows that the
        // screen loaded the stored user.
        assertEquals("丰都游客", ((TextView) name.findViewById(R.id.et_nickName)).getText().toString());
        type(name, R.id.et_nickName, "江边漫步");
        click(name, R.id.tv_commit);

        // The screen finishes only after the server has answered. Both the local user and the
        // server record are checked, so a change saved in just one place fails the test.
        assertTrue(Wait.until(name::isFinishing));
        assertEquals("江边漫步", storedUser().getNickname());
        assertEquals("江边漫步", onServer().get("nickName").getAsString());
    }

    @Test
    public void email() throws Exception {
        logIn("13800000001", "fengdu123");
        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(email, R.id.et_email, "me@fengdu.cn");
        click(email, R.id.tv_commit);

        assertTrue(Wait.until(email::isFinishing));
        assertEquals("me@fengdu.cn", storedUser().getEmail());
        assertEquals("me@fengdu.cn", onServer().get("email").getAsString());
    }

    @Test
    public void gender() throws Exception {
        logIn("13800000001", "fengdu123");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.liner_sex);
        choose("女");

        assertTrue(Wait.until(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        // The server stores gender as a number, and choosing 女 must store 2.
        assertEquals(2, onServer().get("gender").getAsInt());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndSetAsHead() throws Exception {
        logIn("13800000001", "fengdu123");
        // The permissions are granted before the activity is built, so the head picker is not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.liner_head);
        choose("图库");

        // The gallery option starts a pick activity for a result; the test plays that picker and
        // answers it below.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picture in the gallery, as the picker hands it back
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "head.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a row into the media store gives a real content Uri, the same kind of value a
        // gallery picker hands back.
        Uri picture = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        String path;
        // The DATA column holds the file path that the media store gave the new row. The JPEG is
        // written to that path, so the file behind the Uri holds a real 64 by 64 image.
        try (Cursor c = info.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The folder of that path may not exist yet on the test file system, so it is created
        // before the file is opened.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        assertTrue(Wait.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        String uploaded = storedUser().getImg_url();
        // The stored image URL must start with the backend's base URL, so it points at the
        // uploaded copy, and it must be the exact value the server now holds as the avatar.
        assertTrue(uploaded.startsWith(backend.baseUrl()));
        assertEquals(uploaded, onServer().get("avatar").getAsString());
    }

    @Test
    public void identityVerificationFromTheProfileScreen() throws Exception {
        // The second account is used because it starts unverified, as the label checked next
        // shows.
        logIn("13800000002", "abc12345");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("未认证", ((TextView) info.findViewById(R.id.tv_authentication)).getText().toString());
        click(info, R.id.liner_authentication);
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        // The verification screen is built from the very intent MyInfoActivity started, so any
        // extras that intent carries reach the screen.
        AuthenticatedActivity auth = Robolectric.buildActivity(AuthenticatedActivity.class, next).setup().get();
        type(auth, R.id.et_realName, "张丰都");
        type(auth, R.id.et_idCard, "500230199001011237");
        click(auth, R.id.tv_commit);

        assertTrue(Wait.until(auth::isFinishing));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, onServer().get("authStatus").getAsInt());
        // No activity stack returns the verification screen's result here, so RESULT_OK is
        // delivered to MyInfoActivity by hand before its label is checked.
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("已认证", ((TextView) info.findViewById(R.id.tv_authentication)).getText().toString());
    }

    @Test
    public void aBadEmailIsRefusedBeforeSending() throws Exception {
        UserClass user = logIn("13800000001", "fengdu123");
        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(email, R.id.et_email, "not-an-email");
        click(email, R.id.tv_commit);

        // The toast is read right after the click without waiting, so the address is refused on
        // the device. The server still holds the account's original email, so nothing was sent.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("visitor@example.com", serverProfile(backend.baseUrl(), user.getToken()).get("email").getAsString());
    }
}
