/*
 * Binds topic entries with an icon and name, and gives each row a click that routes inside the
 * friendcircle host. The last row opens the topic list for categoryCodeforlist, and every other
 * row opens that topic's detail page.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.widget.TextView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.xiaojinzi.component.impl.Router

class FriendCircleTopicRcAdapter : BaseRcAdapter<MomentsTopicDataClass.MomentsTopicDataListInfo, BaseViewHolder>(
    R.layout.friend_circle_topic_item_layout
) {
    /**
     * Read at click time, so it must be set before the last row is tapped; it is empty by default.
     */
    var categoryCodeforlist:String=""

    override fun convert(helper: BaseViewHolder, item: MomentsTopicDataClass.MomentsTopicDataListInfo?) {
        if (item!=null){
            helper.getView<ImageView>(R.id.topicImg)?.loadUrl(item.icon)
            helper.getView<TextView>(R.id.topicTitleTv).text=item.name?:""

            helper.itemView.setOnClickListener {
                // Nothing happens when the context does not resolve to an activity.
                helper.itemView.context.getImplActivity()?.run {
                    //最后一项进入话题列表，其余进入话题详情
                    if (data.last()==item){
                       // The test uses equals, so any row equal to the last item also opens the
                       // list.
                       Router.with(this).host("friendcircle")
                            .path("friend_circle_topic_list_activity")
                            .putString("categoryCode",categoryCodeforlist)
                            .forward()
                    }else{
                        Router.with(this).host("friendcircle")
                            .path("friend_circle_topic_detail_activity")
                            .putString("topicId",item.id?:"")
                            .forward()
                    }


                }
            }
        }
    }
}
