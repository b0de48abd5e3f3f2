/*
 * Tests the governance home fragment in a bare FragmentActivity against the local BackendRule
 * server. The first test loads the questions, opens the status popup and picks a status, then
 * checks that the list narrows to it. The second opens the ranking column through its menu entry
 * and follows one of its rows to the article screen, carrying the row's id.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.governance.controller.activity.NewListViewActivity;
import com.seltatro.fengdu.governance.controller.fragment.GovernanceHomeFragement;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import server.BackendRule;

/** The governance home: the server's questions, narrowed by the status filter; its ranking column. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Runs before the fragment exists, so its question request goes to this test's server.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    @Test
    public void homeListsQuestionsAndTheStatusFilterNarrowsThem() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GovernanceHomeFragement()).commitNow();
        // Both questions are listed before filtering; the wait covers the asynchronous load.
        assertTrue(Wait.until(() -> withText(host, "建议增设公交站") != null));
        assertNotNull(withText(host, "社保卡如何补办"));

        host.findViewById(R.id.linear_status).performClick();
        PopupWindow statuses = shadowOf(Screens.app()).getLatestPopupWindow();
        View pop = statuses.getContentView();
        // The popup's content is not attached to a laid-out window, so it is measured and laid out
        // at 1080×1920 by hand; a ListView makes its row views only during layout, and withText
        // could find nothing before that.
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1920);
        View accepted = withText(pop, "已受理");
        // The loop climbs to the list's direct child, which is the row that takes the click; the
        // status text has to be inside that list for this to end.
        while (accepted.getParent() != pop.findViewById(R.id.listview_status_pop)) {
            accepted = (View) accepted.getParent();
        }
        accepted.performClick();

        // After filtering, the question not in the accepted state is gone while the accepted one
        // stays.
        assertTrue(Wait.until(() -> withText(host, "社保卡如何补办") == null && withText(host, "建议增设公交站") != null));
    }

    @Test
    public void rankingOpensItsColumnsList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GovernanceHomeFragement()).commitNow();
        Screens.layOut(host);
        host.findViewById(R.id.rl_menu2).performClick();

        // The ranking screen is started from the host activity, so its intent is read from the
        // host's shadow.
        Intent open = shadowOf(host).getNextStartedActivity();
        NewListViewActivity ranking = Robolectric.buildActivity(NewListViewActivity.class, open).setup().visible().get();
        assertEquals("排行榜", ((TextView) ranking.findViewById(R.id.governance_newlist_title)).getText().toString());
        // the column's rows are listed, and a tap opens one
        ListView list = (ListView) ranking.findViewById(R.id.xlvinformationitem);
        // The ListView wraps its adapter in a HeaderViewListAdapter because headers or footers
        // were added, so the row count comes from the wrapped adapter; the wait lasts until the
        // column's rows have arrived.
        assertTrue(Wait.until(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0));
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 0 is built fresh from the adapter and clicked, which relies on the click listener
        // being set inside getView.
        rows.getView(0, null, list).performClick();
        Intent article = shadowOf(ranking).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), article.getComponent().getClassName());
        // The article screen must receive the same item as the clicked row, compared by id.
        assertEquals(((NewListInfo) rows.getItem(0)).id, ((NewListInfo) article.getSerializableExtra("newscontent")).id);
    }
}
