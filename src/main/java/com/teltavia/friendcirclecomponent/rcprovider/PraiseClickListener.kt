/*
 * Toggles a moment's praise through the provider. Signed-out users are sent to login, and
 * signed-in users trigger doPraise or doCancelPraise depending on the item's isPraise flag.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

internal class PraiseClickListener(private val clickedView: View, private val provider: FriendCircleBaseRcProvider<*>, private val data: MomentsParamsDataLisInfo, private val position :Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!UserUtils.isLogin()) {
            Router.with(clickedView.context)
                    .host("user")
                    .path("user.loginactivity")
                    .forward()
            return
        }
        // A null or blank flag leaves the tap without any effect.
        if (data.isPraise.isNullOrBlank()) {
            return
        }

        // Only the exact value "1" calls doPraise, and any other non-blank value cancels.
        if (data.isPraise == "1") {
            provider.doPraise(data,position)
        } else {
            provider.doCancelPraise(data, position)
        }
    }
}
