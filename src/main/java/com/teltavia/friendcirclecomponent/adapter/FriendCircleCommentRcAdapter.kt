/*
 * Shows each comment as one TextView built from HTML: the author link, an optional reply target,
 * then the content, each an anchor whose href is a plain label. After parsing, every URLSpan is
 * swapped for a FeedTextViewURLSpan that carries the row position, the comment, the callback and
 * the source id. Tapping the row opens the comment editor for a reply when the user is logged in,
 * and otherwise routes to the login screen. commentPosition and id belong to the whole adapter and
 * are shared by every row.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.interfacer.CommonInterface
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.utils.FeedTextViewURLSpan
import com.teltavia.friendcirclecomponent.utils.FindCommentUtils
import com.xiaojinzi.component.impl.Router
import kotlinx.android.synthetic.main.friend_comment_item_layout.view.*

/**
 * 朋友圈评论 适配器
 */
class FriendCircleCommentRcAdapter(var commentPosition: Int = 0, var commonInterface: CommonInterface<String>? = object : CommonInterface<String> {
    // The default callback is a no-op, so nothing is reported after a reply unless the caller
    // supplies an interface.
    override fun callback(result: String) {

    }
}, var id: String? = "",
) : BaseRcAdapter<CommentsDatasInfo, BaseViewHolder>(R.layout.friend_comment_item_layout) {

    // Set once in init and applied to the whole comment text after the spans are rebuilt.
    private var contentTextColor: Int

    var maxCommentCount = -1

    // When false, the row click returns early and each span is told the same through
    // setAllowClickCommentItemToReply.
    var isAllowClickCommentItemToReply = true //标记是否允许点击评论回复

    init {
        // Color.parseColor throws IllegalArgumentException if the resource string is not a valid
        // colour.
        contentTextColor = Color.parseColor(StringUtils.getString(R.string.friend_circle_comment_content_color))
    }


    override fun convert(holder: BaseViewHolder, item: CommentsDatasInfo?) {
        item?.apply {
            // Only the first row gets top padding of 14, so the list has a gap above its first
            // comment alone; setPadding takes raw pixels.
            if (holder.layoutPosition == 0) {
                holder.itemView.txt_comment.setPadding(14, 14, 14, 10) //设置评论的paddingtop，paddinglead
            } else {
                holder.itemView.txt_comment.setPadding(14, 0, 14, 10) //设置评论的paddingtop，paddinglead
            }
            val sbContent = StringBuilder()
            // The author name, the reply target and the content are HTML-escaped, so characters
            // such as < or & in them stay text instead of becoming markup.
            val currentUserName = htmlText(userName)
            sbContent.append("<font color='" + StringUtils.getString(R.string.friend_circle_comment_username_color_str) + "'><a style=\"text-decoration:none;\" href='name'>$currentUserName</a></font>")
            // 拼接回复的数据
            if (!TextUtils.isEmpty(passiveReplyName)) {
                // With a reply target the text reads "Alice回复Bob : hi"; without one it reads
                // "Alice: hi".
                sbContent.append("回复")
                sbContent.append("<font color='" + StringUtils.getString(R.string.friend_circle_comment_reply_user_name_str) + "'><a style=\"text-decoration:none;\" href='toName'>${htmlText(passiveReplyName)} </a></font>")
                sbContent.append("<font color='" + StringUtils.getString(R.string.friend_circle_comment_reply_user_name_str) + "'><a style=\"text-decoration:none;\" href='content'>: ${htmlText(content)}  </a></font>")
            } else {
                sbContent.append("<font color='" + StringUtils.getString(R.string.friend_circle_comment_reply_user_name_str) + "'><a style=\"text-decoration:none;\" href='content'>: ${htmlText(content)}  </a></font>")
            }
            //赋值回复数据内容
            holder.itemView.txt_comment.text = Html.fromHtml(sbContent.toString())
            // Without a movement method, taps would not reach the link spans.
            holder.itemView.txt_comment.movementMethod = LinkMovementMethod.getInstance()
            holder.itemView.ll_txt_comment.setOnClickListener {
                if (!isAllowClickCommentItemToReply) {
                    return@setOnClickListener
                }
                //              执行点击事件对当前条数数据进行回复评论
                if (UserUtils.isLogin()) {
                    // The new reply targets this comment: its replyId, and its author as the
                    // passive reply user.
                    val commentSaveParams = FindCommentUtils.CommentSaveParams()
                    // The info label makes this@info refer to the comment rather than to the
                    // params object inside the nested apply.
                    item?.apply info@{
                        commentSaveParams.apply {
                            replyId = this@info.replyId
                            passiveReplyName = this@info.userName//对方的用户名称
                            passiveReplyId = this@info.userId//对方的用户id
                        }
                    }
                    // The thread being replied to is the adapter's id, not a field of the comment.
                    commentSaveParams.sourceId = id
                    FindCommentUtils.getInstance().showCommentEdit(mContext, commentSaveParams, object : FindCommentUtils.CommentResult {
                        override fun onResultSuccess(dataClass: CustomResponse<*>) {
                            // Reports e.g. "3,abc" for commentPosition 3 and id "abc", so the
                            // caller can tell which list item to refresh.
                            commonInterface?.callback("$commentPosition,$id")
                        }

                        override fun onResultFail(result: String) {

                        }

                    })

                } else {
                    // Opens the user module's login screen through the router with a random
                    // request code.
                    Router.with(getImplActivity(holder.itemView.context)!!).host("user").path("user.loginactivity").requestCodeRandom().forward()
                }
            }
            //   拆分评论内容数据
            val txtContent = holder.itemView.txt_comment.text
            // The cast below holds because setting a movement method makes the TextView keep its
            // text as Spannable.
            val length = txtContent.length
            val stringBuffer = holder.itemView.txt_comment.text
            val ssb = stringBuffer as Spannable
            val urlSpans = ssb.getSpans(0, length, URLSpan::class.java)
            val spannableStringBuilder = SpannableStringBuilder(txtContent)
            // clearSpans also removes the colour spans from the font tags, which is why one text
            // colour is applied at the end.
            spannableStringBuilder.clearSpans()

            // Each new span takes the exact start and end of the URLSpan it replaces;
            // EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at its edges.
            for (urlSpan in urlSpans) {//循环遍历
                // urlSpan.url here is the label from the HTML ('name', 'toName' or 'content'), not
                // a web address.
                val feedTextViewURLSpan = FeedTextViewURLSpan(holder.layoutPosition, urlSpan.url, mContext, passiveReplyImageUrl, passiveReplyContent, holder.itemView.txt_comment, this@apply)
                feedTextViewURLSpan.setAllowClickCommentItemToReply(isAllowClickCommentItemToReply) //用于判断是否进行评论的回复
                feedTextViewURLSpan.setCommonInterface(commonInterface)
                feedTextViewURLSpan.setCommentPosition(commentPosition.toString())
                feedTextViewURLSpan.setId(id)
                feedTextViewURLSpan.sourceId = id
                spannableStringBuilder.setSpan(feedTextViewURLSpan, ssb.getSpanStart(urlSpan), ssb.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.itemView.txt_comment.text = spannableStringBuilder

            holder.itemView.txt_comment.setTextColor(contentTextColor)
        }
    }

    // A null value becomes the text "null", since toString on a null Any? returns "null".
    private fun htmlText(value: Any?): String = TextUtils.htmlEncode(value.toString())
}
