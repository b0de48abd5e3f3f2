/*
 * Tests the convenience page and the business list, each hosted in a bare FragmentActivity and
 * loaded from the local BackendRule server. The convenience test follows a tap through the hotline
 * screen to the dial intent it starts. The business test checks that the list still loads when no
 * position has been set.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seltatro.fengdu.activity.HotLineCallPhone;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.fragement.BusinessInfoFragment;
import com.seltatro.fengdu.fragement.ConvenienceFragment;
import com.seltatro.fengdu.testsupport.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendRule;

/** The convenience numbers (a tap opens the dialler through the hotline screen) and the business list. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceAndBusinessTest {

    /**
     * A new rule, and so a new backend, is made for each test method.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Must run before show builds a fragment, so its first request reaches this test's server.
        com.teltavia.basecomponet.config.Configs.setURL(backend.baseUrl());
    }

    private static FragmentActivity show(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow runs the transaction at once, so the fragment's views exist when the host is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void convenienceNumberOpensTheDiallerWithIt() throws Exception {
        FragmentActivity host = show(new ConvenienceFragment());
        // The entry shows the name and the number together, and only the number is what the
        // hotline screen then offers.
        String entry = "丰都县人民医院：023-70600003";
        assertTrue(Wait.until(() -> withText(host, entry) != null));
        assertNotNull(withText(host, "生活缴费"));

        withText(host, entry).performClick();
        Intent ask = shadowOf(app()).getNextStartedActivity();
        // The hotline screen is built from the very intent the tap started, so it gets the same
        // extras.
        HotLineCallPhone numbers = Robolectric.buildActivity(HotLineCallPhone.class, ask).setup().get();
        withText(numbers, "023-70600003").performClick();

        Intent dial = shadowOf(app()).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in and places no call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-70600003", dial.getDataString());
    }

    @Test
    public void businessListLoadsWithoutAKnownPosition() throws Exception {
        // no position has come in yet
        Configs.lat = "";
        Configs.lng = "";
        FragmentActivity host = show(new BusinessInfoFragment());
        assertTrue(Wait.until(() -> withText(host, "名山麻辣鱼") != null));
        assertNotNull(withText(host, "高家土特产店"));
    }
}
