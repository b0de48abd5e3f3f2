/*
 * Static helpers the shell tests share: seeding app state as an earlier run would leave it,
 * launching from WelcomeActivity to the main screen, and reaching the home tab's news list and the
 * server's news endpoint. returningUser must run before startToMain, since the flags it writes
 * decide whether the welcome screen asks for consent or goes on. nextStarted advances the main
 * looper's clock in steps until an activity starts something, and startToMain uses it to follow
 * the welcome screen. The list helpers read F1_firstf.instance, so they only work once the main
 * screen is set up.
 */
package com.seltatro.fengdu.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.F1_firstf;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.activity.welcome.WelcomeActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.db.DBInitDatas;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the shell tests share: the app's start as a returning user, and the first tab's news list. */
final class Shell {

    private Shell() {
    }

    /** The app as an earlier run left it: database seeded, guide seen, privacy consent stored. */
    static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the database, which a first start does only after consent.
        new DBInitDatas(app).initDB();
        // commit writes synchronously, so the flag is stored before the welcome screen reads it.
        app.getSharedPreferences("isFirst", 0).edit().putBoolean("firstOpen", false).commit();
        SPreferencesmyy.setData(app, Configs.KET_AGREE_PRIVACY, true);
    }

    /**
     * Lets background work and the looper's clock run until activity starts another; that intent.
     * The clock moves on so that countdowns and delayed posts run as they would.
     */
    static Intent nextStarted(Activity activity) throws Exception {
        // Fifteen seconds of wall time bound the loop, not looper time. null is returned if
        // nothing is started by then.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 250 ms and runs whatever falls due, so countdowns
            // complete without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A short real sleep gives background threads time to post their results to the looper
            // before the next round.
            Thread.sleep(20);
        }
        return null;
    }

    /** Launches WelcomeActivity and follows it to the main screen it opens. */
    static MainActicityBottomMenu startToMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertNotNull("the welcome screen opened nothing", next);
        assertEquals(MainActicityBottomMenu.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActicityBottomMenu.class, next).setup().get();
    }

    /** The page fragment of the first tab's column pager at position. */
    static Fragment firstTabPage(int position) {
        return ((android.support.v4.app.FragmentStatePagerAdapter) F1_firstf.instance.mViewPager.getAdapter()).getItem(position);
    }

    /** The news list of the first tab's first column. */
    static XListView firstNewsList() {
        // The list is found in the page fragment's view by its id.
        return (XListView) firstTabPage(0).getView().findViewById(R.id.xlvinformationitem);
    }

    /** The list's own adapter, without header and footer rows. */
    static ListAdapter rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps HeaderViewListAdapter so that counts and positions leave out header and footer
        // rows. Any other adapter is returned as is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The news the server lists for a column after lastId (info/news.html), as sent. */
    static JsonArray serverNews(String baseUrl, String columnId, String lastId) throws Exception {
        // Posts appId, columnId and lastId as form fields, so a test can compare a list on screen
        // with what the server sends for that column.
        FormBody form = new FormBody.Builder().add("appId", Configs.appId).add("columnId", columnId)
                .add("lastId", lastId).build();
        Request request = new Request.Builder().url(baseUrl + "info/news.html").post(form).build();
        // try-with-resources closes the response. The reply must hold data.news, or the chained
        // lookups fail and end the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("news");
        }
    }
}
