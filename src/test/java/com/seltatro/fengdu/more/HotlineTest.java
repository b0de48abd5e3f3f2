package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.more.MoreScreens.app;
import static com.seltatro.fengdu.more.MoreScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltatro.fengdu.activity.HotLineCallPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hotline's numbers: tapping one hands it to the dialler. */
@RunWith(RobolectricTestRunner.class)
public class HotlineTest {

    @Test
    public void tappingANumberOpensTheDialler() {
        // as the hotline list opens it for an entry with two numbers
        Intent intent = new Intent(app(), HotLineCallPhone.class).putExtra("phonesString", "023-70600100,12345");
        HotLineCallPhone screen = Robolectric.buildActivity(HotLineCallPhone.class, intent).setup().get();

        withText(screen, "12345").performClick();

        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        assertTrue(screen.isFinishing());
    }
}
