/*
 * Binds a feed item that carries a video cover. The base provider fills the common parts, then the
 * video block is made visible. Glide loads the cover into either the horizontal or the vertical
 * image view and hides the other one. Each bind also sets a click listener that passes the item's
 * data index to jumpEvent.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo

@Deprecated("目前废弃了, 其实text那个provider都可以了")
class FriendCircleVideoRcItemProvider<T> : FriendCircleBaseRcProvider<T>() {

    private val showPicNum = 9

    override fun layoutId(): Int {
        return R.layout.friend_circle_text_rc_item_layout
    }

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        if (helper != null) {
            if (data is MomentsParamsDataLisInfo) {
                val rlVideo = helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo)
                rlVideo.visibility = View.VISIBLE
                // 处理视频图片的显示样式
                when (data.videoImgDirection) {
                    1 -> {
                        Glide.with(context).load(data.videoImg)
                            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal))
                        // Both visibilities are set in each branch, so a recycled row never keeps
                        // the other orientation's image showing.
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.VISIBLE
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.GONE
                    }
                    else -> {
                        Glide.with(context).load(data.videoImg)
                            .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical))
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.GONE
                        helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.VISIBLE
                    }
                }
            }

            // 点击跳转
            helper.itemView.setOnClickListener {
                // Subtracting the header count turns the adapter position into an index into the
                // data list. For example, with one header, layout position 3 maps to item 2.
                jumpEvent(helper.layoutPosition - adapter.headerLayoutCount)
            }
        }
    }

    override fun getItemViewType(): Int {
        return 7
    }
}
