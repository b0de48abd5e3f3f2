/*
 * Three callbacks for dragging, settling and idle; only the idle one carries a position.
 */
package com.teltavia.basecomponet.customview.banner.callback

/**
 * Scroll state of a banner list; onIdle gets the adapter position that snapped to the centre.
 */
interface OnScrollListener {
    fun onDragging()

    fun onSettling()

    fun onIdle(position: Int)
}
