/*
 * Shows one friend-circle post on a detail screen. The post is fetched by the id from the intent,
 * merged with display fields from the list item passed alongside it, and shown as the only item of
 * a multi-type adapter. Pull-to-refresh reloads the post, while load-more pages its comments by
 * the last seen replyId and appends them straight into the comment list nested inside that item.
 * After each post load the share data is fetched into shareBean, and tapping more_rl opens the
 * share dialog. Share activity results are forwarded to UMShareAPI.
 */
package com.teltavia.friendcirclecomponent.friendcircledetail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.oven.umengsharecomponent.entity.ShareDialogBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.socialize.UMShareAPI
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.entity.BusinessDetailEntity
import com.teltavia.basecomponet.http.CustomListResponse
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleCommentRcAdapter
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.xiaojinzi.component.impl.service.ServiceManager
import retrofit2.Response

class FriendCircleDetailActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    //    这个是根据前置的列表取出的数据
    private lateinit var getDetailData: MomentsParamsDataLisInfo
    /**
     * Created on first use in initRcAndTab. It reconfigures the provider returned for 6 with the
     * detail layout and these flags, and the cast fails if that provider is of another type.
     */
    val mAdapter by lazy {
        FriendCircleMutilAdapter<MomentsParamsDataLisInfo>(mutableListOf()).apply {
            (getItemProvider(6) as FriendCircleTextRcItemProvider<MomentsParamsDataLisInfo>).apply {
                clickItemNeedGotoDetail = false
                gotoWithThisComponent = true
                maxCommentCount = -1
                showPicNum = 9
                isShowAllZan = true
                isShowDelete = false
                itemLayoutRes = R.layout.friend_circle_tiezi_detail_item_layout
            }
        }


    }

    var id = ""
    /**
     * Paging cursor for comments: the replyId of the last comment held. It is empty until the
     * detail or a comment page supplies one.
     */
    var lastReplyId = ""

    var detailData = MomentsParamsDataLisInfo()

    /**
     * Reads id only when first touched. Every access comes after onCreate has set id, so the bean
     * carries the post id from the intent.
     */
    val shareBean by lazy {
        ShareDialogBean().apply {
            id = this@FriendCircleDetailActivity.id
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_tiezi_detail_activity_layout)
        id = intent.getStringExtra("tieZiId") ?: ""
        getDetailData = intent.getSerializableExtra("tieZiDetailInfo") as MomentsParamsDataLisInfo
        C(R.id.more_rl)

        // The adapter must be bound before getTieZiDetail's callback calls setNewData on it.
        initRcAndTab()
        getTieZiDetail()
    }

    private fun getShareDetail(
        detailData: MomentsParamsDataLisInfo,
        needShowDialog: Boolean = false
    ) {
        showLoadingProgress()
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getFriendCircleShareDetail(detailData.id, "25", "25")
            .isShowRemoteErrorMsgToast(true)
            .request(object : HttpCallBack<CustomResponse<BusinessDetailEntity>>() {
                override fun onSuccess(response: Response<CustomResponse<BusinessDetailEntity>>?) {
                    dismissLoadingProgress()
                    // A null body or data leaves shareBean unchanged, so the next more_rl tap
                    // fetches again.
                    response?.body()?.data?.run {
                        shareBean.apply {
                            shareUrl = this@run.shareUrl
                            shareTitle = this@run.shareTitle
                            shareImgUrl = this@run.shareImgUrl
                            shareDescription = this@run.shareDescription

                            shareUrlQQ = this@run.shareUrlQQ
                            shareUrlQzone = this@run.shareUrlQzone
                            shareUrlWx = this@run.shareUrlWx
                            shareUrlWxMoments = this@run.shareUrlWxMoments
                            shareUrlWeibo = this@run.shareUrlWeibo
                        }

                        //  需要时主动弹出分享框
                        // Opened directly: a click on more_rl would fetch again while the QQ URL is empty.
                        if (needShowDialog) openShare()
                    }
                }

                override fun onFailed(failedMsg: String?) {
                    dismissLoadingProgress()
                }
            }, this@FriendCircleDetailActivity)
    }

    private fun initRcAndTab() {

        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.mainRc))
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnRefreshListener(this)
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnLoadMoreListener(this)
    }

    /*获取帖子详情数据  */
    private fun getTieZiDetail() {
        showLoadingProgress()
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getFriendCircleNewsDetail(id)
            .request(object : HttpCallBack<CustomResponse<MomentsParamsDataLisInfo>>() {
                override fun onSuccess(response: Response<CustomResponse<MomentsParamsDataLisInfo>>?) {
                    // Runs before the null check, so the spinner and the refresh indicators stop
                    // even when the body is empty.
                    responseDone()
                    response?.body()?.data?.let {
                        detailData = it
                        if (!it.commentsDatas.isNullOrEmpty()) {
                            // Seeds the load-more cursor with the last comment that came with the
                            // post. With no comments, the previous cursor is kept.
                            lastReplyId = detailData.commentsDatas?.last()?.replyId ?: ""
                        }
                        // Values from the list item override those in the response.
                        detailData.apply {
                            isShowSubscribeImg = getDetailData.isShowSubscribeImg
                            listSuffix = getDetailData.listSuffix
                            detailSuffix = getDetailData.detailSuffix
                        }
                        // The adapter holds exactly this one item, and a refresh replaces the
                        // earlier copy.
                        mAdapter.setNewData(mutableListOf(detailData))


                        // Prefetches share data without opening the dialog.
                        getShareDetail(detailData)
                    }

                }

                override fun onFailed(failedMsg: String?) {
                    responseDone()
                }
            }, this@FriendCircleDetailActivity)
    }


    private fun getCommentsListData() {
        showLoadingProgress()
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getTieZiComments(id, "25", lastReplyId)
            .request(object :
                HttpCallBack<CustomResponse<CustomListResponse<CommentsDatasInfo>>>() {
                override fun onSuccess(response: Response<CustomResponse<CustomListResponse<CommentsDatasInfo>>>?) {
                    responseDone()
                    val mDataList = response!!.body()!!.data?.dataList
                    // A missing or empty page only shows a toast and leaves lastReplyId as it was.
                    if (mDataList.isNullOrEmpty()) {
                        //没有数据了
                        ToastUtils.showLong("没有更多数据了")
                        return
                    }
                    mDataList as ArrayList<CommentsDatasInfo>
                    // Example: with lastReplyId r5, a page ending in r5 is treated as already
                    // seen, gets a toast and is not appended. A page ending in r9 is appended, and
                    // r9 becomes the cursor. A blank cursor appends whatever arrives.
                    if (lastReplyId.isBlank()) {
                        updateComment(mDataList)
                    } else if (lastReplyId == mDataList.last().replyId) {
                        //没有数据了
                        ToastUtils.showLong("没有更多数据了")
                    } else {
                        updateComment(mDataList)
                    }
                    lastReplyId = mDataList.last().replyId
                }

                override fun onFailed(failedMsg: String?) {
                    responseDone()
                }
            }, this@FriendCircleDetailActivity)
    }

    //动态去刷新那一个数据
    private fun updateComment(it: ArrayList<CommentsDatasInfo>) {
        // Reaches into the first child row, the post itself, and then into its nested comment
        // list. If that row isn't laid out or the adapter is another type, nothing is appended.
        findViewById<RecyclerView>(R.id.mainRc).getChildAt(0)?.run {
            findViewById<RecyclerView>(R.id.mlvShowFindComment)?.run {
                when (adapter) {
                    is FriendCircleCommentRcAdapter -> { // 动态去刷新评论
                        (adapter as FriendCircleCommentRcAdapter).run {
                            addData(it)
                        }
                    }

                }
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getTieZiDetail()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getCommentsListData()

    }


    /**
     * Stops both the refresh and the load-more animations, whichever one started the request.
     */
    fun responseDone() {
        dismissLoadingProgress()
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).finishRefresh()
        findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).finishLoadMoreRefresh()

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.more_rl -> {
                // An empty QQ URL is taken as the sign that share data hasn't arrived yet.
                if (shareBean.shareUrlQQ.isNullOrBlank()) {
//                    还没有分享数据时先获取,获取后再弹出分享框
                    getShareDetail(detailData, true)
                    return
                }
                openShare()
            }
        }
    }

    private fun openShare() {
        // If no ShellService is registered, the tap does nothing.
        ServiceManager.get(ShellService::class.java)?.run {
            shareBean.apply {
                // Set on each open, before the bean is serialized to JSON for the dialog.
                sourceType = "25"
            }
            openShareDialog(shareBean.toJsonStr(), findViewById<CommonTopBar>(R.id.topbar).shareItems)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so the Umeng share SDK can finish callbacks for screens it started.
        UMShareAPI.get(this)
            .onActivityResult(requestCode, resultCode, data)
    }

}
