/*
 * Polling helpers that run Robolectric's main looper from the test thread, so callbacks posted by
 * background threads actually execute. settle runs for a fixed time, and until runs until a
 * condition holds or 20 seconds pass. Both sleep 20 ms between rounds.
 */
package com.seltatro.fengdu.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets background work (xUtils, OkHttp) finish and its results reach the main looper. */
public final class Wait {

    private Wait() {
    }

    /** Idles the main looper for half a second, so that the ends of finished requests run too. */
    public static void settle() throws Exception {
        settle(500);
    }

    /** Idles the main looper for ms milliseconds. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // idle runs only what is queued now; the sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until done says so, for at most 20 s (a loaded machine is slow); false if it never did. */
    public static boolean until(Callable<Boolean> done) throws Exception {
        // At 20 ms a round, this allows roughly a thousand checks before giving up.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so even the first check sees results that were already queued.
            // Exceptions from done propagate to the test.
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
