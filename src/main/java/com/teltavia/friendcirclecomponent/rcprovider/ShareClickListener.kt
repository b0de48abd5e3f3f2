/*
 * Opens the share dialog for a moment. Once the provider allows the interaction, it requests the
 * item's business detail from the news component service. It then copies the returned share fields
 * into a ShareDialogBean and hands that bean as JSON to the shell service. The tapped view is made
 * unclickable while the request is pending and is made clickable again in both callbacks, so
 * repeated taps cannot start parallel requests.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.oven.umengsharecomponent.entity.ShareDialogBean
import com.teltavia.basecomponet.entity.BusinessDetailEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.service.newscomponent.NewsComponentService
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.service.ServiceManager
import retrofit2.Response

internal class ShareClickListener(private val clickedView: View, private val provider: FriendCircleBaseRcProvider<*>, private val entity: MomentsParamsDataLisInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        val isProhibitSelf = provider.isAllowUserInteractive(entity)
        // A false result from isAllowUserInteractive stops here, before any request is made.
        if (!isProhibitSelf) return

        val service = ServiceManager.get(NewsComponentService::class.java)
        val shareBean = ShareDialogBean()
        clickedView.isClickable = false
        service?.getBusinessDetail("0", entity.id, "25", object : HttpCallBack<CustomResponse<BusinessDetailEntity>>() {
            override fun onFailed(desc: String) {
                clickedView.isClickable = true
            }

            override fun onSuccess(response: Response<CustomResponse<BusinessDetailEntity>>) {
                clickedView.isClickable = true
                val data = response.body()!!.data
                // A response without data re-enables the view but shows no dialog.
                if (data != null) {
                    shareBean.newsId = entity.id
                    shareBean.shareTitle = data.shareTitle
                    shareBean.shareUrl = data.shareUrl
                    shareBean.shareImgUrl = data.shareImgUrl
                    shareBean.shareDescription = data.shareDescription
                    shareBean.shareUrlQQ = data.shareUrlQQ
                    shareBean.shareUrlQzone = data.shareUrlQzone
                    shareBean.shareUrlWx = data.shareUrlWx
                    shareBean.shareUrlWxMoments = data.shareUrlWxMoments
                    shareBean.shareUrlWeibo = data.shareUrlWeibo
                    // This source type matches the "25" sent with the detail request.
                    shareBean.sourceType = "25"
                    val shellService = ServiceManager.get(ShellService::class.java)
                    // Both ServiceManager lookups use safe calls, so an absent service skips its
                    // step silently.
                    shellService?.openShareDialog(GsonUtils.toJson(shareBean), null)
                }
            }
        })
    }
}
