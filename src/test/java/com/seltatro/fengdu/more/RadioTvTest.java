/*
 * Drives the radio and live TV screens under Robolectric against the backend that BackendRule
 * serves. Each test checks that station lists load from the server and that tapping a row makes
 * the media player open the expected stream address. setUp points the app's base URL at the rule's
 * server. It also installs a ShadowMediaPlayer info provider that records every DataSource into
 * opened, so a test reads the stream that was opened last. row finds a tappable row by climbing
 * from a matching text view to the direct child of a visible list with the given id. awaitRequests
 * blocks until the app's OkHttp dispatcher has no call running or queued.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.layOut;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.basecomponet.entity.ColumnsInfo;
import com.teltavia.basecomponet.fragmentgenerator.GeneratorFragmentActivity;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.xiaojinzi.component.impl.Router;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.BackendRule;

/** Radio and TV: the stations the server lists, and tapping one plays its live stream. */
@RunWith(RobolectricTestRunner.class)
public class RadioTvTest {

    /**
     * Gives each test its own server; backend.baseUrl() is the root of every address the tests
     * build.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The streams the player opened, in order. */
    private final List<DataSource> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // This must run before any screen is built, because the app's requests take their host
        // from Configs.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
        // Robolectric's media player asks this provider about each data source it prepares. The
        // provider answers every source with a 60_000 ms duration and records it, so opened holds
        // the sources in the order the player asked about them.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    /** The row of a station list (id listId) that shows name, or null. */
    private static View row(Activity screen, int listId, String name) {
        // Laying out first makes the list rows exist and lets isShown reflect real visibility.
        layOut(screen);
        List<View> lists = new ArrayList<>();
        // Every view carrying listId is gathered, because several pager pages can each hold a list
        // with the same id.
        collect(screen.getWindow().getDecorView(), listId, lists);
        for (View list : lists) {
            View found = withText(list, name);
            // A list that is not shown, such as an off-screen page, is skipped even if it holds
            // the name. The row returned is therefore one the user could tap.
            if (found != null && list.isShown()) {
                // Climbs from the matched text to the list's direct child, which is the row view.
                // For example, the chain TextView, then row layout, then list stops at the row
                // layout. withText searched inside list, so the loop always reaches it.
                while (found.getParent() != list) {
                    found = (View) found.getParent();
                }
                return found;
            }
        }
        // Returning null lets Wait.until keep polling until the list fills.
        return null;
    }

    /**
     * Walks the tree depth first. A view whose id matches is added and its children are still
     * searched, so nested views sharing the id are all collected.
     */
    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    /** Waits until the app's Retrofit calls have all been answered and their answers have run. */
    private static void awaitRequests() throws Exception {
        // Reads RetrofitUtil's private static client by reflection. get(null) works because the
        // field is static, but the cast gives null if no client has been built yet.
        Field client = RetrofitUtil.class.getDeclaredField("sClient");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // A sum of zero means no request is running or waiting in the dispatcher.
        assertTrue(Wait.until(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0));
        // Finished calls still post their answers to the main thread, so this gives those
        // callbacks time to run.
        Wait.settle(100);
    }

    @Test
    public void radioListsTheServersStationsAndTappingOnePlaysIt() throws Exception {
        // the "听广播" column as the home page opens it
        ColumnsInfo column = new ColumnsInfo();
        column.id = "radio";
        column.name = "听广播";
        // The column goes into the "columnInfo" extra; templetCode is the value the test sets to
        // reach the broadcast page.
        column.templetCode = "BROADCAST_PLF";
        Intent intent = new Intent(app(), GeneratorFragmentActivity.class).putExtra("columnInfo", column);
        GeneratorFragmentActivity screen = Robolectric.buildActivity(GeneratorFragmentActivity.class, intent).setup().visible().get();

        String station = "丰都人民广播电台 FM92.6";
        // Polls until the named station's row shows in a visible station list.
        assertTrue(Wait.until(() -> row(screen, R.id.radioItemRc, station) != null));
        assertNotNull(row(screen, R.id.radioItemRc, "丰都新闻综合 AM1215"));
        assertNotNull(withText(screen, "本地电台"));
        assertNotNull(withText(screen, "市级电台"));
        // the screen asks for its stations twice (initView and loadData), and each answer starts
        // the list anew with nothing playing: tap once both have come
        awaitRequests();

        // The row is looked up again after awaitRequests, because a later answer may have rebuilt
        // the list and replaced the earlier row view.
        row(screen, R.id.radioItemRc, station).performClick();

        TextView info = screen.findViewById(R.id.tvRadioInfo);
        // contentEquals compares against the CharSequence the TextView holds without converting it
        // to a String.
        assertTrue(Wait.until(() -> ("正在收听：" + station).contentEquals(info.getText())));
        assertTrue(Wait.until(() -> !opened.isEmpty()));
        // Only the last opened source is compared, so any source opened earlier does not affect
        // the result.
        assertEquals(DataSource.toDataSource(backend.baseUrl() + "files/radiotv/live/fd-fm926.wav"), opened.get(opened.size() - 1));
    }

    @Test
    public void radioComesBackAfterARestartWithOnePagePerCategory() throws Exception {
        ColumnsInfo column = new ColumnsInfo();
        column.id = "radio";
        column.templetCode = "BROADCAST_PLF";
        Intent intent = new Intent(app(), GeneratorFragmentActivity.class).putExtra("columnInfo", column);
        // The controller is kept rather than the activity so that recreate can be called on it.
        ActivityController<GeneratorFragmentActivity> screen = Robolectric.buildActivity(GeneratorFragmentActivity.class, intent).setup().visible();
        awaitRequests();
        // recreate tears the activity down and rebuilds it from saved state. The fragment manager
        // therefore restores the old pages before the new requests answer.
        screen.recreate();
        awaitRequests();
        ViewPager pager = screen.get().findViewById(R.id.mainVp);
        // the pages the restart brought back make way for the new list's
        int pages = 0;
        // Counts the child fragments of the generator fragment whose container is the pager
        // mainVp.
        for (Fragment page : screen.get().getSupportFragmentManager().findFragmentById(R.id.generator_fragment_container)
                .getChildFragmentManager().getFragments()) {
            pages += page.getId() == R.id.mainVp ? 1 : 0;
        }
        // Equal counts mean no restored page lingers beside the new adapter's pages; for example,
        // 2 categories give 2 pages, not 4.
        assertEquals(pager.getAdapter().getCount(), pages);
    }

    @Test
    public void liveTvListsTheServersChannelsAndTappingOnePlaysIt() throws Exception {
        // A bare FragmentActivity hosts the TV fragment, so no column screen is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Fragment tv = Router.with("radiotv.tvfragment").navigate();
        // commitNow attaches the fragment synchronously, so its view exists before the polling
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tv).commitNow();

        String channel = "丰都生活频道";
        // The TV list is looked up under the same radioItemRc id as the radio list.
        assertTrue(Wait.until(() -> row(host, R.id.radioItemRc, channel) != null));
        assertNotNull(withText(host, "本地频道"));

        row(host, R.id.radioItemRc, channel).performClick();

        assertTrue(Wait.until(() -> !opened.isEmpty()));
        assertEquals(DataSource.toDataSource(backend.baseUrl() + "files/radiotv/live/fd-tv2.wav"), opened.get(opened.size() - 1));
    }
}
