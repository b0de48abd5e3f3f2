/*
 * Handles a tap on a moment item. Items flagged isNavigatorWhenClickHeadImg open the author's zone
 * page, and all others forward the click to the provider's item-click listener.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

internal class ZoneClickListener(private val holder: BaseViewHolder, private val provider: FriendCircleBaseRcProvider<*>, private val data: Any?, private val helper: BaseViewHolder, private val commentsDatas: java.util.ArrayList<*>?) : View.OnClickListener {

    override fun onClick(v: View) {
        if ((data as MomentsParamsDataLisInfo).isNavigatorWhenClickHeadImg) {
            Router.with(provider.context)
                    .host("friendcircle")
                    .path("津友圈我的空间")
                    .putString("zoneparams", data.userId)
                    .navigate()
        } else {
            val listener = provider.providerItemClick
            if (listener != null) {
                // The listener gets the holder's layout position as it is, with header rows
                // included, and no call happens when providerItemClick is null.
                listener.onChildViewClick(provider.adapter, holder.layoutPosition, v)
            }
        }
    }
}
