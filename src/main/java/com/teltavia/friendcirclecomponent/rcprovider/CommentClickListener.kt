/*
 * Handles a tap on a moment's comment control. Signed-out users are routed to login, and an item
 * whose status is "1" only gets a toast. Otherwise the provider opens its comment menu for that
 * item.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router

internal class CommentClickListener(private val holder: BaseViewHolder, private val provider: FriendCircleBaseRcProvider<*>, private val data: Any?, private val helper: BaseViewHolder, private val commentsDatas: java.util.ArrayList<*>?) : View.OnClickListener {

    override fun onClick(v: View) {
        //判断是否审核中
        if (UserUtils.isLogin()) {
            // Only a non-null item with status exactly "1" is blocked, so an empty or any other
            // status falls through to the comment menu.
            if (data != null && !TextUtils.isEmpty((data as MomentsParamsDataLisInfo).status) && (data as MomentsParamsDataLisInfo).status == "1") {
                ToastUtils.showLong("审核中，暂不能进行评论和点赞操作")
            } else {
                // The menu is anchored to the row's ivTopicComment icon, and the index subtracts
                // the header rows, so layout position 3 with one header gives item 2.
                provider.showCommentMore(holder.itemView.findViewById<ImageView>(R.id.ivTopicComment), holder.layoutPosition - provider.adapter.headerLayoutCount, data as MomentsParamsDataLisInfo)
            }
        } else {
            // Login is started with request code 1003 so the result can come back to the caller.
            Router.with(provider.context).host("user").path("user.loginactivity").requestCode(1003).forward()
        }
    }
}
