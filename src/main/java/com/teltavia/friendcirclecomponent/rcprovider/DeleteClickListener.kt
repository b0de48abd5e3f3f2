/*
 * Forwards a tap on a moment's delete control to the provider's delete dialog with the item's data
 * index, which is the layout position minus the adapter's header count.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

internal class DeleteClickListener(private val holder: BaseViewHolder, private val provider: FriendCircleBaseRcProvider<*>, private val data: Any?, private val helper: BaseViewHolder, private val commentsDatas: java.util.ArrayList<*>?) : View.OnClickListener {

    override fun onClick(v: View) {
        provider.showDelDialog(holder.layoutPosition - provider.adapter.headerLayoutCount)
    }
}
