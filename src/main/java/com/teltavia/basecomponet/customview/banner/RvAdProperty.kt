/*
 * Property reference bound to one XHLAdView that reads and writes its mRvAd through the receiver;
 * set casts the value to RecyclerView?, so a non-RecyclerView value throws.
 */
package com.teltavia.basecomponet.customview.banner

import android.support.v7.widget.RecyclerView
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class RvAdProperty(mV: XHLAdView) : MutablePropertyReference0Impl(
        mV, XHLAdView::class.java, "mRvAd", "getMRvAd()Landroid/support/v7/widget/RecyclerView;", 0) {
    override fun get(): Any? {
        return (receiver as XHLAdView).mRvAd
    }

    override fun set(value: Any?) {
        (receiver as XHLAdView).mRvAd = value as RecyclerView?
    }

}
