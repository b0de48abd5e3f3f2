package com.seltatro.fengdu.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.DeviceNumericAddress;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.friendcirclecomponent.publishtiezi.PublishFriendCircleTieziActivity;
import com.teltavia.friendcirclecomponent.publishvideo.PublishSmallVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BackendRule;

/** Publishing in the friend circle: a moment with text and a picture, and a short video (both uploaded to the object store). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceNumericAddress.class)
public class FriendPublishTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    @Test
    public void aMomentWithTextAndAPictureIsPublishedAndListed() throws Exception {
        UserClass user = logIn();
        File picture = picture("moment.png", Color.rgb(67, 160, 71));
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // as FriendHomePageFragment's publish button routes to friendcircle/friend_circle_publish_tiezi_activity
        Intent route = new Intent(app(), PublishFriendCircleTieziActivity.class).putExtra("categoryCode", "");
        PublishFriendCircleTieziActivity screen = Robolectric.buildActivity(PublishFriendCircleTieziActivity.class, route)
                .setup().visible().get();

        ((EditText) screen.findViewById(R.id.etshootContent)).setText("江边的晚霞");
        // the "+" cell, then "相册", and the system picker hands back one picture
        layOut(screen);
        ((GridView) screen.findViewById(R.id.gvaddpicture)).getChildAt(0).performClick();
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GridView grid = screen.findViewById(R.id.gvaddpicture);
        assertTrue(Wait.until(() -> grid.getAdapter().getCount() == 2));

        screen.findViewById(R.id.more_rl).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        // the newest of the user's own moments is this one, with the uploaded picture
        Map<String, String> mine = new HashMap<>();
        mine.put("token", user.getToken());
        mine.put("listType", "u");
        JsonObject newest = Screens.post(backend.baseUrl(), "moments/getMoments.html", mine)
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("江边的晚霞", newest.get("content").getAsString());
        assertEquals(user.getNickname(), newest.get("userNickname").getAsString());
        assertArrayEquals(bytes, fetch(newest.get("imgs").getAsString()));
    }

    @Test
    public void aPrivateMomentIsListedToItsPublisherOnly() throws Exception {
        UserClass user = logIn();
        Intent route = new Intent(app(), PublishFriendCircleTieziActivity.class).putExtra("categoryCode", "");
        PublishFriendCircleTieziActivity screen = Robolectric.buildActivity(PublishFriendCircleTieziActivity.class, route)
                .setup().visible().get();
        ((EditText) screen.findViewById(R.id.etshootContent)).setText("只给自己看的日记");
        screen.findViewById(R.id.publish).performClick();
        screen.findViewById(R.id.more_rl).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        // the friend circle lists it to its publisher, not to 名山小编
        assertTrue(moments(user.getToken()).contains("\"只给自己看的日记\""));
        assertFalse(moments(logIn("13800000002", "abc12345").getToken()).contains("\"只给自己看的日记\""));
    }

    /** The first page of the friend circle as the holder of token is shown it. */
    private String moments(String token) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        return Screens.post(backend.baseUrl(), "moments/getMoments.html", form).getAsJsonObject("data")
                .getAsJsonArray("dataList").toString();
    }

    @Test
    public void aShortVideoIsPublishedWithItsCover() throws Exception {
        logIn();
        File video = new File(app().getCacheDir(), "clip.mp4");
        byte[] videoBytes = new byte[4096];
        for (int i = 0; i < videoBytes.length; i++) {
            videoBytes[i] = (byte) (i * 13);
        }
        Files.write(video.toPath(), videoBytes);
        File cover = picture("cover.png", Color.rgb(229, 57, 53));
        byte[] coverBytes = Files.readAllBytes(cover.toPath());
        // the recorded or picked video comes in as the route's videoPath
        Intent route = new Intent(app(), PublishSmallVideoActivity.class).putExtra("videoPath", video.getAbsolutePath());
        PublishSmallVideoActivity screen = Robolectric.buildActivity(PublishSmallVideoActivity.class, route).setup().visible().get();

        ((EditText) screen.findViewById(R.id.contentEt)).setText("古镇夜景");
        screen.findViewById(R.id.coverPickCl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        assertTrue(Wait.until(() -> screen.findViewById(R.id.publishVideoCoverDelImg).getVisibility() == View.VISIBLE));

        screen.findViewById(R.id.publishTv).performClick();
        assertTrue(Wait.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the newest short video is this one, its file and cover on the object store
        JsonObject newest = Screens.post(backend.baseUrl(), "video/getSmallVideoList.html", new HashMap<>())
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("古镇夜景", newest.get("title").getAsString());
        assertArrayEquals(videoBytes, fetch(newest.get("url").getAsString()));
        assertArrayEquals(coverBytes, fetch(newest.get("images").getAsString()));
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static UserClass storedUser() {
        return new UserDao(app()).queryForId(1);
    }

    /** Logs the seed user in with phone and password on the login screen, as the user does. */
    private static UserClass logIn() throws Exception {
        return logIn("13800000001", "fengdu123");
    }

    /** Logs the user of phone in with pwd on the login screen. */
    private static UserClass logIn(String phone, String pwd) throws Exception {
        Configs.openId = "";
        UserClass user = storedUser();
        if (user.getSessionId() == null || user.getSessionId().isEmpty()) {
            user.setSessionId(UUID.randomUUID().toString());
            new UserDao(app()).update(user);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login", Wait.until(() -> storedUser().getIs_login() == 1 && phone.equals(storedUser().getTelephone())));
        return storedUser();
    }

    /** Lays the activity's window out at phone size, so the picture grid makes its cells. */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A picture on the device, as the system picker would hand it over. */
    private static File picture(String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue("HTTP " + response.code() + " for " + url, response.isSuccessful());
            return response.body().bytes();
        }
    }
}
