/*
 * Adds two read-outs to the shared banner layout manager. onLayoutChildren keeps the
 * RecyclerView.State. getCurrentPosition scans the attached children for the one nearest the
 * centre.
 */
package com.teltavia.radiotvcomponent.customview.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The radio banner's layout manager: basecomponet's banner layout manager (the centred, snapping
 * carousel) plus what the radio screen reads from it: the RecyclerView's layout state, for
 * smoothScrollToPosition calls made from outside a layout pass, and the position of the item
 * nearest the centre.
 */
public class BannerLayoutManager extends com.teltavia.basecomponet.customview.banner.layout.BannerLayoutManager {

    /**
     * The RecyclerView's own state object, taken at the first layout (it keeps the same one); an
     * empty state before that, so a scroll asked for too early does nothing.
     */
    public RecyclerView.State state = new RecyclerView.State();

    public BannerLayoutManager() {
        super();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before super runs, so the state is already available during the layout pass.
        this.state = state;
        super.onLayoutChildren(recycler, state);
    }

    /**
     * The adapter position of the item whose centre is nearest the centre of the banner, or
     * RecyclerView.NO_POSITION when nothing is laid out.
     */
    public int getCurrentPosition() {
        // Centre of the area inside the padding. Example: width 1080 with 40 padding on each side
        // gives 40 + 1000 / 2 = 540.
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childCenter - center);
            // Strict less-than keeps the first child when two tie. Example with centre 540: child
            // centres 300, 560 and 820 lie 240, 20 and 280 away, so the middle child wins.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest == null ? RecyclerView.NO_POSITION : getPosition(closest);
    }
}
