/*
 * Topic list row with one small image. The base class first fills the text and click handling.
 * Then the whole listImgUrl string, unsplit, is loaded into a single image view.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass

/**
 * 类的作用：话题列表小一张图片
 */
class FriendCircleTopicListSmallOnePicProvider<T> : TopicListRcItemBaseProvider<T>() {

    override fun layoutId(): Int {
        return R.layout.friend_circle_topic_list_item_small_one_pic_layout
    }

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        if (helper != null && data is MomentsTopicDataClass.MomentsTopicDataListInfo) {
            helper.getView<ImageView>(R.id.picImg)?.loadUrl(data.listImgUrl)
        }
    }

    /**
     * Each topic row provider returns its own view type, so the multi-type adapter can route an
     * item to this layout.
     */
    override fun getItemViewType(): Int {
        return 22
    }
}
