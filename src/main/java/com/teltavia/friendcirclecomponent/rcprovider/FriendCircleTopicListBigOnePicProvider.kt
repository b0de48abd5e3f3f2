/*
 * Binds a topic list row with one large picture. After the base binding runs, a
 * MomentsTopicDataListInfo item has its listImgUrl loaded into the picImg view, and any other item
 * gets only the base binding.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass

class FriendCircleTopicListBigOnePicProvider<T> : TopicListRcItemBaseProvider<T>() {
    override fun layoutId(): Int {
        return R.layout.friend_circle_topic_list_item_big_pic_layout
    }

    override fun convert(
        helper: BaseViewHolder?,
        data: T
    ) {
        super.convert(helper, data)
        helper ?: return

        (data as? MomentsTopicDataClass.MomentsTopicDataListInfo)?.let {
            // If the layout has no picImg view, the row keeps just its base binding.
            val picImg = helper.getView<ImageView>(R.id.picImg) ?: return
            picImg.loadUrl(url = it.listImgUrl)
        }

    }

    override fun getItemViewType(): Int {
        // View type number that routes topic items to this big-picture layout.
        return 23
    }
}
