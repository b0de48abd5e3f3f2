/*
 * Shows a paged, pull-to-refresh list of friend-circle posts, with an optional category filter
 * chosen from a popup. newInstance packs the options into arguments, onCreate unpacks them into
 * fields, and initView sets up the list, swipe layout and category data before loadData fetches
 * the first page. Each fetch sends the cursor fields lastId, lastBusinessValue and
 * lastReplyCountValue, and a successful response moves them to the last returned item. Refresh and
 * a category change clear those cursors first, so the next response replaces the list instead of
 * appending to it.
 */
package com.teltavia.friendcirclecomponent

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.entity.ColumnsInfo
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.showAsDropDownFromScreenBottom
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.adapter.PopAdapter
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.xiaojinzi.component.impl.service.ServiceManager
import kotlinx.android.synthetic.main.friend_circle_fragment_layout.*
import retrofit2.Response

class FriendCircleFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    private var gotoWithThisComponent = false

    companion object {
        /**
         * Argument keys written here must match the keys onCreate reads back; isShowSubscribeBtn
         * fills both "isShowSubscribeImg" and "isAllowClickCommentItemToReply", and
         * isAllowClickCommentItem is not stored.
         */
        fun newInstance(
            userId: String? = "",
            isShowPublishImg: Boolean = false,
            isClickHeadToZone: Boolean = false,
            isShowSubscribeBtn: Boolean = false,
            listType: String? = "a",
            isAllowClickCommentItem: Boolean? = true,
            topicId: String = "",
            friendCircleItemLayoutRes: Int = R.layout.friend_circle_text_rc_item_layout,
            categoryCode: String = "",
            gotoWithThisComponent: Boolean = false,
            isPrivate: String = "",
            parentCode: String = ""
        ): FriendCircleFragment {
            val arg = Bundle()
            arg.putString("userId", userId)
            arg.putString("listType", listType)
            arg.putBoolean("isShowPublishImg", isShowPublishImg)
            arg.putBoolean("isShowSubscribeImg", isShowSubscribeBtn)
            arg.putBoolean("isAllowClickCommentItemToReply", isShowSubscribeBtn)
            arg.putBoolean("isClickHeadToZone", isClickHeadToZone)
            arg.putString("categoryCode", categoryCode)
            arg.putString("topicId", topicId)
            arg.putString("isPrivate", isPrivate)
            arg.putInt("customLayoutRes", friendCircleItemLayoutRes)
            arg.putBoolean("isGotoWithThisComponent", gotoWithThisComponent)
            arg.putString("parentCode", parentCode)
            val friendCircleTextFragment = FriendCircleFragment()
            friendCircleTextFragment.arguments = arg
            return friendCircleTextFragment
        }
    }

    /**
     * Copied onto every fetched item in onSuccess so each row knows how to treat clicks on its
     * head image.
     */
    var isNavigatorWhenClickHeadImg = false
    var isShowPublishImg = false
    var isShowSubscribeImg = false
    private lateinit var mAdapter: FriendCircleMutilAdapter<MomentsParamsDataLisInfo>
    private var typePop: PopupWindow? = null
    /**
     * Reply count of the last item loaded, sent as a paging cursor; empty means the first page.
     */
    private var lastReplyCountValue = ""
    /**
     * Creation time of the last item loaded, sent as a paging cursor alongside lastId.
     */
    private var lastBusinessValue = ""
    private var topicId = ""
    /**
     * Empty means no category filter, as set by the "全部" entry of the popup.
     */
    private var categoryCode = ""//动态类别编码
    private var isPrivate = ""
    private var friendCircleItemLayoutRes = R.layout.friend_circle_text_rc_item_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing string keys fall back to empty values, or to the field's current value for
        // listType, topicId and parentCode, so a fragment built without newInstance keeps list
        // type "a".
        arguments?.apply {
            userId = getString("userId") ?: ""
            categoryCode = getString("categoryCode") ?: ""
            isShowPublishImg = getBoolean("isShowPublishImg", false)
            isShowSubscribeImg = getBoolean("isShowSubscribeImg", false)
            listType = getString("listType") ?: listType
            friendCircleItemLayoutRes = getInt("customLayoutRes", friendCircleItemLayoutRes)
            isPrivate = getString("isPrivate") ?: ""
            isNavigatorWhenClickHeadImg = getBoolean("isClickHeadToZone", false)
            topicId = getString("topicId", topicId)
            gotoWithThisComponent =
                getBoolean("isGotoWithThisComponent", gotoWithThisComponent)
            parentCode=getString("parentCode", parentCode)
        }
    }

    override fun loadData() {
        getFriendCircleList()
    }

    override fun getLayoutId(): Int {
        return R.layout.friend_circle_fragment_layout
    }

    override fun initView() {
        initRcAndSwp()
        publishImg.visibility =
                if (isShowPublishImg) View.VISIBLE else View.GONE
        C(publishImg, categoryView)
        getColoumsData()

    }

    override fun onClick(v: View) {
        super.onClick(v)
        if ((v == publishImg)) {
            ToastUtils.showLong("跳转发布页面")
        }
        if (v.getId() == R.id.categoryView) {
            showTypePop(v)
        }
    }

    private fun getFriendCircleList() {
        showLoadingProgress()
        // A listType of "u" sends an empty user id, so userId only narrows the query for other
        // list types.
        FriendCircleConstans.FCRequest.getRadioTvData(
            lastId,
            if (listType == "u") "" else userId,
            topicId,
            lastBusinessValue,
            lastReplyCountValue,
            listType,
            categoryCode,
            isPrivate
        )
            ?.request(object :
                HttpCallBack<CustomResponse<FriendCircleListResponseBean>>() {

                override fun onSuccess(response: Response<CustomResponse<FriendCircleListResponseBean>>) {
                    responseDone()
                    // An empty first page (blank lastId) clears the adapter, while an empty later
                    // page leaves the loaded rows in place.
                    if (response.body()!!.data?.dataList.isNullOrEmpty()) {
                        if (lastId.isNullOrBlank()) {
                            mAdapter.setNewData(null)
                        }
                    } else {
                        response.body()!!.data?.dataList?.forEach {
                            it.isNavigatorWhenClickHeadImg = isNavigatorWhenClickHeadImg
                            it.isShowSubscribeImg = isShowSubscribeImg
                        }
                        // A blank lastId marks a first page, which replaces the rows; otherwise
                        // the page is appended.
                        if (lastId.isNullOrBlank()) {
                            mAdapter.setNewData(response.body()!!.data?.dataList)

                        } else {
                            mAdapter.addData(response.body()!!.data?.dataList!!)
                        }
                        // The else branch guarantees a non-empty list, so last() has an item; its
                        // id, createTime and replyCount become the cursors for the next load-more.
                        // A null id resets lastId to empty, so the following load is treated as a
                        // first page.
                        response.body()!!.data?.dataList?.apply {
                            last()?.let {
                                lastId = it.id ?: ""
                                lastBusinessValue = it.createTime
                                lastReplyCountValue = it.replyCount
                            }
                        }
                    }
                }

                override fun onFailed(failedMsg: String?) {
                    responseDone()
                }
            }, context)
    }

    /**
     * Runs on both success and failure and stops both the refresh and the load-more indicators,
     * whichever one started the request.
     */
    private fun responseDone() {
        dismissLoadingProgress()
        mainSwp.finishLoadMoreRefresh()
        mainSwp.finishRefresh()
    }

    private fun initRcAndSwp() {
        mainRc.layoutManager = LinearLayoutManager(context)
        mAdapter = FriendCircleMutilAdapter(ArrayList())
        (mAdapter.getItemProvider(6) as FriendCircleTextRcItemProvider<MomentsParamsDataLisInfo>).apply {
            gotoWithThisComponent = this@FriendCircleFragment.gotoWithThisComponent
            showPicNum = 3
            this.itemLayoutRes = friendCircleItemLayoutRes
        }
        mAdapter.bindToRecyclerView(mainRc)
        mainSwp.setOnRefreshListener(this)
        mainSwp.setOnLoadMoreListener(this)
    }

    //------------------------------------------------------上下啦刷新--------------------------------------------------------
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //下拉刷新
        lastId = ""
        // Cursors are cleared along with lastId so the request asks for the newest page and
        // onSuccess replaces the list.
        lastBusinessValue = ""
        lastReplyCountValue = ""
        getFriendCircleList()
    }

    /**
     * Keeps the cursors from the last response, so the request continues after the last item
     * shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //上啦加载
        getFriendCircleList()

    }

    //根据栏目code获取动态类别
    private var parentCode = ""
    /**
     * Runs only when parentCode is set and Configs.getAppId() equals "31"; otherwise categoryView
     * keeps its layout visibility. The fetched columns get two fixed entries at the front, "全部"
     * with an empty code and a forum entry, and the entry whose templetCode equals the current
     * categoryCode supplies the label shown. Any exception is caught, so the view is only made
     * visible when every step succeeds.
     */
    private fun getColoumsData() {
        try {
            if (!TextUtils.isEmpty(parentCode) && "31".equals(Configs.getAppId())) {
                val shellService = ServiceManager.get(ShellService::class.java)
                val colunmsJson = shellService?.getColunmsByParentCode(parentCode, 1)?:""
                typeDatas = GsonUtils.fromJson(
                    colunmsJson,
                    object : TypeToken<ArrayList<ColumnsInfo>>() {}.type
                )
                typeDatas.add(0, ColumnsInfo().apply {
                    name = "全部"
                    templetCode = ""
                })
                typeDatas.add(1, ColumnsInfo().apply { name = "“丰采”论坛"
                    templetCode = "FIND_FENGCAI_PLF"})
                typeDatas.forEach {
                    if (categoryCode.equals(it.templetCode)) {
                        categoryView?.setName(it.name)
                    }
                }
                categoryView?.visibility = View.VISIBLE
            }
        }catch (e:Exception){

        }

    }

    /**
     * Replaced by getColoumsData, which runs in initView before any click can build the popup, so
     * the popup adapter receives the loaded list.
     */
    private var typeDatas: MutableList<ColumnsInfo> = ArrayList()
    /**
     * Lets a caller supply its own popup; getTypePop only builds one while this field is null.
     */
    fun setTypePop(typePop: PopupWindow?) {
        this.typePop = typePop
    }

    fun getTypePop(): PopupWindow? {
        // Built once and reused; the adapter holds the typeDatas list current at this moment, so
        // later reassignment of typeDatas is not reflected.
        if (typePop == null) {
            typePop = PopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val contentView =
                LayoutInflater.from(activity as Context)
                    .inflate(R.layout.friend_circle_my_zone_pop_layout, null)
            val adapter = PopAdapter(typeDatas)
            // Picking an entry shows its name, switches the filter to its templetCode and reloads
            // from the first page through showList, which also closes the popup.
            adapter.setOnItemClickListener { adapter, view, position ->
                categoryView?.setName(typeDatas[position].name)
                categoryCode = typeDatas[position].templetCode
                showList()
            }
            adapter.bindToRecyclerView(contentView.findViewById(R.id.mainRc))
            typePop?.setContentView(contentView)
            typePop?.isOutsideTouchable = true
            typePop?.isTouchable = true
        }
        return typePop
    }

    private fun showTypePop(v: View) {
        getTypePop()?.apply {
            showAsDropDownFromScreenBottom(v)
        }
    }

    /**
     * Same cursor reset as onRefresh, so the list is replaced with the first page for the newly
     * chosen category.
     */
    private fun showList() {
        lastId = ""
        lastBusinessValue = ""
        lastReplyCountValue = ""
        getFriendCircleList()
        dimissPop()
    }

    /**
     * Empty string means no page has been loaded yet; onSuccess uses this to choose between
     * replacing and appending rows.
     */
    var lastId = ""
    var userId=""
    var listType = "a"


    /**
     * Goes through getTypePop, so a popup is created if none exists before it is dismissed.
     */
    private fun dimissPop() {
        getTypePop()?.dismiss()
    }
}
