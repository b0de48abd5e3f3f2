/*
 * Tests the points mall against the local BackendRule server, from browsing its sections through
 * redeeming goods, managing delivery addresses and sorting a section's list. Points are earned by
 * posting article reads to the server until serverPoints reports the target. The exchange screen
 * is opened as its detail page would open it, and results are checked both on the server (points
 * left, exchange log) and on screen. The address test shares one AddrListActivity between adding
 * addresses and choosing one to hand back to the exchange screen.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.more.MoreScreens.serverPoints;
import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static com.seltatro.fengdu.testsupport.Wait.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.mall.activity.AddrListActivity;
import com.seltatro.fengdu.mall.activity.ExchangeGoodsActivity;
import com.seltatro.fengdu.mall.activity.ExchangeRecordsActivity;
import com.seltatro.fengdu.mall.activity.MallClassifyListActivity;
import com.seltatro.fengdu.mall.activity.MallMainActivity;
import com.seltatro.fengdu.mall.vo.AddrInfo;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.webview.controller.X5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The points mall: its sections, redeeming goods with the user's points, the exchange log. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Runs before any mall screen is built, so every request reaches this test's server.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /** The user earns points by reading articles (2 each) until the server holds total. */
    private void earnPoints(UserClass user, int total) throws Exception {
        // The server's total is checked before each read, and every read uses a new sourceId so
        // the server counts each one; at 2 points a read, 300 takes 150 reads and 10 takes 5.
        for (int i = 0; serverPoints(backend.baseUrl(), user) < total; i++) {
            Map<String, String> form = new HashMap<>();
            form.put("appId", Configs.appId);
            form.put("token", user.getToken());
            form.put("sourceId", "article-" + i);
            Screens.post(backend.baseUrl(), "readArticlePoint.html", form);
        }
    }

    /** The goods' confirm screen as its detail page opens it, loaded. */
    private ExchangeGoodsActivity openExchange(String goodsId, String name) throws Exception {
        Intent intent = new Intent(app(), ExchangeGoodsActivity.class).putExtra("goodsId", goodsId);
        ExchangeGoodsActivity screen = Robolectric.buildActivity(ExchangeGoodsActivity.class, intent).setup().get();
        TextView goodsName = screen.findViewById(R.id.exchange_goods_name);
        // The wait on the goods' name shows that the screen has loaded its details before the test
        // goes on.
        assertTrue(Wait.until(() -> name.contentEquals(goodsName.getText())));
        return screen;
    }

    @Test
    public void mallShowsItsSectionsWithTheirGoods() throws Exception {
        MallMainActivity mall = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        assertTrue(Wait.until(() -> withText(mall, "生活好物") != null));
        assertNotNull(withText(mall, "数码周边"));
        assertNotNull(withText(mall, "丰都麻辣鸡块"));
    }

    @Test
    public void redeemingWithEnoughPointsSpendsThemAndIsLogged() throws Exception {
        UserClass user = logIn();
        earnPoints(user, 300);
        ExchangeGoodsActivity screen = openExchange("g1", "丰都麻辣鸡块");

        screen.findViewById(R.id.mall_exchange_goods_receive_ways_go_layout).performClick();
        screen.findViewById(R.id.exchange_goods_submit).performClick();
        // The screen finishing itself is the sign that the exchange went through.
        assertTrue(Wait.until(screen::isFinishing));
        // The goods cost exactly the 300 points earned, which leaves 0 on the server.
        assertEquals(0, serverPoints(backend.baseUrl(), user));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), next.getComponent().getClassName());

        ExchangeRecordsActivity records = Robolectric.buildActivity(ExchangeRecordsActivity.class).setup().get();
        // The log line repeats the goods' name, the 300 points spent and the 0 left, so it has to
        // match exactly.
        assertTrue(Wait.until(() -> withText(records, "您兑换了【丰都麻辣鸡块】，消耗积分300,剩余积分0。") != null));
    }

    @Test
    public void redeemingWithTooFewPointsIsRefused() throws Exception {
        UserClass user = logIn();
        earnPoints(user, 10);
        ExchangeGoodsActivity screen = openExchange("g1", "丰都麻辣鸡块");

        screen.findViewById(R.id.mall_exchange_goods_receive_ways_go_layout).performClick();
        screen.findViewById(R.id.exchange_goods_submit).performClick();
        // A refusal is shown only as a toast, so the test waits for its text.
        assertTrue(Wait.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        // The short settle gives a late finish or a late deduction time to show before the two
        // checks below.
        settle(200);
        // The screen stays open and the server still holds the 10 points, so nothing was spent.
        assertFalse(screen.isFinishing());
        assertEquals(10, serverPoints(backend.baseUrl(), user));
    }

    /** The edit field under root whose hint is hint. */
    private static EditText withHint(View root, String hint) {
        // The search goes depth first and returns the first edit field whose hint matches, or null
        // if none does.
        if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = withHint(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds an address through the address list's add form and waits for it in the list. */
    private static void addAddress(AddrListActivity list, String name, String tel, String addr) throws Exception {
        list.findViewById(R.id.mall_addr_list_add).performClick();
        // The add form is an AlertDialog whose fields are found by their hints in the dialog's
        // window.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        View fields = form.getWindow().getDecorView();
        withHint(fields, "收货人").setText(name);
        withHint(fields, "联系电话").setText(tel);
        withHint(fields, "收货地址").setText(addr);
        withHint(fields, "邮编").setText("408200");
        // The positive button saves the address; the wait below lasts until it appears in the
        // list.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> withText(list, name) != null));
    }

    @Test
    public void addedAddressMadeDefaultIsTheOneTheExchangeUses() throws Exception {
        logIn();
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        addAddress(list, "张三", "13900000001", "丰都县名山街道滨江路 1 号");
        addAddress(list, "李四", "13900000002", "丰都县三合街道平都大道 8 号");

        // the second address's "default" mark
        View row = withText(list, "李四");
        ListView rows = list.findViewById(R.id.mall_addr_list_view);
        // The loop climbs from the name to the list row that holds it, so the default mark of that
        // row is clicked and not another's.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mall_addr_list_item_default).performClick();
        // A pause lets the default change reach the server before the exchange screen loads.
        Wait.settle(300);

        Intent intent = new Intent(app(), ExchangeGoodsActivity.class).putExtra("goodsId", "g1");
        // The controller is kept so that the screen can be paused and resumed later, as when it
        // comes back from the list.
        ActivityController<ExchangeGoodsActivity> page = Robolectric.buildActivity(ExchangeGoodsActivity.class, intent).setup();
        TextView addrName = page.get().findViewById(R.id.exchange_goods_addr_name);
        // The default address, 李四, is the one the exchange screen fills in by itself.
        assertTrue(Wait.until(() -> "李四".contentEquals(addrName.getText())));

        // the address picked from the list stays when the screen comes back from it
        page.get().findViewById(R.id.exchange_goods_select_addr_layout).performClick();
        // peek leaves the intent in place, unlike getNextStartedActivityForResult, and the
        // receiveResult below needs this same intent.
        Intent toList = shadowOf(page.get()).peekNextStartedActivityForResult().intent;
        AddrInfo first = null;
        // The list shown earlier is searched for 张三's item; getItemAtPosition can return header
        // rows too, which the instanceof check skips.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof AddrInfo && "张三".equals(((AddrInfo) item).getRecivier())) {
                first = (AddrInfo) item;
            }
        }
        shadowOf(page.get()).receiveResult(toList, Activity.RESULT_OK, new Intent().putExtra("addrInfo", first));
        // Pausing and resuming mimics coming back from the address list, so the check shows that
        // the resume does not reload the default over the picked address.
        page.pause().resume();
        settle(300);
        assertEquals("张三", addrName.getText().toString());
    }

    /** The name shown in the classify list's first row, after laying the screen out. */
    private static boolean firstRowShows(MallClassifyListActivity screen, String name) {
        // Each call lays the screen out again, so the RecyclerView's children show the current
        // order before the first row is read.
        Screens.layOut(screen);
        RecyclerView rows = screen.findViewById(R.id.rvClassifyList);
        // With no children yet there is no first row, so this answers false and the caller's wait
        // keeps polling.
        return rows.getChildCount() > 0 && withText(rows.getChildAt(0), name) != null;
    }

    @Test
    public void sectionListTurnsItsOrderRound() throws Exception {
        Intent intent = new Intent(app(), MallClassifyListActivity.class)
                .putExtra("configCommonTypeId", "m1").putExtra("configCommonTypeName", "生活好物");
        MallClassifyListActivity screen = Robolectric.buildActivity(MallClassifyListActivity.class, intent).setup().get();
        assertTrue(Wait.until(() -> withText(screen, "名山景区门票") != null && withText(screen, "丰都麻辣鸡块") != null));
        // Settling lets the load finish before the first sort tap, so that tap acts on the full
        // list.
        Wait.settle();

        screen.findViewById(R.id.llChangeListSort).performClick();   // fewest points first
        assertTrue(Wait.until(() -> firstRowShows(screen, "丰都麻辣鸡块")));
        Wait.settle();
        screen.findViewById(R.id.llChangeListSort).performClick();   // most points first
        // A second tap turns the order back, so the most expensive goods come first again.
        assertTrue(Wait.until(() -> firstRowShows(screen, "名山景区门票")));
    }
}
