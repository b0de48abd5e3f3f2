/*
 * Tests the moment detail page and the user zone screens against the local server that BackendRule
 * provides, with each test first pointing the app's base URL at it. Each test logs in through
 * Screens and seeds or reads server state by posting forms built by form, which always carry the
 * user's token. It then drives the real activities under Robolectric and checks both what the
 * screen shows and what the server answers afterwards. Loading is asynchronous, so every check of
 * freshly loaded content goes through Wait.until rather than asserting at once.
 */
package com.seltatro.fengdu.friend;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.row;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.DeviceNumericAddress;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.videoupload.VideoPlayerActivity;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo;
import com.teltavia.friendcirclecomponent.friendcircledetail.FriendCircleDetailActivity;
import com.teltavia.friendcirclecomponent.myzone.MyZoneActivity;
import com.teltavia.friendcirclecomponent.myzone.MyZoneOldVersion;
import com.teltavia.friendcirclecomponent.utils.FindCommentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendRule;

/**
 * A moment's detail page (its comments, commenting and praising there) and a user's zone (their moments and short
 * videos, a moment's video played, the owner changing its cover), current and old version.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendZoneTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for every test method, so each test
     * gets its own backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Runs before any activity is built, so the first request every screen makes already
        // reaches this test's server.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /** Whether a text view under the activity's window shows text within its text (comment rows add the commenter's name). */
    private static boolean showing(Activity activity, String text) {
        withText(activity, text);
        return holdsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean holdsText(View view, String text) {
        // The match is by containment, not equality, which lets a comment row such as "丰都游客:
        // 我也在庙会" match on its parts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The search goes depth first over the whole window and stops at the first text view that
        // matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The pairs alternate key and value, so form(user, "id", "m3") gives {token, id=m3}; an odd
     * count fails at pairs[i + 1], and a later duplicate key overwrites the earlier one, including
     * "token".
     */
    private Map<String, String> form(UserClass user, String... pairs) {
        Map<String, String> form = new HashMap<>();
        form.put("token", user.getToken());
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /** The URL of the user's zone cover as the server answers it; null while none is set. */
    private String coverOf(UserClass user) throws Exception {
        JsonElement cover = Screens.post(backend.baseUrl(), "moments/selectUserCover.html", form(user, "userId", user.userId))
                .get("data");
        // A missing "data" and a JSON null both count as no cover, which is what the Wait in
        // ownerChangesTheZoneCover polls past.
        return cover == null || cover.isJsonNull() ? null : cover.getAsString();
    }

    /** The moment as the server lists it to the user. */
    private JsonObject moment(UserClass user, String id) throws Exception {
        return Screens.post(backend.baseUrl(), "moments/getMomentsDetail.html", form(user, "id", id)).getAsJsonObject("data");
    }

    /** The moment's detail page, opened with the list row the route hands over. */
    private FriendCircleDetailActivity openDetail(UserClass user, String id) throws Exception {
        // The detail row is parsed from the server's own detail answer into
        // MomentsParamsDataLisInfo, so the page starts with the same data a list row would hand
        // it.
        Intent intent = new Intent(app(), FriendCircleDetailActivity.class)
                .putExtra("tieZiId", id)
                .putExtra("tieZiDetailInfo", new Gson().fromJson(moment(user, id), MomentsParamsDataLisInfo.class));
        return Robolectric.buildActivity(FriendCircleDetailActivity.class, intent).setup().visible().get();
    }

    @Test
    public void momentDetailShowsItsCommentsAndSavesOneMadeThere() throws Exception {
        // The comment is saved before the page opens, so it has to appear in the page's first
        // load.
        UserClass user = logIn();
        // the user commented on 名山小编's moment m3 before
        Screens.post(backend.baseUrl(), "commentSave.html",
                form(user, "sourceId", "m3", "sourceType", "25", "content", "人真多，下午再去"));

        FriendCircleDetailActivity detail = openDetail(user, "m3");
        // Waiting for the moment's text first shows that the page has loaded before its comments
        // are checked.
        assertTrue(Wait.until(() -> withText(detail, "庙会开幕啦，人山人海") != null));
        // Comment rows put the commenter's name before the text, which is why this uses showing
        // rather than withText.
        assertTrue(Wait.until(() -> showing(detail, "丰都游客: 人真多，下午再去")));

        // the row's "··" menu, "评论" in it, then type and send
        withText(detail, "庙会开幕啦，人山人海");
        detail.findViewById(R.id.optionView).performClick();
        // The row menu is a popup window outside the activity's view tree, so it is reached
        // through the application's latest popup.
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.llComment).performClick();
        // The comment input and send button are fields of the FindCommentUtils instance, so the
        // test types and sends through them directly.
        FindCommentUtils comments = FindCommentUtils.getInstance();
        comments.etinputcommont.setText("我也在庙会");
        comments.btsendcomment.performClick();

        // the comment is saved on the moment and the page shows it
        assertTrue(Wait.until(() -> showing(detail, "丰都游客: 我也在庙会")));
        JsonArray saved = Screens.post(backend.baseUrl(), "comments.html",
                form(user, "sourceId", "m3", "sourceType", "25")).getAsJsonObject("data").getAsJsonArray("dataList");
        // Two comments means the one seeded above plus the one sent from the page, and index 1
        // being the new one relies on the server listing them in the order they were saved.
        assertEquals(2, saved.size());
        assertEquals("我也在庙会", saved.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(user.userId, saved.get(1).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void rowMenuOffersPraiseForAMomentNotPraisedAndPraisesIt() throws Exception {
        UserClass user = logIn();
        // The moment starts as not praised, so the menu below has to offer "赞" and not the praised
        // state.
        assertEquals("0", moment(user, "m3").get("isPraise").getAsString());
        FriendCircleDetailActivity detail = openDetail(user, "m3");
        assertTrue(Wait.until(() -> withText(detail, "庙会开幕啦，人山人海") != null));

        detail.findViewById(R.id.optionView).performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("赞", ((TextView) menu.findViewById(R.id.tvZan)).getText().toString());
        menu.findViewById(R.id.llZan).performClick();
        // The check is against the server, polled until the praise is stored, rather than against
        // the screen.
        assertTrue(Wait.until(() -> "1".equals(moment(user, "m3").get("isPraise").getAsString())));
    }

    @Test
    public void usersZoneListsTheirMoments() throws Exception {
        logIn();
        // The zone opened is the one whose name then shows as 名山小编.
        Intent intent = new Intent(app(), MyZoneActivity.class).putExtra("zoneparams", "10002");
        MyZoneActivity zone = Robolectric.buildActivity(MyZoneActivity.class, intent).setup().visible().get();

        assertTrue(Wait.until(() -> "名山小编".contentEquals(((TextView) zone.findViewById(R.id.nameTv)).getText())));
        assertTrue(Wait.until(() -> withText(zone, "庙会开幕啦，人山人海") != null));
        // There is no wait here because this moment arrives in the same load as the one awaited
        // above.
        assertTrue(withText(zone, "名山脚下的清晨，雾气还没散。") != null);
        // the viewer's own moment is not in 名山小编's zone
        assertNull(withText(zone, "今天的麻辣鸡块真不错"));
    }

    @Test
    @Config(shadows = DeviceNumericAddress.class)
    public void tappingAMomentsVideoCoverPlaysItsVideo() throws Exception {
        UserClass user = logIn();
        List<DataSource> opened = new ArrayList<>();
        // Every data source the player opens is recorded and reported as 10,000 ms long, so any
        // URL counts as playable and the test can check which one was opened.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(10_000, 0);
        });
        // a moment with a video uploaded to the object store, as publishing one does
        File clip = new File(app().getCacheDir(), "boat.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A one-element array lets the anonymous listener hand the URL back; onFailure does
        // nothing, so a failed upload shows only as the Wait below timing out.
        String[] url = new String[1];
        UploadFileUtils.uploadFileToAliOss(clip.getAbsolutePath(), new FileUpLoadListener() {
            @Override
            public void onSuccess(String videoUrl) {
                url[0] = videoUrl;
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
        assertTrue(Wait.until(() -> url[0] != null));
        // The moment is published with the uploaded URL, and the server's answer gives its new id.
        String id = Screens.post(backend.baseUrl(), "moments/sendMomentsInfo.html", form(user, "content", "江上游船", "videoUrl", url[0]))
                .getAsJsonObject("data").get("id").getAsString();
        // The expected URL is read back as the server stores it, not taken from url[0].
        String videoUrl = Screens.post(backend.baseUrl(), "moments/getMomentsDetail.html", form(user, "id", id))
                .getAsJsonObject("data").get("videoUrl").getAsString();

        Intent intent = new Intent(app(), MyZoneActivity.class).putExtra("zoneparams", user.userId);
        MyZoneActivity zone = Robolectric.buildActivity(MyZoneActivity.class, intent).setup().visible().get();
        assertTrue(Wait.until(() -> withText(zone, "江上游船") != null));
        // row climbs from the text to the moment's list row, and rlVideo is the video cover inside
        // it.
        row(withText(zone, "江上游船")).findViewById(R.id.rlVideo).performClick();

        // getNextStartedActivity consumes the recorded intent, so a second call would not return
        // it again.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoUrl, next.getStringExtra("playUrl"));
        // the player plays it once tapped (off Wi-Fi after confirming)
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().visible().get();
        player.findViewById(R.id.icon_layout).performClick();
        // Playing first asks for confirmation in a dialog, and only its start button makes the
        // player open the URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvstartplayvideo).performClick();
        // DataSource.toDataSource builds the same form the provider above recorded, so contains
        // compares like with like.
        assertTrue(Wait.until(() -> opened.contains(DataSource.toDataSource(videoUrl))));
    }

    @Test
    public void zonesVideoTabListsItsOwnersVideos() throws Exception {
        logIn();
        Intent intent = new Intent(app(), MyZoneActivity.class).putExtra("zoneparams", "10002");
        MyZoneActivity zone = Robolectric.buildActivity(MyZoneActivity.class, intent).setup().visible().get();

        withText(zone, "视频").performClick();
        // Both of 名山小编's videos must show; the wait covers the tab's asynchronous load.
        assertTrue(Wait.until(() -> withText(zone, "庙会舞龙") != null && withText(zone, "长江边的日落") != null));
        // 丰都游客's video is not in 名山小编's zone
        assertNull(withText(zone, "雪玉洞探秘"));

        // a card opens the zone's videos at that one in the short-video page
        row(withText(zone, "长江边的日落")).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(TikTokDetailActivity.class.getName(), next.getComponent().getClassName());
        List<?> videos = (List<?>) next.getSerializableExtra(TikTokDetailActivity.EXTRA_NEWS_LIST_INFO);
        // Two videos means the short-video page gets exactly the zone owner's videos, not the
        // viewer's.
        assertEquals(2, videos.size());
        // The current position has to point at the tapped card; the -1 default would make get
        // throw if the extra were missing.
        assertEquals("长江边的日落", ((NewsEntity) videos.get(next.getIntExtra(TikTokDetailActivity.EXTRA_CURRENT_POS, -1))).getTitle());
    }

    @Test
    public void ownerChangesTheZoneCover() throws Exception {
        UserClass user = logIn();
        // A solid 64×48 bitmap written as PNG to the cache gives the picker a real image file to
        // return.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        File picture = new File(app().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app(), MyZoneActivity.class).putExtra("zoneparams", user.userId);
        MyZoneActivity zone = Robolectric.buildActivity(MyZoneActivity.class, intent).setup().visible().get();

        // tap the cover, "从相册选择封面", and the system picker hands back a picture
        zone.findViewById(R.id.zoneBgImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePicView).performClick();
        // Idling the main looper runs the posted work that starts the picker, so the
        // started-for-result intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(zone).getNextStartedActivityForResult().intent;
        // The picker's answer is fed back as RESULT_OK with the file's Uri, as the system picker
        // would return it.
        shadowOf(zone).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the server now answers the picture as the user's cover
        assertTrue(Wait.until(() -> coverOf(user) != null));
        // A cover URL under this backend's base URL shows that the picture was uploaded to this
        // server and stored as the cover.
        assertTrue(coverOf(user).startsWith(backend.baseUrl()));
    }

    @Test
    public void ownZoneInTheOldVersionListsOwnMoments() throws Exception {
        UserClass user = logIn();
        Intent intent = new Intent(app(), MyZoneOldVersion.class).putExtra("zoneparams", user.userId);
        MyZoneOldVersion zone = Robolectric.buildActivity(MyZoneOldVersion.class, intent).setup().visible().get();

        // The title is set without waiting on the network, so it is checked at once.
        assertTrue(withText(zone, "丰都游客的空间") != null);
        assertTrue(Wait.until(() -> withText(zone, "今天的麻辣鸡块真不错") != null));
        // Another user's moment must be absent, showing the list is limited to the zone owner's
        // moments.
        assertNull(withText(zone, "庙会开幕啦，人山人海"));
        // the owner is offered to change the cover
        assertEquals(View.VISIBLE, zone.findViewById(R.id.changeBgLl).getVisibility());
    }
}
