/*
 * Gives subclasses coordinate conversion and child geometry that includes decoration insets and
 * margins; subclasses do the layout itself. Positions are worked out relative to the origin the
 * subclass reports and converted with actualX. The helpers below then measure, locate and test the
 * placed children.
 */
package com.teltavia.basecomponet.customview.recycleview.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager base that places children in a virtual coordinate system whose origin is a point
 * of the layout chosen by the subclass (getOriginXInActualCoordinate/YInActualCoordinate). actualX
 * and virtualX convert between the two systems, e.g. with the origin at x = 540 the virtual
 * x -100 is the actual x 440. The child helpers measure decorated bounds including margins.
 */
public abstract class VirtualCoordinateLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Actual x (layout pixels) of the virtual origin.
     */
    public abstract int getOriginXInActualCoordinate();

    /**
     * Actual y (layout pixels) of the virtual origin.
     */
    public abstract int getOriginYInActualCoordinate();

    /**
     * Both conversions call the origin getter each time, so they follow an origin that moves.
     */
    public int actualX(int virtualX) {
        return virtualX + getOriginXInActualCoordinate();
    }

    public int virtualX(int actualX) {
        return actualX - getOriginXInActualCoordinate();
    }

    private static RecyclerView.LayoutParams lp(View child) {
        return (RecyclerView.LayoutParams) child.getLayoutParams();
    }

    public int decoratedMeasuredWidth(View child) {
        // Before the child is measured, its measured width is 0, so this gives only the insets and
        // margins.
        return getDecoratedMeasuredWidth(child) + lp(child).leftMargin + lp(child).rightMargin;
    }

    public int decoratedMeasuredHeight(View child) {
        return getDecoratedMeasuredHeight(child) + lp(child).topMargin + lp(child).bottomMargin;
    }

    /**
     * Left edge of the child including its decoration and left margin.
     */
    public int decoratedStart(View child) {
        return getDecoratedLeft(child) - lp(child).leftMargin;
    }

    /**
     * Right edge of the child including its decoration and right margin.
     */
    public int decoratedEnd(View child) {
        return getDecoratedRight(child) + lp(child).rightMargin;
    }

    public int decoratedCenterX(View child) {
        // E.g. decorated left 100, left margin 10, decorated measured width 200 and margins of 10
        // each: start 90, width 220, centre 90 + 110 = 200; odd widths round down.
        return decoratedStart(child) + decoratedMeasuredWidth(child) / 2;
    }

    /**
     * True when no part of the child lies inside the layout's width.
     */
    public boolean getInvisibleInDisplayArea(View child) {
        // Touching an edge counts as invisible: a child ending exactly at 0, or starting exactly
        // at getWidth(), is out.
        return decoratedStart(child) >= getWidth() || decoratedEnd(child) <= 0;
    }

    /**
     * Index among the attached children of the child showing the same adapter position, or -1.
     */
    public int indexInLayout(View child) {
        // Matches by adapter position rather than by identity; the scan is linear in the number of
        // attached children.
        int position = getPosition(child);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != null && getPosition(c) == position) {
                return i;
            }
        }
        return -1;
    }
}
