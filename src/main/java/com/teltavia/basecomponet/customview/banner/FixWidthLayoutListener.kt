/*
 * Sets the ad view's mRvAd width to the parent FrameLayout's width once the parent has been laid
 * out, then unregisters itself so it acts only on the first global layout.
 */
package com.teltavia.basecomponet.customview.banner

import android.support.constraint.ConstraintLayout
import android.view.ViewTreeObserver
import android.widget.FrameLayout

class FixWidthLayoutListener(private var parentView: FrameLayout, private var view: XHLAdView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.mRvAd != null) {
            // This cast throws unless mRvAd carries ConstraintLayout params.
            val params = view.mRvAd?.layoutParams as ConstraintLayout.LayoutParams
            params.width = parentView.width
            view.mRvAd?.layoutParams = params
        }
        parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
