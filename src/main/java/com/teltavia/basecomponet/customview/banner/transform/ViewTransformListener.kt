package com.teltavia.basecomponet.customview.banner.transform

/**
 * Decides how much a banner item is scaled from its distance to the centre.
 */
interface ViewTransformListener {

    /**
     * Called once after the first layout with the virtual x range of interest: the centre item's
     * centre and the centres of its neighbours on either side (min, max).
     */
    fun onFirstLayout(min: Int, center: Int, max: Int)

    /**
     * Scale (x, y) of an item whose virtual centre is x; selectedScale is the scale at the centre.
     */
    fun getScale(x: Int, selectedScale: Float): Pair<Float, Float>
}
