/*
 * Binds each official-reply string into one text row, colors the row's leading characters in the
 * app theme color and, when maxLine is positive, limits how many lines the row shows, ending with
 * an ellipsis.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.text.TextUtils
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.utils.SpannableStringUtils
import com.teltavia.friendcirclecomponent.R

class FriendCircleOfficalReplyRcAdapter (val maxLine: Int=-1) : BaseRcAdapter<String, BaseViewHolder>(R.layout.friend_circle_offical_reply_rc_item_layout) {
    override fun convert(helper: BaseViewHolder, itemData: String?) {
        // The colored span runs from 0 to this string's length, so a null resource lookup gives an
        // empty string and no colored characters.
        val s=StringUtils.getString(R.string.offical_reply_str)?:""
        SpannableStringUtils.setBaseStr("官方回复: $itemData")
            .setTvForegroundColor(ColorUtils.getColor(R.color.app_theme_color),0,s.length)
            .setSpan(helper.getView(R.id.officalContentTv))

        // The default -1, or any value up to 0, leaves line settings untouched; maxLine 1 switches
        // to single-line mode, 3 allows three lines.
        if (maxLine>0){
            helper.getView<TextView>(R.id.officalContentTv)?.apply {
                if (maxLine==1){
                    isSingleLine=true
                }else{
                    isSingleLine=false
                    maxLines=maxLine
                }
                ellipsize= TextUtils.TruncateAt.END
            }
        }
    }
}
