package com.teltavia.basecomponet.customview.recycleview.layoutmanager

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Layout manager base that places children in a virtual coordinate system whose origin is a point
 * of the layout chosen by the subclass (getOriginXInActualCoordinate/YInActualCoordinate). actualX
 * and virtualX convert between the two systems, e.g. with the origin at x = 540 the virtual
 * x -100 is the actual x 440. The child helpers measure decorated bounds including margins.
 */
abstract class VirtualCoordinateLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Actual x (layout pixels) of the virtual origin.
     */
    abstract fun getOriginXInActualCoordinate(): Int

    /**
     * Actual y (layout pixels) of the virtual origin.
     */
    abstract fun getOriginYInActualCoordinate(): Int

    fun actualX(virtualX: Int): Int = virtualX + getOriginXInActualCoordinate()

    fun virtualX(actualX: Int): Int = actualX - getOriginXInActualCoordinate()

    fun actualY(virtualY: Int): Int = virtualY + getOriginYInActualCoordinate()

    fun virtualY(actualY: Int): Int = actualY - getOriginYInActualCoordinate()

    private fun lp(child: View): RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams

    fun decoratedMeasuredWidth(child: View): Int =
        getDecoratedMeasuredWidth(child) + lp(child).leftMargin + lp(child).rightMargin

    fun decoratedMeasuredHeight(child: View): Int =
        getDecoratedMeasuredHeight(child) + lp(child).topMargin + lp(child).bottomMargin

    /**
     * Left edge of the child including its decoration and left margin.
     */
    fun decoratedStart(child: View): Int = getDecoratedLeft(child) - lp(child).leftMargin

    /**
     * Right edge of the child including its decoration and right margin.
     */
    fun decoratedEnd(child: View): Int = getDecoratedRight(child) + lp(child).rightMargin

    fun decoratedCenterX(child: View): Int = decoratedStart(child) + decoratedMeasuredWidth(child) / 2

    /**
     * True when no part of the child lies inside the layout's width.
     */
    fun getInvisibleInDisplayArea(child: View): Boolean =
        decoratedStart(child) >= width || decoratedEnd(child) <= 0

    /**
     * Index among the attached children of the child showing the same adapter position, or -1.
     */
    fun indexInLayout(child: View): Int {
        val position = getPosition(child)
        for (i in 0 until childCount) {
            val c = getChildAt(i) ?: continue
            if (getPosition(c) == position) return i
        }
        return -1
    }
}
