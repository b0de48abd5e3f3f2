/*
 * Sends a tap on a moment row to the provider's jumpEvent with the data index, so with two header
 * rows, layout position 5 becomes item 3.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

internal class JumpClickListener(private val holder: BaseViewHolder, private val provider: FriendCircleBaseRcProvider<*>, private val data: Any?, private val helper: BaseViewHolder, private val commentsDatas: java.util.ArrayList<*>?) : View.OnClickListener {

    override fun onClick(v: View) {
        provider.jumpEvent(holder.layoutPosition - provider.adapter.headerLayoutCount)
    }
}
