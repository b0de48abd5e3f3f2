/*
 * Computes each cell's left and right offsets from its column, so every cell gives up the same
 * width while neighbouring offsets add up to spacing. Top and bottom depend on whether the cell is
 * in the first row.
 */
package com.teltavia.basecomponet.customview.recycleview.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: spacing pixels between the cells of a grid; with includeEdge the outer edges get the
 * same spacing. The last endFromSize items (e.g. a load-more footer) get no spacing.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 0 means: read the span count from the GridLayoutManager at layout time.
     */
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    /**
     * Count of trailing items left without spacing, 0 by default; e.g. with 21 items and 1,
     * position 20 gets none.
     */
    private int endFromSize;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        this(0, spacing, includeEdge);
    }

    public GridSpaceItemDecoration setEndFromSize(int endFromSize) {
        this.endFromSize = endFromSize;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - endFromSize) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spans = spanCount;
        if (spans <= 0) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        }
        // The column assumes that each item takes one span.
        int column = position % spans;
        if (includeEdge) {
            // E.g. 3 spans and spacing 30: the columns get left/right 30/10, 20/20 and 10/30, so
            // each inner gap sums to 30 and each cell gives up 40.
            outRect.left = spacing - column * spacing / spans;
            outRect.right = (column + 1) * spacing / spans;
            if (position < spans) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same 3 spans and 30: 0/20, 10/10 and 20/0, so the outer edges stay flush.
            outRect.left = column * spacing / spans;
            outRect.right = spacing - (column + 1) * spacing / spans;
            if (position >= spans) {
                outRect.top = spacing;
            }
        }
    }
}
