/*
 * Reserves a strip after each qualifying item in getItemOffsets and paints it in onDraw beneath
 * the items. Both go through hasDivider, so the reserved strips and the painted strips match.
 * setParam supplies the colour and thickness, and setNoShowDivider and setOrientation change the
 * rules afterwards.
 */
package com.teltavia.basecomponet.customview.recycleview.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分割线: a gap of size pixels after every item (below it when vertical, to its right when
 * horizontal), painted in the divider colour. The first noShowStart and the last noShowEnd items
 * get no divider.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept to resolve colour resource ids in setParam.
     */
    private final Context context;
    private int orientation;
    private int noShowStart;
    private int noShowEnd;
    /**
     * Thickness in pixels; it is 1 until setParam, so a 1-pixel gap is reserved even before a
     * colour is set.
     */
    private int size = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpacesItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL, 0, 0);
    }

    public SpacesItemDecoration(Context context, int orientation, int noShowStart, int noShowEnd) {
        this.context = context;
        this.orientation = orientation;
        this.noShowStart = noShowStart;
        this.noShowEnd = noShowEnd;
        paint.setStyle(Paint.Style.FILL);
        // Colour 0 makes onDraw skip painting until setParam gives another colour.
        paint.setColor(0);
    }

    /**
     * color is a colour resource id.
     */
    public void setParam(int color, int size) {
        setParam(color, size, true);
    }

    /**
     * isColorRes tells whether color is a resource id (true) or an ARGB value (false).
     */
    public void setParam(int color, int size, boolean isColorRes) {
        // An ARGB value of 0 also turns painting off, since onDraw checks for exactly that value.
        paint.setColor(isColorRes ? ContextCompat.getColor(context, color) : color);
        this.size = size;
    }

    public void setNoShowDivider(int noShowStart, int noShowEnd) {
        this.noShowStart = noShowStart;
        this.noShowEnd = noShowEnd;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private boolean hasDivider(int position, int itemCount) {
        // E.g. noShowStart 1, noShowEnd 2 and 10 items: positions 1 to 7 have a divider.
        return position != RecyclerView.NO_POSITION
                && position >= noShowStart
                && position < itemCount - noShowEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0 || size <= 0) {
            return;
        }
        int itemCount = state.getItemCount();
        // Only attached children are visited, so dividers are drawn just for the items currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts past the child's right margin, where getItemOffsets left the
                // gap, and spans the child's height.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                // In the vertical case the strip starts below the bottom margin and spans the
                // child's width.
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
