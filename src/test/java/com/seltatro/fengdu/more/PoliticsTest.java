package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.type;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.ComplainActivity;
import com.seltatro.fengdu.activity.MyPoliticsPlfActivity;
import com.seltatro.fengdu.activity.PoliticsDetailsActivity;
import com.seltatro.fengdu.activity.PoliticsIssueActivity;
import com.seltatro.fengdu.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendRule;

/** Politics: asking a question (two screens post one), the user's own questions, a question's page, a complaint. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /** "我的政务平台" once it shows title. */
    private MyPoliticsPlfActivity myQuestionsShowing(String title) throws Exception {
        MyPoliticsPlfActivity mine = Robolectric.buildActivity(MyPoliticsPlfActivity.class).setup().get();
        assertTrue(title, Wait.until(() -> withText(mine, title) != null));
        return mine;
    }

    @Test
    public void askedQuestionIsInTheUsersListAndOpensItsPage() throws Exception {
        logIn();
        PoliticsIssueActivity ask = Robolectric.buildActivity(PoliticsIssueActivity.class).setup().get();
        type(ask, R.id.politics_issue_title, "码头缺少遮阳棚");
        type(ask, R.id.politics_issue_content, "名山码头候船处没有遮阳棚，夏天暴晒。");
        ask.findViewById(R.id.politics_issue_submit).performClick();
        assertTrue(Wait.until(ask::isFinishing));

        MyPoliticsPlfActivity mine = myQuestionsShowing("码头缺少遮阳棚");
        ListView list = mine.findViewById(R.id.mypolicts_xlistview);
        View row = (View) withText(list, "码头缺少遮阳棚");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);

        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(PoliticsDetailsActivity.class.getName(), open.getComponent().getClassName());
        PoliticsDetailsActivity details = Robolectric.buildActivity(PoliticsDetailsActivity.class, open).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) details.findViewById(R.id.politics_webview)).getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.baseUrl() + "tab/wz/"));
        assertTrue(new String(Screens.fetch(url), "UTF-8").contains("码头缺少遮阳棚"));
        // a key other than back leaves the page open
        details.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(details.isFinishing());
    }

    @Test
    public void governanceAskScreenPostsToTheUsersList() throws Exception {
        logIn();
        GovernancePoliticsIssueActivity ask = Robolectric.buildActivity(GovernancePoliticsIssueActivity.class).setup().get();
        type(ask, R.id.governance_issue_et_title, "公园厕所无人打扫");
        type(ask, R.id.governance_issue_et_content, "双桂山公园厕所几天没人打扫。");
        ask.findViewById(R.id.governance_issue_submit).performClick();
        assertTrue(Wait.until(ask::isFinishing));

        myQuestionsShowing("公园厕所无人打扫");
    }

    @Test
    public void complaintIsSentAndAcknowledged() throws Exception {
        logIn();
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        type(complain, R.id.complain_title, "夜市噪音扰民");
        type(complain, R.id.complain_content, "滨江路夜市每晚十二点后仍然很吵。");
        type(complain, R.id.complain_phone, "13800000001");
        complain.findViewById(R.id.complain_submit).performClick();
        assertTrue(Wait.until(complain::isFinishing));
        assertEquals("投诉已提交，编号 1", ShadowToast.getTextOfLatestToast());
    }
}
