/*
 * Drives the daily sign-in button and the message box screen against the backend that BackendRule
 * gives each test, then checks the results by reading the server's records rather than trusting
 * the screens. Each test logs in through Screens.logIn first, so the screens send that stored
 * user's token. The @Before step must run before any screen is built, or the screens' requests
 * would not reach this backend.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.click;
import static com.seltatro.fengdu.testsupport.Screens.logIn;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static com.seltatro.fengdu.user.UserScreens.serverProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.testsupport.Screens;
import com.seltatro.fengdu.testsupport.Wait;
import com.seltatro.fengdu.view.SinginSuccessDialog;
import com.teltavia.usercomponent.messagebox.MessageBoxActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The daily sign-in for points, and the user's message box. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndMessagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Every request the screens make goes to the base URL held here, so it is set to this
        // test's backend before each test.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    /**
     * The balance is read from the server's profile for that user's token, so the assertions see
     * what the server stored and not what a label shows.
     */
    private int points(UserClass user) throws Exception {
        return serverProfile(backend.baseUrl(), user.getToken()).get("point").getAsInt();
    }

    @Test
    public void signInGivesPointsOnceADay() throws Exception {
        UserClass user = logIn("13800000001", "fengdu123");
        MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();

        click(main, R.id.iv_sign);
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof SinginSuccessDialog));
        assertEquals("+5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.home_dialog_singin_point)).getText().toString());
        // The account starts this test with no points, so a total of 5 matches the +5 shown in the
        // dialog.
        assertEquals(5, points(user));

        // The dialog is dismissed so the second tap reaches the button. No toast or dialog is
        // awaited after that tap, so Wait.settle(500) gives any request it sends time to finish. A
        // balance still at 5 shows that signing in twice on one day pays only once.
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.iv_sign);
        Wait.settle(500);
        assertEquals(5, points(user));
    }

    @Test
    public void messageBoxListsTheUsersOwnMessages() throws Exception {
        // the other user follows this one, which the server tells this one in a message
        UserClass other = logIn("13800000002", "abc12345");
        // The follow is posted straight to the server as the other user, so the only message in
        // this user's box is the one the follow produces. User 10001 is the account of the first
        // phone number, as ThirdAccountTest also shows.
        Map<String, String> form = new HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", other.getToken());
        form.put("userId", "10001");
        form.put("type", "1");
        // The server answers the follow with code 0 when it accepts it.
        assertEquals(0, Screens.post(backend.baseUrl(), "my/follow.html", form).get("code").getAsInt());

        logIn("13800000001", "fengdu123");
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.message_box_list);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));

        // The decor view is measured and laid out at a fixed 1080 by 1920, so the RecyclerView
        // creates and binds its rows before withText searches them for text.
        View root = box.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Exactly one row means the box holds only the follow message, with nothing from any other
        // account.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "新的关注"));
        assertNotNull(withText(list, "名山小编 关注了你"));
    }
}
