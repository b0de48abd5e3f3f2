/*
 * Keeps one shared list of activities, with both methods synchronized on it. addActivity drops
 * finishing entries and an earlier entry of the same activity before appending. finishAllActivity
 * finishes those still open and empties the list.
 */
package com.seltatro.fengdu.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens of one flow (e.g. the mall's), so that the flow can be closed at once. */
public class ActContainer {

    private static final ActContainer INSTANCE = new ActContainer();
    private final List<Activity> activities = new ArrayList<>();

    public static ActContainer getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // screens closed in the meantime are dropped so they are not kept alive
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Walking backwards lets entries be removed by index without skipping the next one; an
            // activity added again moves to the end.
            if (activities.get(i).isFinishing() || activities.get(i) == activity) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /** Finishes every screen added that is still open, and forgets them all. */
    public synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
