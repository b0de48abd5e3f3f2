/*
 * getItemOffsets reserves a gap around each cell, and onDraw paints filled rectangles into those
 * gaps with one shared Paint. Both work out the column and the last row from the adapter position
 * and the span count through the same two helpers, so the painted lines land in the reserved
 * space. The Builder turns dimension resources into pixels before building.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the cells of a grid RecyclerView: verticalSpan thick between columns,
 * horizontalSpan thick between rows; under the last row only when showLastLine. Built with
 * {@link Builder}.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        mHorizontalSpan = horizontalSpan;
        mVerticalSpan = verticalSpan;
        mShowLastLine = showLastLine;
        mPaint.setColor(color);
    }

    /**
     * Any layout manager other than GridLayoutManager counts as one column, so every item is
     * column 0 and no gap between columns is reserved or drawn.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /**
     * Rounds the row count up: 7 items in 3 columns give (7+2)/3 = 3 rows, so position 6 is in the
     * last row (6/3 = 2) and position 5 is not; with 0 items rows is 0 and no position matches.
     */
    private static boolean isLastRow(int position, int count, int spanCount) {
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets from here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        int column = position % spanCount;
        // Each cell gives up an even share of the column gaps, so all cells keep the same width.
        int left = column * mVerticalSpan / spanCount;
        // With 3 columns and a 30 px span, columns 0, 1 and 2 get left/right insets of 0/20, 10/10
        // and 20/0, so every cell loses 20 px and each pair of touching insets adds up to 30 px.
        int right = mVerticalSpan - (column + 1) * mVerticalSpan / spanCount;
        // Every cell keeps its row gap underneath except cells in the last row when showLastLine
        // is false.
        int bottom = (!mShowLastLine && isLastRow(position, count, spanCount)) ? 0 : mHorizontalSpan;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line under the cell.
            if (mShowLastLine || !isLastRow(position, count, spanCount)) {
                int top = child.getBottom() + lp.bottomMargin;
                // The line runs mVerticalSpan past the cell's right edge, so it also fills the
                // corner where a row gap crosses a column gap.
                c.drawRect(child.getLeft() - lp.leftMargin, top,
                        child.getRight() + lp.rightMargin + mVerticalSpan, top + mHorizontalSpan, mPaint);
            }
            // The line right of the cell, except after the last column.
            if ((position + 1) % spanCount != 0) {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop() - lp.topMargin, left + mVerticalSpan,
                        child.getBottom() + lp.bottomMargin, mPaint);
            }
        }
    }

    /** Spans come as dimension resources. */
    public static class Builder {
        private final Context mContext;
        /**
         * Both spans stay 0 px, meaning no gap, unless their setter is called.
         */
        private int mHorizontalSpan;
        private int mVerticalSpan;
        private boolean mShowLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            mHorizontalSpan = mContext.getResources().getDimensionPixelSize(horizontalSpan);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            mVerticalSpan = mContext.getResources().getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(mHorizontalSpan, mVerticalSpan, Color.parseColor("#E5E5E5"), mShowLastLine);
        }
    }
}
