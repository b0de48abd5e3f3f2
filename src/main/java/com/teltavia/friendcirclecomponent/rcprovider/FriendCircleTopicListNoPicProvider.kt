/*
 * Topic list row without an image: only the layout and the view type differ here, and all text and
 * click handling come from the base class.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import com.teltavia.friendcirclecomponent.R

/**
 * 类的作用：话题列表无图片
 */
class FriendCircleTopicListNoPicProvider<T> : TopicListRcItemBaseProvider<T>() {

    override fun layoutId(): Int {
        return R.layout.friend_circle_topic_list_item_no_pic_layout
    }

    override fun getItemViewType(): Int {
        return 21
    }
}
