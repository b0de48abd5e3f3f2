/*
 * Base for the topic list rows. It fills the name, creation time, label, counts, expiry badge and
 * cover shared by every topic layout, and it sets the row's click behaviour. Subclasses supply
 * layoutId and getItemViewType, and they call super.convert before binding their own image views.
 * The type field decides whether a click returns the picked topic to the calling activity or opens
 * the topic detail screen.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.setTextSafe
import com.teltavia.basecomponet.utils.setVisibleSafe
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.xiaojinzi.component.impl.Router
import java.io.Serializable

/**
 * 类的作用：话题列表item的基类
 */
abstract class TopicListRcItemBaseProvider<T> : XHLBaseItemProvider<T>() {

    /**
     * "2" switches to pick mode, where a click returns the topic as an activity result. Any other
     * value, including the default "1", opens the detail page.
     */
    var type: String = "1"

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        if (helper != null && data is MomentsTopicDataClass.MomentsTopicDataListInfo) {
            //话题名称
            setTextSafe(helper, R.id.topicNameTv, data.name ?: "")
            //创建时间
            setTextSafe(helper, R.id.topicCreateTimeTv, "${data.createTime ?: ""} 创建")
            //标签
            setTextSafe(helper, R.id.labelTv, data.lableName ?: "")
            //描述
            setTextSafe(helper, R.id.topicDesTv, "已有" + data.momentsInfoCount + "条动态，${data.imgCount ?: "0"}张图片")
            //是否过期
            if ("1" == data.isExpire)
                // The badge shows only for the exact string "1". Null or any other value hides it,
                // which also clears the badge on recycled rows.
                setVisibleSafe(helper, R.id.expireImg, View.VISIBLE)
            else
                setVisibleSafe(helper, R.id.expireImg, View.GONE)
            //封面
            helper.getView<ImageView>(R.id.labelImg)?.loadUrl(data.imgUrlMax)
            //点击事件
            helper.itemView.setOnClickListener {
                if (type == "2") {
                    //返回选中结果
                    Intent().apply {
                        // The whole item goes under this key. The cast throws at runtime if the
                        // bean does not implement Serializable.
                        putExtra("topic_list_select_result", data as Serializable)
                    }.run {
                        // setResult runs before finish so the result is attached when the activity
                        // closes. If getImplActivity returns null, both calls are skipped.
                        it.context.getImplActivity()?.setResult(Activity.RESULT_OK, this)
                        it.context.getImplActivity()?.finish()
                    }
                } else
                    Router.with(context)
                        .host("friendcircle")
                        .path("friend_circle_topic_detail_activity")
                        .putString("topicId", data.id ?: "")
                        .forward()
            }
        }
    }
}
