/*
 * Keeps the centre and the larger distance to a neighbour from onFirstLayout, then interpolates
 * each axis from selectedScale toward its unselected value.
 */
package com.teltavia.basecomponet.customview.banner.transform

import kotlin.math.abs
import kotlin.math.min

/**
 * Scales linearly with the distance to the centre: full selectedScale at the centre, the
 * unselected scale at a neighbour's centre and beyond. E.g. with unselected 0.8 an item half way
 * to its neighbour's place gets 0.9.
 */
class LinearViewTransformListener(
    private val unselectedScaleX: Float,
    private val unselectedScaleY: Float
) : ViewTransformListener {

    private var mCenter = 0
    private var mHalfRange = 0

    override fun onFirstLayout(min: Int, center: Int, max: Int) {
        mCenter = center
        mHalfRange = maxOf(abs(max - center), abs(center - min))
    }

    override fun getScale(x: Int, selectedScale: Float): Pair<Float, Float> {
        // Before onFirstLayout, or with a zero range, every item gets selectedScale.
        if (mHalfRange <= 0) return Pair(selectedScale, selectedScale)
        // Clamped at 1, so items past a neighbour stay at the unselected scale. With centre 400
        // and neighbours at 100 and 700, the range is 300, and x = 900 gives fraction 1.
        val fraction = min(abs(x - mCenter).toFloat() / mHalfRange, 1F)
        val scaleX = selectedScale - (selectedScale - unselectedScaleX) * fraction
        val scaleY = selectedScale - (selectedScale - unselectedScaleY) * fraction
        return Pair(scaleX, scaleY)
    }
}
