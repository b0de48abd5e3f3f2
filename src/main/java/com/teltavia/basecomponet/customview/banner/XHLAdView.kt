/*
 * A ConstraintLayout holding one RecyclerView built in init. setAdapter passes the adapter to that
 * list, and on attach a FixWidthLayoutListener is registered on a FrameLayout parent's tree
 * observer.
 */
package com.teltavia.basecomponet.customview.banner

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.teltavia.basecomponet.customview.banner.layout.BannerLayoutManager

/**
 * 轮播广告: a horizontal RecyclerView laid out by BannerLayoutManager (the centred item at full
 * size, its neighbours scaled). Inside a FrameLayout the list takes the FrameLayout's width once it
 * is first laid out (FixWidthLayoutListener).
 */
class XHLAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var mRvAd: RecyclerView? = null

    init {
        mRvAd = RecyclerView(context).apply {
            // Gives the code-built list an id, which view state saving and ConstraintLayout
            // constraints are keyed on.
            id = View.generateViewId()
            layoutManager = BannerLayoutManager()
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        addView(mRvAd, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        mRvAd?.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? FrameLayout)?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(FixWidthLayoutListener(it, this))
        }
    }
}
