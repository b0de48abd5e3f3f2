/*
 * Handles the server reply to the save request. Success dismisses the loading dialog, clears the
 * uploaded URL list and closes the activity. Failure makes the top bar's more_rl clickable again,
 * dismisses the dialog and shows the message.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.friendcirclecomponent.R

import retrofit2.Response

internal class SaveTieziCallBack(private val owner: SaveTieziAction):HttpCallBack<CustomResponse<Any>>() {
    override fun onSuccess(t: Response<CustomResponse<Any>>) {
        owner.activity.dismissLoadingProgress()
        owner.activity.mProcessedImageList.clear()
        owner.activity.finish()
    }

    override fun onFailed(failedMsg: String?) {
        owner.activity.findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl).isClickable = true
        owner.activity.dismissLoadingProgress()
        ToastUtils.showLong(failedMsg)

        // A failure message containing the fixed marker text still closes the screen.
        if (failedMsg?.contains("成功") == true) {
            owner.activity.finish()
        }

    }

}
