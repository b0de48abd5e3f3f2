/*
 * Drives the shoot screens under Robolectric against the local backend. One test picks pictures,
 * fills in ReleaseMessageActivity's form and posts, then reads the new shoot in
 * MyReadilyShootActivity. Another deletes the user's shoot through its share sheet and confirms
 * the deletion with a direct server call. The remaining tests check that a recreated list screen
 * keeps a single list fragment bound to the new activity, and that posting while logged out opens
 * login. pointAtServer sets the base URL before every test; Screens.logIn provides the user whose
 * token the server sees.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.layOut;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.MyReadilyShootActivity;
import com.seltatro.fengdu.activity.ReleaseMessageActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;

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
import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The shoot ("随手拍"): posting one with pictures, which then shows in the user's shoot list. */
@RunWith(RobolectricTestRunner.class)
public class ShootTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // This must run before any activity is built, because the app's requests take their host
        // from Configs.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /** A photo on the device, as the gallery would hand it over. */
    private static String photo() throws Exception {
        // A small solid-colour bitmap saved as PNG gives a real, decodable image file. Each call
        // overwrites the same cache file, so both picks in the posting test share one path.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        File file = new File(app().getCacheDir(), "shoot-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void postedShootWithTwoPicturesAppearsInTheUsersShootList() throws Exception {
        logIn();
        // The permission is granted up front so the picture flow does not stop at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().visible().get();

        // the "+" cell, then "从相册中选取", and the gallery hands back one photo
        layOut(release);
        ((GridView) release.findViewById(R.id.gvaddpicture)).getChildAt(0).performClick();
        // The "+" cell opens a dialog, so the option is searched for in the dialog's window rather
        // than the activity's.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        // The shadow keeps the started intent together with its request code. Replaying a result
        // against this same intent routes it to the activity's result handler.
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo());
        chosen.add(photo());
        // Two paths come back under the "selectorpicture" key, and the list screen later has to
        // show both of them.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectorpicture", chosen));

        type(release, R.id.etshootTitle, "名山脚下油菜花开");
        type(release, R.id.etshootContent, "今天名山脚下的油菜花全开了。");
        release.findViewById(R.id.iv_allow_clause).performClick();
        release.findViewById(R.id.tv_right).performClick();
        // The screen finishing is the sign that the post was accepted; Wait.until polls until the
        // post's answer has run.
        assertTrue(Wait.until(release::isFinishing));

        // This screen is not made visible, but withText can still find its views.
        MyReadilyShootActivity mine = Robolectric.buildActivity(MyReadilyShootActivity.class).setup().get();
        assertTrue(Wait.until(() -> withText(mine, "名山脚下油菜花开") != null));
        // its row shows both pictures in its grid
        assertEquals(2, ((GridView) mine.findViewById(R.id.gvshootmoreimage)).getChildCount());
    }

    @Test
    public void ownShootIsDeletedFromItsShareSheet() throws Exception {
        // logIn returns the signed-in user; the expected title is built from that user's nickname.
        UserClass user = logIn();
        String title = user.getNickname() + "的随手拍";
        MyReadilyShootActivity mine = Robolectric.buildActivity(MyReadilyShootActivity.class).setup().visible().get();
        assertTrue(Wait.until(() -> withText(mine, title) != null));

        // llmoreone opens the share sheet. Idling the main looper lets the dialog show before the
        // test reads the latest dialog.
        mine.findViewById(R.id.llmoreone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) withText(sheet, "删除").getParent()).performClick();

        // The success toast appears only after the delete request has been answered.
        assertTrue(Wait.until(() -> "删除我的随手拍成功".equals(ShadowToast.getTextOfLatestToast())));
        // the server holds no shoot of the user any more
        Map<String, String> form = new HashMap<>();
        form.put("token", user.getToken());
        form.put("type", "2");
        // Queries shootInfo.html directly with the user's token and type "2". The reply's code is
        // compared as a string.
        assertEquals("999992", Screens.post(backend.baseUrl(), "shootInfo.html", form).get("code").getAsString());
    }

    @Test
    public void ownShootListComesBackAfterARestartAsOneList() throws Exception {
        logIn();
        ActivityController<MyReadilyShootActivity> mine = Robolectric.buildActivity(MyReadilyShootActivity.class).setup();
        // recreate rebuilds the activity from saved state, so any fragment the old screen held is
        // restored into the new one.
        mine.recreate();
        int lists = 0;
        // Only fragments in my_readily_shoot_container are counted. Exactly one means the restored
        // list was not joined by a second copy.
        for (Fragment fragment : mine.get().getSupportFragmentManager().getFragments()) {
            lists += fragment.getId() == R.id.my_readily_shoot_container ? 1 : 0;
            if (fragment.getId() == R.id.my_readily_shoot_container) {
                // the retained list shows in the new screen, not in a view of the old one
                assertSame(mine.get(), fragment.getView().findViewById(R.id.xlvinformationitem).getContext());
            }
        }
        assertEquals(1, lists);
    }

    @Test
    public void postingWhenNotLoggedInOpensLogin() {
        // No logIn is called, so no user is signed in when the post is attempted.
        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
        type(release, R.id.etshootTitle, "标题");
        type(release, R.id.etshootContent, "内容");
        release.findViewById(R.id.tv_right).performClick();

        // The intent the post click started is checked: it must name LoginActivity.
        Intent next = shadowOf(release).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
