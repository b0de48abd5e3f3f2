/*
 * Drives the home tab's search and channel buttons under Robolectric. Each test starts from the
 * main screen as a returning user, with the app pointed at the local backend. The search tests
 * type into the first EditText under the content root, press the view labelled with the search
 * text, and poll the adapter of the first ListView. The channel test toggles columns in
 * ChannelActivity and returns its result to the main screen through a parcel round trip, as a real
 * delivery would. It then compares the tab titles with the selected columns stored in the
 * database, ordered by sortid. find and withText are depth-first lookups that return the first
 * match.
 */
package com.seltatro.fengdu.shell;

import static com.seltatro.fengdu.shell.Shell.returningUser;
import static com.seltatro.fengdu.shell.Shell.startToMain;
import static com.seltatro.fengdu.shell.StartTest.startedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.ChannelActivity;
import com.seltatro.fengdu.activity.NewsSearchActivity;
import com.seltatro.fengdu.activity.firstpage.F1_firstf;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.basecomponet.config.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendRule;

/** From the home tab's top bar: news search and channel management. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchAndChannelsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * startApp sets this before every test; it is the main screen the search and channel screens
     * are started from.
     */
    private MainActicityBottomMenu main;

    @Before
    public void startApp() throws Exception {
        // The base URL must be set before returningUser and startToMain, because startup already
        // talks to the server.
        Configs.setURL(backend.baseUrl());
        returningUser();
        main = startToMain();
    }

    @Test
    public void searchFindsTheServersNewsForTheKeyword() throws Exception {
        // F1_firstf.instance is read as a static field holding the home fragment. Its search
        // button starts NewsSearchActivity, and startedOf takes that intent from main.
        F1_firstf.instance.getView().findViewById(R.id.jump_to_search).performClick();
        Intent open = startedOf(main, NewsSearchActivity.class);
        assertNotNull(open);
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, open).setup().get();
        // android.R.id.content is the parent of the activity's own layout, so lookups stay inside
        // the screen.
        View root = search.findViewById(android.R.id.content);
        ((EditText) find(root, EditText.class)).setText("博闻天下");
        withText(root, "搜索").performClick();

        // The adapter is captured once, so the polling counts on the list keeping this same
        // adapter while results arrive.
        final ListAdapter found = ((ListView) find(root, ListView.class)).getAdapter();
        assertTrue(Wait.until(() -> found.getCount() > 0));
        for (int i = 0; i < found.getCount(); i++) {
            String title = ((NewListInfo) found.getItem(i)).title;
            // The title is also the failure message, so a wrong result shows which title did not
            // match.
            assertTrue(title, title.startsWith("博闻天下"));
        }
    }

    @Test
    public void aKeywordSearchedWhileAnEarlierSearchRunsIsSearchedToo() throws Exception {
        F1_firstf.instance.getView().findViewById(R.id.jump_to_search).performClick();
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, startedOf(main, NewsSearchActivity.class)).setup().get();
        View root = search.findViewById(android.R.id.content);
        EditText box = (EditText) find(root, EditText.class);
        box.setText("丰都");
        withText(root, "搜索").performClick();
        // The second search is issued right after the first without waiting, so both requests may
        // be in flight at the same time.
        box.setText("博闻天下");
        withText(root, "搜索").performClick();

        final ListAdapter found = ((ListView) find(root, ListView.class)).getAdapter();
        assertTrue(Wait.until(() -> found.getCount() > 0));
        // Only the first row is checked; it must belong to the later keyword.
        assertTrue(((NewListInfo) found.getItem(0)).title.startsWith("博闻天下"));
    }

    @Test
    public void channelManagementSavesTheChosenColumnsAndOrder() throws Exception {
        F1_firstf.instance.getView().findViewById(R.id.id_rotat_imageView).performClick();
        Intent open = startedOf(main, ChannelActivity.class);
        assertNotNull(open);
        // delivered passes the intent through a parcel, so the channel screen gets copies rather
        // than the caller's objects.
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, delivered(open)).setup().get();
        View root = channels.findViewById(android.R.id.content);
        // drop 视频, then take it back: it comes last
        withText(root, "视频").performClick();
        withText(root, "直播").performClick();
        withText(root, "视频").performClick();
        withText(root, "完成").performClick();
        // Pressing the finish button must finish the channel screen.
        assertTrue(channels.isFinishing());
        Intent result = shadowOf(channels).getResultIntent();
        // The result is parcelled too and handed to main together with the original request
        // intent.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, delivered(result));
        Wait.until(() -> true);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_scrollview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("推荐", "要闻", "政务", "段子", "活动", "商家", "视频"), titles);
        // Reads the columns under parentCode "380" with isSelected 1, ordered by sortid ascending.
        // Their names must equal the tab titles in the same order.
        List<ColumnsInfo> stored = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication())
                .<ColumnsInfo, Integer>getDao(ColumnsInfo.class).queryBuilder().orderBy("sortid", true)
                .where().eq("parentCode", "380").and().eq("isSelected", 1).query();
        List<String> names = new ArrayList<>();
        for (ColumnsInfo c : stored) {
            names.add(c.name);
        }
        assertEquals(titles, names);
    }

    /** The intent as another activity gets it on a device: through a parcel, its lists copied. */
    private static Intent delivered(Intent intent) {
        // The parcel comes from Parcel's pool; the finally block recycles it even if reading
        // fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The position is rewound to 0 so the intent is read back from the start of what was
            // written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Checks root before its children, so a matching container is returned before anything inside
     * it.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // Only a TextView whose whole text equals text matches; subclasses such as Button and
        // EditText count too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
