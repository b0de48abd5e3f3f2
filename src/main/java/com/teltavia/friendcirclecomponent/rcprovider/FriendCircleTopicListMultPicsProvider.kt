/*
 * Binds a topic list row whose images arrive as one comma-separated URL string. After the base
 * class fills the shared topic fields, each segment of that string becomes an item in a nested
 * horizontal list inside the row. convert runs on every bind, so the nested list is rebuilt for
 * whichever item the recycled row now shows.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.SpacesItemDecoration
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass

/**
 * 类的作用：话题列表多张图片
 */
class FriendCircleTopicListMultPicsProvider<T> : TopicListRcItemBaseProvider<T>() {

    override fun layoutId(): Int {
        return R.layout.friend_circle_topic_list_item_mult_pics_layout
    }

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        if (helper != null && data is MomentsTopicDataClass.MomentsTopicDataListInfo) {
            helper.getView<RecyclerView>(R.id.picRc)?.let {
                // A new adapter is built on each bind so the nested list always matches the
                // current item. For example, "a,b" splits into two images, and an empty string
                // still yields one item with an empty URL.
                it.adapter = object : BaseRcAdapter<String, BaseViewHolder>(
                    R.layout.friend_image_item_layout,
                    data.listImgUrl.split(",")
                ) {
                    override fun convert(helper: BaseViewHolder, item: String?) {
                        helper.getView<ImageView>(R.id.ivFindImage).loadUrl(item ?: "")
                    }
                }
                // Recycled rows keep their decorations, so the 8dp horizontal spacing is added
                // only once. Without this check, every rebind would stack another gap between the
                // images.
                if (it.itemDecorationCount == 0) {
                    it.addItemDecoration(
                        SpacesItemDecoration(context).apply {
                            setParam(R.color.transparent, SizeUtils.dp2px(8f))
                            setNoShowDivider(0, 0)
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                    )
                }
            }
        }
    }

    override fun getItemViewType(): Int {
        return 24
    }
}
