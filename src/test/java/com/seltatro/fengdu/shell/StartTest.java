/*
 * Robolectric tests that start the app against the server held by the backend rule and check the
 * main screen's tabs, the news list and the screens its taps open. Before each test the app's base
 * URL is pointed at that server, and Shell's returningUser runs. Each test then gets the main
 * activity from Shell.startToMain. Some tests read the list through Shell and ask the server for
 * the same page directly, then compare the two. The private helpers tap each column of a tab bar,
 * find the main screen's single visible tab, and pull started intents out of Shell one at a time
 * until one matches.
 */
package com.seltatro.fengdu.shell;

import static com.seltatro.fengdu.shell.Shell.firstNewsList;
import static com.seltatro.fengdu.shell.Shell.returningUser;
import static com.seltatro.fengdu.shell.Shell.rows;
import static com.seltatro.fengdu.shell.Shell.serverNews;
import static com.seltatro.fengdu.shell.Shell.startToMain;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.TvActivity;
import com.seltatro.fengdu.activity.firstpage.F1_firstf;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.activity.secondpage.F2_secondf;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.famous.controller.fragment.FamousFragment;
import com.seltatro.fengdu.fragement.ActivityFragment;
import com.seltatro.fengdu.fragement.BusinessInfoFragment;
import com.seltatro.fengdu.fragement.ConvenienceFragment;
import com.seltatro.fengdu.fragement.FindNewFragment;
import com.seltatro.fengdu.fragement.HomePagerFragement;
import com.seltatro.fengdu.fragement.HotlineFragment;
import com.seltatro.fengdu.fragement.LiveFragment;
import com.seltatro.fengdu.fragement.MyPersonFragement;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.fragement.NewPoliticsPlfFragment;
import com.seltatro.fengdu.fragement.NewsListNormalFragment;
import com.seltatro.fengdu.fragement.NomalLinkFragment;
import com.seltatro.fengdu.fragement.PloticsAndReportFragment;
import com.seltatro.fengdu.fragement.SatinFragment;
import com.seltatro.fengdu.fragement.ShortVideoFragment;
import com.seltatro.fengdu.governance.controller.fragment.GovernanceHomeFragement;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.view.XListView;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.basecomponet.config.Configs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

import server.BackendRule;

/** The app's start and its main screen: welcome, columns from the server, the news list, the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The rule's base URL is used twice: once to configure the app, and again by serverNews to
     * fetch the pages the list is compared against.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // This runs in the @Before method, so the URL is set before any screen starts and every
        // request made during start goes to the rule's server.
        Configs.setURL(backend.baseUrl());
        returningUser();
    }

    @Test
    public void startCountsDownToTheMainScreenWithTheServersColumns() throws Exception {
        // startToMain gives back the main activity once the start screen has handed over to it.
        MainActicityBottomMenu main = startToMain();

        // the home tab's columns are the server's children of 首页; the first start seeded none
        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_scrollview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null". A tab without text then fails the
            // list comparison below instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // The order matters: these eight columns line up index for index with the eight page
        // classes checked in homeBarColumnsShowTheirScreens.
        assertEquals(Arrays.asList("推荐", "视频", "直播", "要闻", "政务", "段子", "活动", "商家"), titles);
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_bottom_menu1)).getText().toString());
    }

    @Test
    public void firstColumnListsTheServersNewsAndATapOpensTheArticle() throws Exception {
        MainActicityBottomMenu main = startToMain();
        final XListView list = firstNewsList();
        // An empty last id asks for the first page of column 385, the same page the first list
        // should show.
        JsonArray sent = serverNews(backend.baseUrl(), "385", "");
        // The list loads asynchronously, so Wait.until keeps polling until the counts match.
        // assertTrue fails the test if it never does.
        assertTrue(Wait.until(() -> rows(list).getCount() == sent.size()));
        NewListInfo first = (NewListInfo) rows(list).getItem(0);
        assertEquals(sent.get(0).getAsJsonObject().get("id").getAsString(), first.id);
        assertEquals(sent.get(0).getAsJsonObject().get("title").getAsString(), first.title);

        // A null convertView makes the adapter build a fresh row, and clicking it fires that row's
        // click handling.
        rows(list).getView(0, null, list).performClick();
        Intent open = startedOf(main, X5Activity.class);
        assertNotNull("the tap opened no article", open);
        // The article screen receives the whole row as the Serializable extra "newscontent".
        // Matching ids shows the tapped row was passed on.
        assertEquals(first.id, ((NewListInfo) open.getSerializableExtra("newscontent")).id);
    }

    @Test
    public void loadMoreAppendsTheServersNextPage() throws Exception {
        startToMain();
        final XListView list = firstNewsList();
        JsonArray firstPage = serverNews(backend.baseUrl(), "385", "");
        assertTrue(Wait.until(() -> rows(list).getCount() == firstPage.size()));
        // The last row's id is the cursor for the next page. With a first page of 10 rows, item
        // 9's id is sent.
        String lastId = ((NewListInfo) rows(list).getItem(firstPage.size() - 1)).id;
        JsonArray secondPage = serverNews(backend.baseUrl(), "385", lastId);

        list.mFooterView.performClick();
        // The list must grow by the whole second page: for example 10 + 10 = 20 rows.
        assertTrue(Wait.until(() -> rows(list).getCount() == firstPage.size() + secondPage.size()));
        // Index firstPage.size() is the first appended row, so it has to be the second page's
        // first item.
        NewListInfo appended = (NewListInfo) rows(list).getItem(firstPage.size());
        assertEquals(secondPage.get(0).getAsJsonObject().get("id").getAsString(), appended.id);
        // This catches a next page that merely repeats the first page's head.
        assertTrue(!appended.id.equals(((NewListInfo) rows(list).getItem(0)).id));
    }

    @Test
    public void mainScreenComesBackAfterARestartWithOneHomeTab() throws Exception {
        MainActicityBottomMenu main = startToMain();
        // The second activity is built from the same intent, and recreate then tears it down and
        // builds it again within one controller.
        ActivityController<MainActicityBottomMenu> again = Robolectric.buildActivity(MainActicityBottomMenu.class, main.getIntent()).setup();
        again.recreate();
        assertEquals(F1_firstf.class, shownTab(again.get()));
        // F1_firstf.instance is read after the recreate. A column count above zero shows the
        // rebuilt home tab got its columns back.
        assertTrue(F1_firstf.instance.mViewPager.getAdapter().getCount() > 0);
    }

    @Test
    public void mainScreenComesBackAfterTheProcessWasKilledWithItsNews() throws Exception {
        MainActicityBottomMenu main = startToMain();
        ActivityController<MainActicityBottomMenu> before = Robolectric.buildActivity(MainActicityBottomMenu.class, main.getIntent()).setup();
        Bundle saved = new Bundle();
        // Saving state and then running the activity to destroyed copies what the system does
        // before it kills the process.
        before.saveInstanceState(saved).pause().stop().destroy();
        // the system makes the pages anew from the saved state, without the app's constructors
        ActivityController<MainActicityBottomMenu> again = Robolectric.buildActivity(MainActicityBottomMenu.class, main.getIntent()).setup(saved);
        assertEquals(F1_firstf.class, shownTab(again.get()));
        ViewPager pager = F1_firstf.instance.mViewPager;
        // instantiateItem hands back the page the pager holds for position 0, which here is the
        // one restored from the saved bundle.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        XListView list = (XListView) shown.getView().findViewById(R.id.xlvinformationitem);
        // Only "more than zero" is required, since this test fetches no server page to compare
        // against.
        assertTrue(Wait.until(() -> rows(list).getCount() > 0));
    }

    @Test
    public void bottomTabsShowTheirScreens() throws Exception {
        MainActicityBottomMenu main = startToMain();
        assertEquals(F1_firstf.class, shownTab(main));
        main.findViewById(R.id.rl_bottom_menu2).performClick();
        assertEquals(NewsListNormalFragment.class, shownTab(main));
        main.findViewById(R.id.rl_bottom_menu3).performClick();
        assertEquals(F2_secondf.class, shownTab(main));
        main.findViewById(R.id.rl_bottom_menu5).performClick();
        assertEquals(MyPersonFragement.class, shownTab(main));
        // Going back to the first bottom tab checks that the home tab shows again after the
        // others.
        main.findViewById(R.id.rl_bottom_menu1).performClick();
        assertEquals(F1_firstf.class, shownTab(main));
    }

    @Test
    public void shortVideoRowOpensTheShortVideoScreen() throws Exception {
        MainActicityBottomMenu main = startToMain();
        final XListView list = firstNewsList();
        assertTrue(Wait.until(() -> rows(list).getCount() > 0));
        int row = 0;
        // The loop scans for the first row whose videoFormat is "2". The assertion below shows
        // that tapping such a row starts TikTokDetailActivity.
        while (!"2".equals(((NewListInfo) rows(list).getItem(row)).videoFormat)) {
            row++;
        }
        NewListInfo video = (NewListInfo) rows(list).getItem(row);
        rows(list).getView(row, null, list).performClick();
        Intent open = startedOf(main, TikTokDetailActivity.class);
        assertNotNull("the tap opened no short video", open);

        // the page has only the row: it asks the server for the video's detail and shows it
        TikTokDetailActivity page = Robolectric.buildActivity(TikTokDetailActivity.class, open).setup().visible().get();
        // Both the row's title and the fixed source label must appear. Together they show that the
        // detail fetched from the server was rendered.
        assertTrue(Wait.until(() -> withText(page, video.title) != null && withText(page, "丰都融媒") != null));
    }

    @Test
    public void homeBarColumnsShowTheirScreens() throws Exception {
        MainActicityBottomMenu main = startToMain();
        // One entry is checked per home column, in tab order, and the first two columns both use
        // the list page.
        assertEquals(Arrays.asList(NewListFragement.class, NewListFragement.class, LiveFragment.class, HomePagerFragement.class,
                PloticsAndReportFragment.class, SatinFragment.class, ActivityFragment.class, NomalLinkFragment.class),
                tapEachColumn((TabLayout) main.findViewById(R.id.id_scrollview), F1_firstf.instance.mViewPager,
                        Shell::firstTabPage));
    }

    @Test
    public void linkColumnReloadsAfterTheLoginItsPageAskedFor() throws Exception {
        MainActicityBottomMenu main = startToMain();
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.id_scrollview)).getChildAt(0)).getChildAt(7).performClick();
        NomalLinkFragment link = (NomalLinkFragment) Shell.firstTabPage(7);
        assertTrue(Wait.until(() -> link.isResumed()));
        // The X5 WebView wraps a platform WebView. Unwrapping it lets Robolectric's shadow count
        // reloads.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) link.getView().findViewById(R.id.nomal_link_web)).getView();
        int reloads = shadowOf(page).getReloadInvocations();
        // Calling onActivityResult directly with the login request code and RESULT_OK stands in
        // for the login page returning.
        link.onActivityResult(JavascriptInterfaceUtils.REQUEST_LOGIN_WEBVIEW, Activity.RESULT_OK, null);
        // Exactly one reload is expected on top of the baseline read before the call.
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void homeColumnOpensTheNewspaperTheTvColumnsAndTheServices() throws Exception {
        MainActicityBottomMenu main = startToMain();
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.id_scrollview)).getChildAt(0)).getChildAt(3).performClick();
        HomePagerFragement home = (HomePagerFragement) Shell.firstTabPage(3);
        // The test also waits for llHomeAct to exist, because the clicks below need the inflated
        // page.
        assertTrue(Wait.until(() -> home.isResumed() && home.getView().findViewById(R.id.llHomeAct) != null));

        home.getView().findViewById(R.id.llHomeAct).performClick();
        // Each startedOf call consumes started intents. Reading right after each click therefore
        // pairs every intent with the click that caused it.
        Intent paper = startedOf(main, X5Activity.class);
        assertTrue(((NewListInfo) paper.getSerializableExtra("newscontent")).url.endsWith("page/newspaper.html"));
        home.getView().findViewById(R.id.llHomeTousu).performClick();
        Intent service = startedOf(main, X5Activity.class);
        assertTrue(((NewListInfo) service.getSerializableExtra("newscontent")).url.endsWith("page/service.html"));

        home.getView().findViewById(R.id.llHomeLife).performClick();
        // TvActivity is built from the intent the llHomeLife tap started, and startedOf fails with
        // null if no such start happened.
        TvActivity tv = Robolectric.buildActivity(TvActivity.class, startedOf(main, TvActivity.class)).setup().get();
        ViewPager pager = (ViewPager) tv.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList(NewsListNormalFragment.class, NewListFragement.class, NewListFragement.class, NomalLinkFragment.class, X5Fragment.class,
                GovernanceHomeFragement.class, BusinessInfoFragment.class, BusinessInfoFragment.class),
                tapEachColumn((TabLayout) tv.findViewById(R.id.tabLayout), pager,
                        i -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
    }

    @Test
    public void thirdTabColumnsShowTheirScreens() throws Exception {
        MainActicityBottomMenu main = startToMain();
        main.findViewById(R.id.rl_bottom_menu3).performClick();
        assertEquals(F2_secondf.class, shownTab(main));
        F2_secondf tab = F2_secondf.instance;
        // The third tab has ten columns. The first and the last both use the list page.
        assertEquals(Arrays.asList(NewListFragement.class, NewPoliticsPlfFragment.class, FindNewFragment.class, FamousFragment.class,
                ConvenienceFragment.class, HotlineFragment.class, ActivityFragment.class, NomalLinkFragment.class,
                ShortVideoFragment.class, NewListFragement.class),
                tapEachColumn((TabLayout) tab.getView().findViewById(R.id.id_scrollview), tab.mViewPagerSecond,
                        i -> ((FragmentStatePagerAdapter) tab.mViewPagerSecond.getAdapter()).getItem(i)));
    }

    /** Taps each column of the bar in turn; the class of the page shown after each tap. */
    private static List<Class<?>> tapEachColumn(TabLayout bar, ViewPager pager, IntFunction<Fragment> pageAt) throws Exception {
        // Child 0 of a TabLayout is the strip holding one view per tab, so clicking child i
        // selects tab i.
        ViewGroup strip = (ViewGroup) bar.getChildAt(0);
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).performClick();
            Fragment page = pageAt.apply(i);
            // ViewPager gives the current page a true user-visible hint. Together with resumed,
            // this means the page really is the one on screen, and the message names the column
            // that timed out.
            assertTrue("column " + i, Wait.until(() -> page.isResumed() && page.getUserVisibleHint()));
            // Tab i has to move the pager to page i, or pageAt(i) would be checking the wrong
            // page.
            assertEquals(i, pager.getCurrentItem());
            shown.add(page.getClass());
        }
        return shown;
    }

    /** The one tab fragment of the main screen now shown. */
    private static Class<?> shownTab(MainActicityBottomMenu main) throws Exception {
        Wait.until(() -> true);
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the main content container count, and only if they are visible, so
            // pages nested inside a tab are ignored.
            if (f.getId() == R.id.fl_mainbottom_content && f.isVisible()) {
                // A second visible match fails with "two tabs shown". If no match is found, the
                // method returns null.
                assertEquals("two tabs shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** The next activity of type started (others the screen started on the way are passed over). */
    static Intent startedOf(android.app.Activity from, Class<?> type) throws Exception {
        Intent next;
        // Each nextStarted call takes one started intent. Intents skipped here are gone for later
        // calls, and null means none are left.
        while ((next = Shell.nextStarted(from)) != null) {
            // The match is on the component's class name, so only intents that name their target
            // class can match.
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Null is returned when no remaining start matches, and callers either assert non-null or
        // would fail when they use it.
        return null;
    }
}
