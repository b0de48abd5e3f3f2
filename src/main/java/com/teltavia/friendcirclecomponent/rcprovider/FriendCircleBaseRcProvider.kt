/*
 * Binds one feed post (a MomentsParamsDataLisInfo) into a recycler row and wires its controls:
 * avatar, follow, praise, comment, topics, video, delete and an options popup. convert fills the
 * views from the item, builds a fresh nested comment adapter on each bind, and attaches click
 * listeners. Those listeners work out the item's data index when clicked, as layoutPosition minus
 * the adapter's header count. Follow, praise, cancel-praise, comment and delete requests go
 * through HttpCallBack. After praise, cancel-praise or a comment, getMomentsDetail refetches the
 * post, overwrites that data index and notifies the adapter at the index plus the header count.
 * Navigation uses the Router inside this component or the ShellService, depending on
 * gotoWithThisComponent.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.DialogView
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.interfacer.CommonInterface
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.setVisibleSafe
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleCommentRcAdapter
import com.teltavia.friendcirclecomponent.adapter.FriendCircleOfficalReplyRcAdapter
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo
import com.teltavia.friendcirclecomponent.customview.FindDianZanView
import com.teltavia.friendcirclecomponent.customview.FindTopNameAndContentView
import com.teltavia.friendcirclecomponent.utils.FindCommentUtils
import com.teltavia.videocomponet.customview.XHLVideoView
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

import java.io.Serializable

import retrofit2.Response

/**
 * 热点item的ViewProvider
 */
abstract class FriendCircleBaseRcProvider<T> : XHLBaseItemProvider<T>() {
    /*是否在本组件内跳转*/
    var gotoWithThisComponent: Boolean = false

    /**
     * true：显示全部点赞列表，false：只显示部分点赞
     */
    var isShowAllZan = false
    /**
     * When false, the delete control is hidden on every bound post. When true, it shows only for
     * posts whose isMine is "1", and the follow icon is hidden on those posts.
     */
    var isShowDelete: Boolean = true

    /**
     * When false, jumpEvent returns at once, so the comment icon and the "more comments" row stop
     * opening the post detail.
     */
    var clickItemNeedGotoDetail: Boolean = true

    /*是否允许点击评论回复*/
    var isAllowClickCommentItemToReply: Boolean = true

    /*最大评论数量*/
    var maxCommentCount: Int = FriendCircleConstans.MAX_COMMENT_COUNT_IN_LIST

    /**
     * 是否显示置顶
     */
    protected val isShowTop: Boolean = true


    /**
     * Does nothing beyond super.convert unless helper is non-null and data is a
     * MomentsParamsDataLisInfo. Most toggles below set visibility in both branches because rows
     * are recycled and would otherwise keep the previous post's state.
     */
    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        // Copy of the post's comments that feeds the nested adapter. It stays empty when the post
        // has no comments.
        val mCommentsDatasInfo = ArrayList<CommentsDatasInfo>()
        if (helper != null) {
            if (data is MomentsParamsDataLisInfo) {
                Glide.with(helper.itemView)
                        .load(data.userAvatar)
                        .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                        .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_headPic))
                helper.itemView.findViewById<CircleImageView>(R.id.iv_headPic).setOnClickListener {
                    // Only the id, nickname and avatar are copied. The in-component route sends
                    // just the id, while the shell route sends this reduced object serialized as
                    // JSON.
                    val userInfo = MomentsParamsDataLisInfo()
                    data.run {
                        userInfo.userId = userId
                        userInfo.userNickname = userNickname
                        userInfo.userAvatar = userAvatar
                    }
                    if (gotoWithThisComponent) {
//                    跳到我的空间界面
                        Router.with(context)
                                .host("friendcircle")
                                .path("津友圈我的空间")
                                .putString("zoneparams", userInfo.userId)
                                .forward()
                    } else {
                        val userStr = GsonUtils.toJson(userInfo)
                        // If no ShellService is registered, the safe call makes the avatar tap do
                        // nothing.
                        val shellService = ServiceManager.get(ShellService::class.java)
                        shellService?.gotoFriendCircleZoneActivity(userStr)
                    }
                }
                if (!TextUtils.isEmpty(data?.userNickname)) {
                    helper.itemView.findViewById<TextView>(R.id.tvuserName).text = data?.userNickname
                }

                // The pinned marker shows only when isSetTop is exactly "1" and isShowTop is true.
                // Any other value hides it.
                if (!TextUtils.isEmpty(data?.isSetTop) && "1" == data?.isSetTop && isShowTop) {
                    helper.itemView.findViewById<LinearLayout>(R.id.lLSetTop).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<LinearLayout>(R.id.lLSetTop).visibility = View.GONE
                }
                // 更新审核状态：未设置，待审核，审核失败，审核成功
                setReviewStatus(helper, data)
                val authTag = data.authTag
                // A null or blank tag clears the text and hides the icon, so a recycled row does
                // not show the previous post's tag.
                if (authTag.isNullOrBlank()) {
                    helper.getView<TextView>(R.id.authTagTv)?.let {
                        it.text = ""
                    }
                    helper.getView<View>(R.id.authTagIv)?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    helper.getView<TextView>(R.id.authTagTv)?.let {
                        it.text = data.authTag
                    }
                    helper.getView<View>(R.id.authTagIv)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                // The image is chosen from followStatus (0 means not yet followed). Visibility is
                // then decided separately: the icon shows only when isShowSubscribeImg is true and
                // the author is not the signed-in user. The timestamp is also written inside this
                // block, so it is set only in layouts that contain ivFindFollow.
                helper.itemView.findViewById<ImageView>(R.id.ivFindFollow)?.let { ivFindFollow ->
                    if (data?.followStatus == 0) {
                        ivFindFollow.visibility = View.VISIBLE
                        Glide.with(helper.itemView)
                                .load(R.drawable.icon_find_follow)
                                .into(ivFindFollow)
                    } else {
                        ivFindFollow.visibility = View.VISIBLE
                        Glide.with(helper.itemView)
                                .load(R.drawable.icon_find_followed)
                                .into(ivFindFollow)
                    }
                    if (data != null && data.isShowSubscribeImg && UserUtils.getUserInfo().getUserId() != data?.userId) {
                        ivFindFollow.visibility = View.VISIBLE
                    } else {
                        ivFindFollow.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(data?.timestamp)) {
                        val tvTimeStamp = helper.itemView.findViewById<TextView>(R.id.tvTopicTime)
                        tvTimeStamp.text = data?.timestamp
                    }
                }
                // This runs after the follow block on purpose. For the user's own post it hides
                // the follow icon again, overriding the visibility chosen just above.
                if (isShowDelete && !TextUtils.isEmpty(data.isMine) && data.isMine == "1") {
                    helper.getView<View>(R.id.tvTopicDel)?.let {
                        it.visibility = View.VISIBLE
                    }
                    helper.getView<View>(R.id.ivFindFollow)?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    helper.getView<View>(R.id.tvTopicDel)?.let {
                        it.visibility = View.GONE
                    }
                }
                if (!TextUtils.isEmpty(data?.place)) {
                    val tvLocation = helper.itemView.findViewById<TextView>(R.id.tvTopicLocation)
                    tvLocation.text = data?.place
                    helper.itemView.findViewById<LinearLayout>(R.id.lLTopicLocation).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<LinearLayout>(R.id.lLTopicLocation).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(data?.content)) {
                    val tvTopicContent = helper.itemView.findViewById<TextView>(R.id.tvTopicContent)
                    tvTopicContent.text = data?.content
                    helper.itemView.findViewById<TextView>(R.id.tvTopicContent).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvTopicContent).text = ""
                    helper.itemView.findViewById<TextView>(R.id.tvTopicContent).visibility = View.GONE
                }
                // The visibility set here is provisional. It is set again further down, from the
                // comment count compared with maxCommentCount.
                if (data.commentsDatas != null && data.commentsDatas.size > 0) {
                    mCommentsDatasInfo.addAll(data.commentsDatas)
                    helper.setVisibleSafe(R.id.llShowFindComment, View.VISIBLE)
                } else {
                    helper.setVisibleSafe(R.id.llShowFindComment, View.GONE)
                }
                if (data.isShowCommentAndPraise) {
                    helper.itemView.findViewById<LinearLayout>(R.id.llShowZanAndComment).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<LinearLayout>(R.id.llShowZanAndComment).visibility = View.GONE
                }
                // Converts the adapter position into an index in adapter.data by subtracting
                // header views. For example, with one header, layoutPosition 3 gives data index 2.
                // The nested adapter gets this index so its callback can name this post.
                val headCount = helper.layoutPosition - adapter.headerLayoutCount
                // A new adapter is created on every bind. It carries commonInterface, which
                // receives "index,id" strings and refreshes the post at that index.
                val mFriendCircleCommentRcAdapter = FriendCircleCommentRcAdapter(headCount, commonInterface, data?.getId())
                mFriendCircleCommentRcAdapter.isAllowClickCommentItemToReply = isAllowClickCommentItemToReply
                mFriendCircleCommentRcAdapter.maxCommentCount = maxCommentCount
                helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).apply {
                    isFocusableInTouchMode = false
                    adapter = mFriendCircleCommentRcAdapter
                    layoutManager = LinearLayoutManager(this@FriendCircleBaseRcProvider.context)
                }
                // 如果要显示的评论数量为10就直接显示所有评论，否则就截取最大评论数量显示
                var mutableListOfCommentsDatasInfo: MutableList<CommentsDatasInfo>? = mCommentsDatasInfo.toMutableList()
                // Worked cases: maxCommentCount 10 always shows the whole list. With a max of 3
                // and 5 comments, subList(0, 3) shows the first three. With -1, or with a max
                // above the list size (e.g. 8 against 5 comments), the whole list is shown.
                if (maxCommentCount != 10) {
                    if (maxCommentCount != -1 && maxCommentCount <= mutableListOfCommentsDatasInfo!!.size) {
                        // subList returns a view backed by the copy made by toMutableList, not a
                        // separate list.
                        mutableListOfCommentsDatasInfo = mutableListOfCommentsDatasInfo!!.subList(0, maxCommentCount)
                        mFriendCircleCommentRcAdapter.setNewData(mutableListOfCommentsDatasInfo)
                    } else {
                        mFriendCircleCommentRcAdapter.setNewData(mutableListOfCommentsDatasInfo)
                    }
                } else {
                    mFriendCircleCommentRcAdapter.setNewData(mutableListOfCommentsDatasInfo)
                }
                // This assigns the same adapter instance again after its data has been set.
                helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).apply {
                    adapter = mFriendCircleCommentRcAdapter
                }
                // The nested list is hidden when the adapter has no entries, so an empty box is
                // not shown.
                if (mFriendCircleCommentRcAdapter.data.size > 0) {
                    helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<RecyclerView>(R.id.mlvShowFindComment).visibility = View.GONE
                }

                // The "more comments" row shows once the list size reaches maxCommentCount. For
                // example, a max of 3 with 3 or more comments shows it. With a max of -1 the test
                // holds for any size, including zero. The loop removes entries from index 10
                // onward in mutableListOfCommentsDatasInfo.
                if (mutableListOfCommentsDatasInfo != null && mutableListOfCommentsDatasInfo.size >= maxCommentCount) {
                    while (mutableListOfCommentsDatasInfo.size > 10) {
                        mutableListOfCommentsDatasInfo.removeAt(10)
                    }
                    helper.setVisibleSafe(R.id.llShowFindComment, View.VISIBLE)
                    helper.getView<View>(R.id.llgoToMoreFindComment)?.apply {
                        this.setOnClickListener {
                            // The index is computed when the click happens, so it reflects any
                            // moves in the list since the row was bound.
                            jumpEvent(helper.layoutPosition - adapter.headerLayoutCount)
                        }
                    }
                } else {
                    helper.setVisibleSafe(R.id.llShowFindComment, View.GONE)
                }


                setCommentCountTv(helper, data)

                // isPraise "1" passes the filled icon, and anything else passes the outline one.
                // setDianZanData shows that icon next to the list of praisers.
                if (!TextUtils.isEmpty(data?.isPraise) && data?.isPraise.equals("1")) {
                    setDianZanData(helper.itemView.findViewById<ImageView>(R.id.ivFindZan),
                            helper.itemView.findViewById(R.id.fdzvDianZan),
                            R.drawable.icon_iszanay, data)
                } else {
                    setDianZanData(helper.itemView.findViewById<ImageView>(R.id.ivFindZan),
                            helper.itemView.findViewById(R.id.fdzvDianZan),
                            R.drawable.icon_iszan, data)
                }
                // This uses the same test as setTopicNameData: both the topic names and the topic
                // ids must be non-empty.
                if (!TextUtils.isEmpty(data.momentsTopicNames) && !TextUtils.isEmpty(data.momentsTopicIds)) {
                    helper.getView<View>(R.id.ll_topic_new)?.apply {
                        this.visibility = View.VISIBLE
                    }
                    helper.getView<TextView>(R.id.tvTopicNameNew)?.let {
                        it.text = data.momentsTopicNames
                    }
                } else {
                    helper.getView<View>(R.id.ll_topic_new)?.apply {
                        this.visibility = View.GONE
                    }
                }
                setPraiseStatusAndClick(helper, data, helper.layoutPosition - adapter.headerLayoutCount)
                setTopicNameData(helper.itemView.findViewById(R.id.fdzvTopicContent), data)
                setOptionImgClick(helper, data)
                // The comment icon opens the post detail page, not the inline comment editor; the
                // editor is reached through the options popup.
                helper.itemView.findViewById<ImageView>(R.id.ivTopicComment).setOnClickListener {
                    jumpEvent(helper.layoutPosition - adapter.headerLayoutCount)
                }
                helper.getView<View>(R.id.ivFindFollow)?.apply {
                    this.setOnClickListener {
                        // followStatus 0 sends "1" (follow) and any other value sends "2"
                        // (unfollow). doFollowOrUnFollow updates the icon and the cached status
                        // only on success.
                        val subscribeType: String = if (data.followStatus == 0) {
                            "1"
                        } else {
                            "2"
                        }
                        doFollowOrUnFollow(subscribeType, data.userId, helper.getView(R.id.ivFindFollow), helper.layoutPosition - adapter.headerLayoutCount)
                    }
                }
                // Layouts that contain an inline videoPlayer play the video in place and hide the
                // cover block. Other layouts show the cover (rlVideo) only when videoUrl is
                // non-empty, and tapping it opens the full player screen.
                if (helper.getView<View>(R.id.videoPlayer) != null) {
                    if (helper.getView<View>(R.id.videoPlayer) is XHLVideoView) {
                        (helper.getView<View>(R.id.videoPlayer) as XHLVideoView).setUp(data.videoUrl, false, data.title)
                    }
                    helper.getView<View>(R.id.videoPlayer).visibility = View.VISIBLE
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
                } else {
                    if (ObjectUtils.isEmpty(data.videoUrl)) {
                        helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
                    } else {
                        helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.VISIBLE
                        // videoImgDirection 1 selects the horizontal cover view, and any other
                        // value selects the vertical one. Both load the same 4:3 placeholder.
                        if (data.videoImgDirection == 1) { //横版视频
                            Glide.with(context).load(data.videoImg)
                                    .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                                    .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal))
                            helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.VISIBLE
                            helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.GONE
                        } else {     // 竖版视频
                            Glide.with(context).load(data.videoImg)
                                    .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                                    .into(helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical))
                            helper.itemView.findViewById<ImageView>(R.id.ivBgPicHorizontal).visibility = View.GONE
                            helper.itemView.findViewById<ImageView>(R.id.ivBgPicVertical).visibility = View.VISIBLE
                        }
                        helper.itemView.findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
                            Router.with(context)
                                    .host("video")
                                    .path("video.normalplayeractivity")
                                    .putString("playUrl", data.videoUrl)
                                    .putString("coverUrl", data.videoImg)
                                    .putInt("videoDirection", data.videoImgDirection)     // 1 横屏，否则竖屏
                                    .forward()
                        }
                    }
                }
                helper.getView<View>(R.id.tvTopicDel)?.apply {
                    this.setOnClickListener {
                        // Opens a confirmation dialog; the delete request is sent only after the
                        // user confirms.
                        showDelDialog(helper.layoutPosition - adapter.headerLayoutCount)
                    }
                }
                val momentsOfficialReply = data.momentsOfficialReply
                // Official replies are bound last. setReply reuses the list's adapter if one is
                // already attached.
                setReply(helper, momentsOfficialReply)
            }
        }
    }

    /**
     * The RecyclerView's tag, when present, must hold an integer string, because toInt throws
     * otherwise. It sets the adapter's dynamic type and defaults to -1. The type only matters when
     * the adapter is first created; later binds just replace the reply list.
     */
    private fun setReply(helper: BaseViewHolder?, replyList: List<String>) {
        helper?.getView<RecyclerView>(R.id.momentsOfficialReplyRc)?.run {
            var dynamicType = -1
            if (tag != null) {
                dynamicType = tag.toString().toInt()
            }
            if (adapter == null) {
                adapter = FriendCircleOfficalReplyRcAdapter(dynamicType)
            }
            (adapter as FriendCircleOfficalReplyRcAdapter).setNewData(replyList)
        }
    }

    /**
     * Exactly one badge shows for a non-empty status: "1" shows in-review, "3" shows passed, and
     * any other value shows failed. A null or empty status hides all three badges.
     */
    private fun setReviewStatus(holder: BaseViewHolder, data: MomentsParamsDataLisInfo?) {
        if (!TextUtils.isEmpty(data?.status)) {
            when (data?.status) {
                // status 1 审核中，3 审核通过，其余为审核不通过
                "1" -> {
                    holder.getView<View>(R.id.tvReview)?.apply {
                        this.visibility = View.VISIBLE
                    }
                    holder.getView<View>(R.id.tvAuthPass)?.apply {
                        this.visibility = View.GONE
                    }
                    holder.getView<View>(R.id.tvAuthNoPass)?.apply {
                        this.visibility = View.GONE
                    }
                }
                "3" -> {
                    holder.getView<View>(R.id.tvReview)?.apply {
                        this.visibility = View.GONE
                    }
                    holder.getView<View>(R.id.tvAuthPass)?.apply {
                        this.visibility = View.VISIBLE
                    }
                    holder.getView<View>(R.id.tvAuthNoPass)?.apply {
                        this.visibility = View.GONE
                    }
                }
                else -> {
                    holder.getView<View>(R.id.tvReview)?.apply {
                        this.visibility = View.GONE
                    }
                    holder.getView<View>(R.id.tvAuthPass)?.apply {
                        this.visibility = View.GONE
                    }
                    holder.getView<View>(R.id.tvAuthNoPass)?.apply {
                        this.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            holder.getView<View>(R.id.tvReview)?.apply {
                this.visibility = View.GONE
            }
            holder.getView<View>(R.id.tvAuthPass)?.apply {
                this.visibility = View.GONE
            }
            holder.getView<View>(R.id.tvAuthNoPass)?.apply {
                this.visibility = View.GONE
            }
        }
    }

    private fun setOptionImgClick(baseViewHolder: BaseViewHolder, entity: MomentsParamsDataLisInfo?) {
        // Layouts without optionView skip this. The data index is computed when the popup is
        // opened, not when the row was bound.
        val optionView = baseViewHolder.getView<View>(R.id.optionView)
        //弹出评论、点赞操作框
        optionView?.apply {
            optionView?.setOnClickListener {
                    showCommentMore(optionView, baseViewHolder.layoutPosition - adapter.headerLayoutCount, entity)
            }
        }
    }

    // 设置评论数量
    private fun setCommentCountTv(holder: BaseViewHolder, data: MomentsParamsDataLisInfo?) {
        // Layouts without commentCountTv return early. replyCount is shown exactly as the server's
        // string.
        val commentCountTv = holder.getView<TextView>(R.id.commentCountTv)
        if (commentCountTv == null) {
            return
        }
        holder.setText(R.id.commentCountTv, data?.replyCount)
    }

    /**
     * 设置点赞状态和点击事件
     */
    private fun setPraiseStatusAndClick(helper: BaseViewHolder, data: MomentsParamsDataLisInfo?, position: Int) {
        // The outline heart shows only when isPraise is exactly "0"; any other value, including
        // null, shows the filled heart.
        if (!data?.isPraise.isNullOrBlank() && data?.isPraise == "0") {
            val praisedView = helper.getView<ImageView>(R.id.praisedImg)
            praisedView?.apply {
                praisedView.loadUrl(R.drawable.icon_iszan)
            }
        } else {
            val praisedViewAy = helper.getView<ImageView>(R.id.praisedImg)
            praisedViewAy?.apply {
                praisedViewAy.loadUrl(R.drawable.icon_iszanay)
            }
        }
        //点赞或取消赞
        helper.getView<View>(R.id.praisedContainer)?.apply {
            this.setOnClickListener {
                // Tapping the container calls doPraise when isPraise is "0". Any other value,
                // including null, calls doCancelPraise.
                if (data?.isPraise == "0") {
                    doPraise(data, position)

                } else {
                    doCancelPraise(data, position)

                }
            }
        }
        val praisedCountTv = helper.getView<View>(R.id.praisedCountTv)
        // praiseCount is written only when the view exists and is a TextView.
        if (praisedCountTv != null && praisedCountTv is TextView) {
            praisedCountTv.text = data?.praiseCount
        }
    }

    private fun doFollowOrUnFollow(type: String, userId: String?, ivFindFollow: ImageView, position: Int) {
        // A null or blank userId returns without sending any request.
        val userIds: String = userId ?: return
        if (userIds.isBlank()) {
            return
        }
        // On success the icon switches to "followed" for type "1" and back to "follow" otherwise.
        // The cached item's followStatus becomes 1 or 0, so the next tap sends the opposite type.
        // Failure leaves both the icon and the cached status unchanged.
        FriendCircleConstans.userService?.doFollowOrNot(userId, type, object : HttpCallBack<CustomResponse<Any>>() {
            override fun onSuccess(response: Response<CustomResponse<Any>>) {
                val followImg = if (type == "1") R.drawable.icon_find_followed else {
                    R.drawable.icon_find_follow
                }
                Glide.with(ivFindFollow)
                        .load(followImg)
                        .into(ivFindFollow)
                val item = this@FriendCircleBaseRcProvider.adapter.data[position]
                (item as MomentsParamsDataLisInfo).followStatus = if (type == "1") 1 else 0
            }

            override fun onFailed(failedMsg: String?) {

            }

        })
    }

    /**
     * 评论的下拉气泡
     */
    private var mShowMorePopupWindowHeight: Int = 0
    /**
     * This field and mShowMorePopupWindowHeight hold the popup content's measured size. They are
     * refreshed on each showCommentMore call and used only for the popup offsets.
     */
    private var mShowMorePopupWindowWidth: Int = 0

    /**
     * 显示功能操作浮动框
     *
     */
    fun showCommentMore(moreBtnView: View, position: Int, momentsParamsDataListnfo: MomentsParamsDataLisInfo?) {
        // The content view is inflated fresh on every call. measure(0, 0) passes UNSPECIFIED
        // specs, so the popup's natural wrap-content size is known before it is shown.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.comment_more_pop_layout, null, false)
        var mMorePopupWindow: PopupWindow? = null
        if (mMorePopupWindow == null) {
            mMorePopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // An empty background drawable, together with isOutsideTouchable, lets a tap outside
            // the popup dismiss it, including on older Android versions.
            mMorePopupWindow.setBackgroundDrawable(BitmapDrawable())
            mMorePopupWindow.isOutsideTouchable = true
            mMorePopupWindow.isTouchable = true
            contentView.measure(0, 0)
            mShowMorePopupWindowWidth = contentView.measuredWidth
            mShowMorePopupWindowHeight = contentView.measuredHeight
        }

        if (mMorePopupWindow.isShowing) {
            mMorePopupWindow.dismiss()
        } else {

            //根据按钮的坐标和偏移量确定浮动框的显示位置
            val offsetX = -(mShowMorePopupWindowWidth + moreBtnView.width)
            // These offsets place the popup to the left of the button and raise it by half the
            // combined heights. For example, a 300×100 popup beside a 60×60 button gives offsetX
            // -360 and offsetY -80.
            val offsetY = -(mShowMorePopupWindowHeight + moreBtnView.height) / 2
            mMorePopupWindow.showAsDropDown(moreBtnView, offsetX, offsetY)
            //评论
            contentView.findViewById<LinearLayout>(R.id.llComment).setOnClickListener {
                mMorePopupWindow.dismiss()
                // Passing null for commentsDatasInfo makes this a top-level comment on the post
                // rather than a reply to another comment.
                doCommentSubmit(momentsParamsDataListnfo, null, position)
            }

            // When isPraise is other than "0" (praised, as the heart reads it) the popup offers
            // "取消赞" wired to doCancelPraise. Otherwise it shows "赞" wired to doPraise on the llZan row.
            if (momentsParamsDataListnfo != null && !TextUtils.isEmpty(momentsParamsDataListnfo?.isPraise) && !momentsParamsDataListnfo?.isPraise.equals("0")) {
                contentView.findViewById<TextView>(R.id.tvZan).text = "取消赞"
                contentView.findViewById<TextView>(R.id.tvZan).setOnClickListener {
                    mMorePopupWindow.dismiss()
                    doCancelPraise(momentsParamsDataListnfo, position)
                }
            } else {
                contentView.findViewById<TextView>(R.id.tvZan).text = "赞"
                contentView.findViewById<LinearLayout>(R.id.llZan).setOnClickListener {
                    mMorePopupWindow.dismiss()
                    doPraise(momentsParamsDataListnfo, position);
                }
            }

        }
    }

    /**
     * 顶部点赞列表
     */
    private fun setDianZanData(ivFindZan: ImageView, findDianZanView: FindDianZanView, showPraiseIcon: Int, momentsParamsDataListnfo: MomentsParamsDataLisInfo?) {
        // The icon and the praiser list show only when praisesDatas is non-empty. The list is
        // collapsed unless isShowAllZan is true, and zanOnClick handles taps on a praiser's name.
        if (momentsParamsDataListnfo?.getPraisesDatas() != null && momentsParamsDataListnfo.getPraisesDatas().size > 0) {
            findDianZanView.visibility = View.VISIBLE
            ivFindZan.visibility = View.VISIBLE
            Glide.with(ivFindZan)
                    .load(showPraiseIcon)
                    .into(ivFindZan)
            findDianZanView.setDianData(!isShowAllZan, showPraiseIcon, momentsParamsDataListnfo.getPraisesDatas(), zanOnClick)
        } else {

            findDianZanView.visibility = View.GONE
            ivFindZan.visibility = View.GONE
        }
    }


    /**
     * 点赞用户点击事件，跳到该用户的空间
     */
    var zanOnClick: FindDianZanView.OnDianZanCallBack = object : FindDianZanView.OnDianZanCallBack {
        // This callback navigates with the Router inside this component regardless of
        // gotoWithThisComponent. Only the userId reaches the route; the other copied fields are
        // not sent.
        override fun dianZanCallBack(info: PraisesAndCommentDatasInfo) {
            val userInfo = MomentsParamsDataLisInfo()
            userInfo.userId = info.userId
            userInfo.userNickname = info.nickName
            userInfo.userAvatar = info.sourceUserImage
            Router.with(context)
                    .host("friendcircle")
                    .path("津友圈我的空间")
                    .putString("zoneparams", userInfo.userId)
                    .forward()
        }
    }

    /**
     * Topic names are split on a two-character separator literal, and topic ids are split on
     * commas. Names and ids are paired by index only when the two counts match; otherwise an empty
     * list is passed, so no topic links are shown.
     */
    private fun setTopicNameData(findTopNameAndContentView: FindTopNameAndContentView, momentsParamsDataListnfo: MomentsParamsDataLisInfo) {
        val topNameList = ArrayList<PraisesAndCommentDatasInfo>()
        if (!TextUtils.isEmpty(momentsParamsDataListnfo.momentsTopicNames) && !TextUtils.isEmpty(momentsParamsDataListnfo.momentsTopicIds)) {
            findTopNameAndContentView.visibility = View.VISIBLE
        } else {
            findTopNameAndContentView.visibility = View.GONE
            return
        }
        val topicNameStr = momentsParamsDataListnfo.momentsTopicNames
        var topicIdStr = momentsParamsDataListnfo.momentsTopicIds
        // 去掉首尾的逗号
        if (topicIdStr.indexOf(",") == 0 && topicIdStr.lastIndexOf(",") == topicIdStr.length - 1) {
            topicIdStr = topicIdStr.substring(1)
            if (!TextUtils.isEmpty(topicIdStr)) {
                topicIdStr = topicIdStr.substring(0, topicIdStr.length - 1)
            }
        }
        // Caps the topic-and-content view at three lines.
        findTopNameAndContentView.showMaxLines = 3
        val topicNameArray = topicNameStr.split("\u0444\u0438")
        val topicIdArray = topicIdStr.split(",").toTypedArray()
        if (topicNameArray != null && topicIdArray != null && topicIdArray.isNotEmpty() && topicNameArray.size > 0 && topicIdArray.size == topicNameArray.size) {
            for (i in 0 until topicNameArray.size) {
                val topNameData = PraisesAndCommentDatasInfo()
                topNameData.nickName = topicNameArray[i]
                topNameData.id = topicIdArray[i]
                topNameList.add(topNameData)
            }
        }
        // A tap on a topic sends only its id on the in-component route. The shell route sends the
        // id and name together as JSON.
        findTopNameAndContentView.setTopNameAndContentData(topNameList, object : FindTopNameAndContentView.OnDianZanCallBack {
            override fun dianZanCallBack(praisesAndCommentDatasInfo: PraisesAndCommentDatasInfo) {
                val topicData = MomentsTopicDataClass.MomentsTopicDataListInfo()
                topicData.id = praisesAndCommentDatasInfo.id
                if (gotoWithThisComponent) {
                    Router.with(context)
                            .host("friendcircle")
                            .path("friend_circle_topic_detail_activity")
                            .putString("topicId", topicData.id ?: "")
                            .forward()


                } else {
                    topicData.name = praisesAndCommentDatasInfo.nickName
                    val topicString = GsonUtils.toJson(topicData)
                    val shellService = ServiceManager.get(ShellService::class.java)
                    shellService?.gotoTopicDetailActivity(topicString)
                }


            }
        })
    }


    /**
     * layoutPosition must be a data index, not an adapter position. An index beyond the end of the
     * list does nothing.
     */
    internal fun jumpEvent(layoutPosition: Int) {
        if (!clickItemNeedGotoDetail) {
            return
        }
        //跳到帖子详情页面
        val interceptionAdapter = adapter
        if (interceptionAdapter == null) {
            return
        }
        val dataList: List<T>? = interceptionAdapter.data
        if (dataList != null && dataList.size > layoutPosition && dataList[layoutPosition] != null) {

            var itemId = ""
            // This writes fromSource onto the cached item itself before it is serialized, so the
            // detail page receives it.
            if (dataList[layoutPosition] is MomentsParamsDataLisInfo) {
                (dataList[layoutPosition] as MomentsParamsDataLisInfo).fromSource = fromSource
                itemId = (dataList[layoutPosition] as MomentsParamsDataLisInfo).getId()
            }


            val intentData = dataList[layoutPosition]
            val mString = GsonUtils.toJson(intentData)
            // The in-component route sends the id plus the whole item as a Serializable. The shell
            // route sends the item as JSON together with its index.
            if (gotoWithThisComponent) {
                Router.with(context)
                        .host("friendcircle")
                        .path("friend_circle_tiezi_detail_activity")
                        .putString("tieZiId", itemId)
                        .putSerializable(
                                "tieZiDetailInfo",
                                dataList[layoutPosition] as MomentsParamsDataLisInfo as Serializable
                        )
                        .forward()
            } else {
                val shellService = ServiceManager.get(ShellService::class.java)
                shellService?.gotoFriendCircleDetail(mString, layoutPosition)
            }

        }

    }

    /**
     * 评论
     */
    private fun doCommentSubmit(data: MomentsParamsDataLisInfo?, commentsDatasInfo: CommentsDatasInfo? = null, position: Int,) {
        // Opens the shared comment editor. sourceId comes from the post, and the reply fields are
        // filled only when replying to an existing comment.
        FindCommentUtils.getInstance().showCommentEdit(context, FindCommentUtils.CommentSaveParams().apply {
            data?.let { sourceId = it.getId() }
            commentsDatasInfo?.let {
                replyId = it.replyId
                passiveReplyName = it.userName
                passiveReplyId = it.userId
            }
        }, object : FindCommentUtils.CommentResult {
            override fun onResultSuccess(result: CustomResponse<*>) {
                // On success the post is refetched so the row shows the new comment. This requires
                // data to be non-null, since it is dereferenced with !!. Failures are ignored.
                getMomentsDetail(position, data!!.getId())
            }


            override fun onResultFail(result: String) {}
        })
    }
    private fun getMomentsDetail(position: Int, id: String?) {
        // The fetched post replaces the cached item at the data index. notifyItemChanged needs the
        // adapter position, which includes headers; for example, one header and index 2 give
        // position 3. A null body or null data leaves the row as it is.
        FriendCircleConstans.FCRequest.getFriendCircleNewsDetail(id)
                ?.request(object : HttpCallBack<CustomResponse<MomentsParamsDataLisInfo>>() {
                    override fun onSuccess(response: Response<CustomResponse<MomentsParamsDataLisInfo>>?) {
                        if (response?.body()?.data != null) {
                            adapter?.data?.let {
                                (it as MutableList<MomentsParamsDataLisInfo?>).set(position, response?.body()?.data)
                                adapter?.notifyItemChanged(position + adapter.headerLayoutCount)
                            }
                        }
                    }

                    override fun onFailed(failedMsg: String?) {
                    }
                }, context)
    }

    fun doPraise(data: MomentsParamsDataLisInfo?, position: Int) {
        // The post must be non-null, and isAllowUserInteractive blocks posts that are in review or
        // failed review. The title falls back to the circle's name string when the post has no
        // content. type, v and sourceType are fixed values.
        if(!isAllowUserInteractive(data!!)) return
        val map = HashMap<String, String?>().apply {
                    put("title", if (data?.content.isNullOrBlank()) StringUtils.getString(R.string.friend_circle_name) else data?.content)
                    put("type", "0")
                    put("sourceId", data?.getId())
                    put("v", "1")
                    put("sourceType", "25")
                    put("userId", UserUtils.getUserInfo().userId)
                    put("id", data?.getId())
                }
        RetrofitUtil.post(FriendCircleConstans.FCRequest.doPraise(map),
                object : HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
                    override fun onSuccess(response: Response<CustomResponse<CommentSaveDataClass>>?) {
                        // When isSuccess is true, the points popup is preferred if point is
                        // non-empty, then the server's msg, then a default toast, and the post is
                        // refetched. When isSuccess is false, a failure toast is shown. Transport
                        // failures are silent.
                        if (response?.body()?.data?.isSuccess == true) {
                            if(response?.body()?.data!=null&&!response?.body()?.data?.point.isNullOrEmpty()){
                                FriendCircleConstans.userService?.showIntegralPop("点赞成功",response?.body()?.data?.point)
                            }else if (!response?.body()?.msg.isNullOrEmpty()) {
                                ToastUtils.showLong(response?.body()?.msg)
                            } else {
                                ToastUtils.showLong("点赞成功")
                            }
                            getMomentsDetail( position,map.get("id").toString())
                        } else {
                            ToastUtils.showLong("点赞失败")
                        }
                    }

                    override fun onFailed(failedMsg: String?) {

                    }
                })
    }

    fun doCancelPraise(data: MomentsParamsDataLisInfo?, position: Int) {
        // This uses the same gate as doPraise but sends a smaller map, without title, type or
        // userId.
        if(!isAllowUserInteractive(data!!)) return
        val map = HashMap<String, String?>().apply {
                    put("sourceId", data?.getId())
                    put("v", "1")
                    put("sourceType", "25")
                    put("id", data?.getId())
                }
        RetrofitUtil.post(FriendCircleConstans.FCRequest.doCancelPraise(map),
                object : HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
                    override fun onSuccess(response: Response<CustomResponse<CommentSaveDataClass>>?) {
                        // Any onSuccess callback shows the cancel toast and refetches the post,
                        // without inspecting the response body.
                        ToastUtils.showLong("取消点赞成功")
                        getMomentsDetail(position,map.get("id").toString())
                    }

                    override fun onFailed(failedMsg: String?) {
                    }
                })
    }

    /**
     * 显示删除dialog
     */
    fun showDelDialog(position: Int) {
        val delDialogView: View = LayoutInflater.from(context).inflate(R.layout.basecomponent_dialog_layout, null)
        // The dialog is attached to the top activity from ActivityUtils. Confirming sends the
        // request, and the dialog stays open until the request succeeds or fails.
        val delDialog = DialogView(ActivityUtils.getTopActivity(), delDialogView)
        delDialogView.findViewById<TextView>(R.id.tvNewsNoteTitle).text = "是否删除消息"
        delDialogView.findViewById<View>(R.id.tvNewsNoteOk).setOnClickListener {
            doDelRequest(delDialog, position)
        }
        delDialogView.findViewById<View>(R.id.tvNewsNoteCancel).setOnClickListener {
            delDialog.dismiss()
        }
        delDialog.show()
    }

    private fun doDelRequest(delDialog: DialogView, position: Int) {
        val adapterLocal = adapter
        // The item is read by data index before the request is sent. On success it is removed by
        // object (remove(item)), not by index. The removal is then notified at the index plus the
        // header count.
        val item = adapterLocal.data[position]
        if (item is MomentsParamsDataLisInfo) {
            RetrofitUtil.post(FriendCircleConstans.FCRequest.delFriendCircleItem(item.getId()), object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    delDialog.dismiss()
                    ToastUtils.showLong("删除成功")
                    (adapter?.data as MutableCollection<Any?>).remove(item)
                    adapter?.notifyItemRemoved(position + adapter.headerLayoutCount)
                }

                override fun onFailed(failedMsg: String?) {
                    // The dialog is closed on failure too, with no message and no change to the
                    // list.
                    delDialog.dismiss()
                }
            })
        }
    }

    /**
     * Expects "index,id" strings; for example, "2,abc" refreshes data index 2 with post "abc". Any
     * other number of comma-separated parts is ignored, and a non-numeric first part makes toInt
     * throw.
     */
    private val commonInterface: CommonInterface<String> = object : CommonInterface<String> {
        override fun callback(result: String?) {
            val array: List<String>? = result?.split(",")
            if (array?.size == 2) {
                //评论回复
                getMomentsDetail(array[0].toInt(), array[1])
            }
        }
    }


    /**
     * 是否允许用户操作交互
     */
    fun isAllowUserInteractive(data: MomentsParamsDataLisInfo): Boolean {
        // Status "1" (in review) and "-1" (failed) show a toast and block the action. Every other
        // status, including null, is allowed. setReviewStatus shows the failed badge for any
        // status other than "1" or "3", but only "-1" blocks actions here.
        when (data?.status) {
            "1" -> {
                ToastUtils.showLong("审核中")
                return false
            }
            "-1" -> {
                ToastUtils.showLong("审核不通过")
                return false
            }
        }
        return true
    }
}
