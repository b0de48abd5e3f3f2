/*
 * Kotlin shortcuts for editing ConstraintLayout constraints in code. The connect helpers below
 * each join one side of a view to the matching side of the parent, or to the opposite side of an
 * anchor view, with an optional margin. They work on any ConstraintSet, such as the receiver
 * inside a constraint block.
 */
package com.teltavia.basecomponet.extension

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet

/**
 * Edits this layout's constraints in code: the current constraints are cloned, block changes
 * them, and the result is applied back to the layout.
 */
inline fun ConstraintLayout.constraint(block: ConstraintSet.() -> Unit) {
    val set = ConstraintSet()
    // clone reads every child's constraints, and ConstraintSet requires each child to have an id.
    set.clone(this)
    set.block()
    // Changes made in block reach the layout only here; because the function is inline, block may
    // also return from the caller.
    set.applyTo(this)
}

/**
 * The margin defaults to 0; each helper returns connect's result, which is Unit.
 */
fun ConstraintSet.startToParentStart(viewId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)

fun ConstraintSet.endToParentEnd(viewId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)

fun ConstraintSet.topToParentTop(viewId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin)

fun ConstraintSet.bottomToParentBottom(viewId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)

/**
 * Puts the start of viewId after the end of anchorId.
 */
fun ConstraintSet.startToEnd(viewId: Int, anchorId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.START, anchorId, ConstraintSet.END, margin)

/**
 * Puts the end of viewId before the start of anchorId.
 */
fun ConstraintSet.endToStart(viewId: Int, anchorId: Int, margin: Int = 0) =
    connect(viewId, ConstraintSet.END, anchorId, ConstraintSet.START, margin)
