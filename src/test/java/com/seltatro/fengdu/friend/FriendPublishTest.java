/*
 * Drives the friend-circle publish screens against the local backend. Each test logs in, opens the
 * publish activity with the extras its route would carry, and types a text. It answers the picker
 * with a file written to the cache directory, taps the send control and waits for the activity to
 * finish. It then asks the backend's list endpoints for the newest entry and fetches the uploaded
 * files back to compare them byte for byte with what was handed over. Every test runs with the
 * DeviceNumericAddress shadow through @Config.
 */
package com.seltatro.fengdu.friend;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.fetch;
import static com.seltatro.fengdu.testsupport.Screens.layOut;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.DeviceNumericAddress;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.dyvideobusiness.activity.PickCoverActivity;
import com.teltavia.friendcirclecomponent.publishtiezi.PublishFriendCircleTieziActivity;
import com.teltavia.friendcirclecomponent.publishvideo.PublishSmallVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/**
 * Publishing in the friend circle: a moment with text and a picture, and a short video with a cover from the album or
 * picked from its frames (all uploaded to the object store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceNumericAddress.class)
public class FriendPublishTest {

    /**
     * A new BackendRule per test method, since JUnit builds a new instance for each.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    @Test
    public void aMomentWithTextAndAPictureIsPublishedAndListed() throws Exception {
        UserClass user = logIn();
        // A 64x48 solid-green PNG; its bytes are kept to compare with the stored copy.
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
        // The option is searched in the dialog's own decor view, a separate window from the
        // activity's.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        // Idling runs the click's posted work so the picker intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers with the picture's file URI as data, the shape a content picker's reply takes.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GridView grid = screen.findViewById(R.id.gvaddpicture);
        // Two grid items after one pick means the picture was added to the grid.
        assertTrue(Wait.until(() -> grid.getAdapter().getCount() == 2));

        // The wait below needs this tap to make the activity finish.
        screen.findViewById(R.id.more_rl).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        // the newest of the user's own moments is this one, with the uploaded picture
        Map<String, String> mine = new HashMap<>();
        mine.put("token", user.getToken());
        mine.put("listType", "u");
        // Entry 0 is taken as the newest; a backend listing in another order fails this check.
        JsonObject newest = Screens.post(backend.baseUrl(), "moments/getMoments.html", mine)
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("江边的晚霞", newest.get("content").getAsString());
        assertEquals(user.getNickname(), newest.get("userNickname").getAsString());
        // The bytes fetched from the imgs URL must equal the file's, so the PNG was stored
        // unchanged.
        assertArrayEquals(bytes, fetch(newest.get("imgs").getAsString()));
    }

    @Test
    public void aPrivateMomentIsListedToItsPublisherOnly() throws Exception {
        UserClass user = logIn();
        Intent route = new Intent(app(), PublishFriendCircleTieziActivity.class).putExtra("categoryCode", "");
        PublishFriendCircleTieziActivity screen = Robolectric.buildActivity(PublishFriendCircleTieziActivity.class, route)
                .setup().visible().get();
        ((EditText) screen.findViewById(R.id.etshootContent)).setText("只给自己看的日记");
        // Unlike the first test, publish is tapped before sending; the checks below need the
        // result to be visible to its author only.
        screen.findViewById(R.id.publish).performClick();
        screen.findViewById(R.id.more_rl).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        // the friend circle lists it to its publisher, not to 名山小编
        assertTrue(moments(user.getToken()).contains("\"只给自己看的日记\""));
        // The second account must not see it; quoting the text matches the whole JSON string
        // value, not part of a longer content.
        assertFalse(moments(logIn("13800000002", "abc12345").getToken()).contains("\"只给自己看的日记\""));
    }

    /** The first page of the friend circle as the holder of token is shown it. */
    private String moments(String token) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        // Returned as JSON text so callers can search it for a quoted value.
        return Screens.post(backend.baseUrl(), "moments/getMoments.html", form).getAsJsonObject("data")
                .getAsJsonArray("dataList").toString();
    }

    @Test
    public void aShortVideoIsPublishedWithItsCover() throws Exception {
        logIn();
        File video = new File(app().getCacheDir(), "clip.mp4");
        // Filler bytes, byte i being (i * 13) mod 256; byte 20, for example, is 260 mod 256 = 4.
        // Only byte equality after upload matters.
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
        // Without a cover type extra, the cover control starts an activity for result, answered
        // below with the cover file.
        screen.findViewById(R.id.coverPickCl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // The cover's delete icon turning visible is the sign the cover was taken.
        assertTrue(Wait.until(() -> screen.findViewById(R.id.publishVideoCoverDelImg).getVisibility() == View.VISIBLE));

        screen.findViewById(R.id.publishTv).performClick();
        assertTrue(Wait.until(screen::isFinishing));
        // The screen must also have set RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the newest short video is this one, its file and cover on the object store
        JsonObject newest = Screens.post(backend.baseUrl(), "video/getSmallVideoList.html", new HashMap<>())
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("古镇夜景", newest.get("title").getAsString());
        // url must hold the uploaded video and images the uploaded cover; the list was read with
        // an empty form, so without a token.
        assertArrayEquals(videoBytes, fetch(newest.get("url").getAsString()));
        assertArrayEquals(coverBytes, fetch(newest.get("images").getAsString()));
    }

    @Test
    public void aShortVideoIsPublishedWithACoverPickedFromItsFrames() throws Exception {
        logIn();
        File video = new File(app().getCacheDir(), "lantern.mp4");
        // A stub file; duration and frames come from ShadowMediaMetadataRetriever, keyed by this
        // absolute path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // an 8 s video whose frame at each second has its own colour, as the device's decoder reads it
        int[] colours = new int[8];
        // Duration is milliseconds as text: 8000 for eight seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        for (int second = 0; second < colours.length; second++) {
            // Second 3 gives rgb(90, 140, 90), distinct from every other second's colour.
            colours[second] = Color.rgb(30 * second, 200 - 20 * second, 90);
            Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colours[second]);
            // Frame times are microseconds, so second 3 is registered at 3,000,000.
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), second * 1_000_000L, frame);
        }
        // Cover type 1 makes the cover control open the frame picker checked below.
        Intent route = new Intent(app(), PublishSmallVideoActivity.class).putExtra("videoPath", video.getAbsolutePath())
                .putExtra("publishSmallVideoSelectCoverType", 1);
        PublishSmallVideoActivity screen = Robolectric.buildActivity(PublishSmallVideoActivity.class, route).setup().visible().get();
        ((EditText) screen.findViewById(R.id.contentEt)).setText("放河灯");

        // the cover picker shows the video's frames; the fourth is tapped
        screen.findViewById(R.id.coverPickCl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PickCoverActivity.class.getName(), pick.getComponent().getClassName());
        // Built from the very intent the screen started, so the picker reads the same video path.
        PickCoverActivity picker = Robolectric.buildActivity(PickCoverActivity.class, pick).setup().visible().get();
        LinearLayout frames = picker.findViewById(R.id.pickCoverFramesLl);
        // One thumbnail per registered frame, 8 in all.
        assertTrue(Wait.until(() -> frames.getChildCount() == colours.length));
        // Child 3 is the frame at 3 s.
        frames.getChildAt(3).performClick();
        // No wait: the tap must finish the picker at once.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String cover = shadowOf(picker).getResultIntent().getStringExtra("coverImgPath");
        // The saved cover's pixel at (10, 10) must be colours[3], proving the fourth frame was
        // written.
        assertEquals(colours[3], BitmapFactory.decodeFile(cover).getPixel(10, 10));

        // The two activities were built separately, so the picker's result is passed to the screen
        // by hand.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(Wait.until(() -> screen.findViewById(R.id.publishVideoCoverDelImg).getVisibility() == View.VISIBLE));
        // Read after the picker wrote the file, to compare with the stored cover.
        byte[] coverBytes = Files.readAllBytes(new File(cover).toPath());
        screen.findViewById(R.id.publishTv).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        // the newest short video carries the picked frame as its cover
        JsonObject newest = Screens.post(backend.baseUrl(), "video/getSmallVideoList.html", new HashMap<>())
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("放河灯", newest.get("title").getAsString());
        assertArrayEquals(coverBytes, fetch(newest.get("images").getAsString()));
    }

    // ------------------------------------------------------------------ helpers

    /** A picture on the device, as the system picker would hand it over. */
    private static File picture(String name, int colour) throws Exception {
        // 64 wide, 48 high and one colour, so pictures differ only by colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // A second call with the same name overwrites the earlier file.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
