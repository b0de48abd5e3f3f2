/*
 * Base layout manager giving subclasses View extension helpers. They measure and position children
 * in decorated coordinates adjusted by margins, test whether a child lies outside the horizontal
 * 0..width range (a child that only touches an edge counts as outside), and find a child's index
 * among the attached children.
 */
package com.teltavia.basecomponet.customview.recycleview.layoutmanager

import android.support.v7.widget.RecyclerView
import android.view.View

/**=================封装方法 下标 需要增加index/count 校验==================*/
abstract class XHLBaseLayoutManager : RecyclerView.LayoutManager() {
    val View.recyclerViewLayoutParams: RecyclerView.LayoutParams
        get() = layoutParams as RecyclerView.LayoutParams

    //判断 child 是否在屏幕可见区域
    val View.invisibleInDisplayArea: Boolean
        get() = decoratedStart() >= this@XHLBaseLayoutManager.width || decoratedEnd() <= 0

    /**
     * Decorated measured width plus left and right margins.
     */
    fun View.decoratedMeasuredWidth(): Int =
            getDecoratedMeasuredWidth(this) + recyclerViewLayoutParams.leftMargin + recyclerViewLayoutParams.rightMargin

    fun View.decoratedMeasuredHeight(): Int =
            getDecoratedMeasuredHeight(this) + recyclerViewLayoutParams.topMargin + recyclerViewLayoutParams.bottomMargin

    //获取child 测绘边界 定位 （不包含margin 等偏移）
    fun View.decoratedStart(): Int =
            getDecoratedLeft(this) - recyclerViewLayoutParams.leftMargin

    fun View.decoratedEnd(): Int =
            getDecoratedRight(this) - recyclerViewLayoutParams.rightMargin

    //视图中的中心点x 坐标
    fun View.decoratedCenterX(): Int =
            decoratedStart() + (decoratedMeasuredWidth() / 2)

    //根据 被循环item 的position 数据，获取屏幕层级序号
    fun View.indexInLayout(): Int {
        // Matches by adapter position and returns the first attached child with the same position,
        // or -1 if none matches.
        val position = getPosition(this)
        for (i in 0 until childCount) {
            // Null slots are skipped rather than ending the scan.
            val child = getChildAt(i) ?: continue
            if (getPosition(child) == position) return i
        }
        return -1
    }
}
