/*
 * Checks the friend circle's topic screens against a local backend: the topic list's search, its
 * fragment after a recreate, opening a topic from the list, and the newest and hottest tabs of a
 * topic's page. Each test builds real activities, acts on their views and waits on Wait.until for
 * network results to show. Started activities are read from the application shadow and built by
 * hand. firstContent reads the top row of one tab's list so the tab tests can wait on it.
 */
package com.seltatro.fengdu.friend;

import static com.seltatro.fengdu.testsupport.Screens.layOut;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.row;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter;
import com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity;
import com.teltavia.friendcirclecomponent.topiclist.TopicListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The topic list, a topic's page and its moments lists (newest / hottest). */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    /**
     * JUnit makes a new test instance per method, and so a new BackendRule for each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    @Test
    public void searchingTopicsLeavesOnlyTheMatchingOne() throws Exception {
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().visible().get();
        // Both topics must show before searching, so the vanishing check below means filtering,
        // not a list that never loaded.
        assertTrue(Wait.until(() -> withText(list, "丰都美景") != null && withText(list, "随手拍") != null));

        ((EditText) list.findViewById(R.id.searchEt)).setText("美食");
        list.findViewById(R.id.searchTv).performClick();

        // The match is asserted without waiting, because it was already on screen before the
        // search.
        assertTrue(Wait.until(() -> withText(list, "丰都美景") == null));
        assertNotNull(withText(list, "美食探店"));
    }

    @Test
    public void topicListComesBackAfterARestartAsOneList() {
        ActivityController<TopicListActivity> list = Robolectric.buildActivity(TopicListActivity.class).setup();
        // recreate() destroys and rebuilds the activity like a configuration change, and restored
        // fragments come back with it, so a second list added on top would be counted.
        list.recreate();
        int lists = 0;
        for (Fragment fragment : list.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the list container count.
            lists += fragment.getId() == com.teltavia.friendcirclecomponent.R.id.fragmentContainer ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void openingATopicShowsItsMoments() throws Exception {
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().visible().get();
        assertTrue(Wait.until(() -> withText(list, "丰都美景") != null));
        // The click goes to row() of the title, not to the title view itself.
        row(withText(list, "丰都美景")).performClick();

        // peek waits without consuming; the next line then takes the intent.
        assertTrue(Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the detail screen gets its extras.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().visible().get();
        assertTrue(Wait.until(() -> withText(detail, "晒晒身边的好风景") != null));
        // the "最新" list holds the topic's moment and no other
        assertTrue(Wait.until(() -> withText(detail, "名山脚下的清晨，雾气还没散。") != null));
        assertNull(withText(detail, "今天的麻辣鸡块真不错"));
        // its publish button leads to the moment editor, through the login page for a guest
        detail.findViewById(R.id.publishImg).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotListPutsTheMostCommentedMomentFirst() throws Exception {
        UserClass user = logIn();
        // a newer moment in the topic, then a comment on the older one
        Map<String, String> moment = new HashMap<>();
        moment.put("token", user.getToken());
        moment.put("content", "油菜花开了");
        moment.put("momentsTopicIds", ",t1,");
        // The server must answer code 0 for both posts before the screen is opened.
        assertEquals(0, Screens.post(backend.baseUrl(), "moments/sendMomentsInfo.html", moment).get("code").getAsInt());
        Map<String, String> comment = new HashMap<>();
        comment.put("token", user.getToken());
        comment.put("sourceId", "m1");
        comment.put("sourceType", "25");
        comment.put("content", "真美");
        assertEquals(0, Screens.post(backend.baseUrl(), "commentSave.html", comment).get("code").getAsInt());

        // topicId t1 is the topic the new moment was posted to.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", "t1");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().visible().get();
        // Tab 0 must lead with the new moment before the hot tab is tried.
        assertTrue(Wait.until(() -> "油菜花开了".equals(firstContent(detail, 0))));

        ((View) withText(detail, "热门").getParent()).performClick();
        // After the click on the parent of the 热门 label, tab 1 must lead with the older moment
        // that got the comment.
        assertTrue(Wait.until(() -> "名山脚下的清晨，雾气还没散。".equals(firstContent(detail, 1))));
    }

    // ------------------------------------------------------------------ helpers

    /** The content of the first moment of the detail page's list on tab tab, or null. */
    private static String firstContent(TopicDetailActivity detail, int tab) {
        // A RecyclerView that has not been laid out has no children to read.
        layOut(detail);
        FragmentViewPagerAdapter pager = (FragmentViewPagerAdapter)
                ((android.support.v4.view.ViewPager) detail.findViewById(R.id.mainVp)).getAdapter();
        // Tabs 0 and 1 are the newest and hottest pages as the tests use them.
        Fragment page = pager.getFragments().get(tab);
        // A page without a view yet gives null, so the caller's equals check is false instead of
        // throwing.
        if (page.getView() == null) {
            return null;
        }
        RecyclerView list = page.getView().findViewById(R.id.mainRc);
        if (list.getChildCount() == 0) {
            return null;
        }
        // Child 0 is the top row on screen, which is the list's first item only while unscrolled.
        TextView content = list.getChildAt(0).findViewById(R.id.tvTopicContent);
        return content == null ? null : content.getText().toString();
    }
}
