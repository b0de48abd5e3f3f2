/*
 * Shows a paged feed list whose first row is a topic header (provider type 20), followed by items
 * from the server. Pull-to-refresh clears the paging cursor and reloads the first page and the
 * topic data. Load-more sends the cursor taken from the last item of the previous page. Items
 * found in the user's shielded list are dropped on load and again on each resume. When the shield
 * switch is on, an EventBus "forbidden" event removes one matching item from the adapter.
 */
package com.teltavia.friendcirclecomponent.friendhome

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.EventBusEntity
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.routerinterceptor.LoginInterceptor
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicProvider
import com.xiaojinzi.component.impl.Router

import kotlinx.android.synthetic.main.friend_circle_home_page_fragment_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

/**
 * @desc 使用接口获取动态/或者电台数据
 */
class FriendHomePageFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Defaults to false and can be overridden by the "isShowSubscribeImg" argument; it is copied
     * onto every item of each loaded page.
     */
    private var isShowSubscribeImg: Boolean = false

    /**
     * Never changes; it is copied onto every loaded item together with isShowSubscribeImg.
     */
    private val isNavigatorWhenClickHeadImg: Boolean = true

    /**
     * Read from arguments in onCreate and sent with every list request and both navigation routes.
     * The topic provider copies it only when mAdapter is first accessed, so it must be set before
     * that access.
     */
    private var categoryCode: String = ""
    private var isPrivate: String = ""
    /**
     * Paging cursor: empty values mean the next request is for the first page.
     */
    var lastId = ""
    var lastBusinessValue = ""
    var lastReplyCountValue = ""
    // the list always starts with a topic item (type 20)
    private val dataList = mutableListOf(XHLMultiRcItemEntity(20))
    /**
     * Lazily built so the provider settings below run once, on first access; both casts assume the
     * adapter registers providers for types 6 and 20.
     */
    val mAdapter: FriendCircleMutilAdapter<XHLMultiRcItemEntity> by lazy {
        FriendCircleMutilAdapter(dataList).apply {
            (this.getItemProvider(6) as FriendCircleTextRcItemProvider<MomentsParamsDataLisInfo>).apply {
                maxCommentCount = FriendCircleConstans.MAX_COMMENT_COUNT_IN_LIST
            }
            (this.getItemProvider(20) as FriendCircleTopicProvider<MomentsTopicDataClass.MomentsTopicDataListInfo>).apply {
                categoryCode = this@FriendHomePageFragment.categoryCode
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isShowSubscribeImg = getBoolean("isShowSubscribeImg", isShowSubscribeImg)
            categoryCode = getString("categoryCode") ?: ""
            isPrivate = getString("isPrivate") ?: isPrivate
        }
        if (Configs.SHIELD_SWITCH) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Drops cached items the user has shielded since they were loaded; only the first item
        // matching each shielded id is removed, and breaking right after removeAt keeps the inner
        // loop's indices valid.
        val dataLists = UserUtils.getShieldNews()!!
        if (dataLists.size > 0) {
            for (i in 0 until dataLists.size) {
                for (j in 0 until dataList.size) {
                    if (dataLists[i].id == dataList[j].id) {
                        dataList.removeAt(j)
                        break
                    }
                }
            }
            // Rebinds the adapter only when there were shielded entries to check.
            mAdapter.setNewData(dataList)
        }
    }

    override fun loadData() {
        // Starts the refresh animation, which calls onRefresh through the listener set in
        // initView, so the first page loads from there.
        mainSwp?.autoRefresh(Configs.getAutoRefreshDelay())
    }

    override fun getLayoutId(): Int {
        return R.layout.friend_circle_home_page_fragment_layout
    }

    override fun initView() {
        view?.apply {
            // The theme is changed only when the root view's tag reads exactly "1".
            if (tag?.toString()?.isNotBlank() == true &&
                    tag.toString() == "1"
            ) {
                ThemeConfigsUtilsJava.getInstance().changeAllView(view)
            }
            initRc()
            mainSwp.setOnRefreshListener(this@FriendHomePageFragment)
            mainSwp.setOnLoadMoreListener(this@FriendHomePageFragment)
            // The two ids handled in onClick.
            session(R.id.myZoneImg, R.id.publishImg)
        }
    }




    private fun initRc() {
        mainRc.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mainRc)
        (mAdapter.getItemProvider(6) as FriendCircleTextRcItemProvider<XHLMultiRcItemEntity>).apply {
            gotoWithThisComponent = true
            isShowDelete = false
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Opens the user's own zone through LoginInterceptor, passing the current user id and
            // category and turning the subscribe image off there.
            R.id.myZoneImg -> Router.with(mContext)
                    .host("friendcircle")
                    .path("津友圈我的空间")
                    .apply {
                        putString("zoneparams", UserUtils.getUserInfo().userId)
                        putString("categoryCode", categoryCode)
                        interceptors(LoginInterceptor::class.java)
                        putBoolean("isShowSubscribeImg", false)
                    }
                    .forward()
            R.id.publishImg -> Router.with(context!!)
                    .host("friendcircle")
                    .path("friend_circle_publish_tiezi_activity")
                    .apply {
                        putString("categoryCode", categoryCode)
                    }
                    .forward()
        }
    }

    private fun getListData() {
        showLoadingProgress()
        // The three cursor values send the last item's id, createTime and replyCount; empty values
        // request the first page.
        val url = RetrofitUtil.createRequest(FriendCircleRequest::class.java).getRadioTvData(
                lastId = lastId,
                lastBusinessValue = lastBusinessValue,
                lastReplyCountValue = lastReplyCountValue,
                categoryCode = categoryCode,
                isPrivate = isPrivate
        )
        url?.request(object : HttpCallBack<CustomResponse<FriendCircleListResponseBean>>() {
            override fun onSuccess(t: Response<CustomResponse<FriendCircleListResponseBean>>?) {
                // Stops both refresh indicators and the progress dialog before handling the body.
                responseDone()
                val data = t!!.body()!!.data
                //上拉加载 添加到集合尾部
                if (data == null || data.dataList.isNullOrEmpty()) {
                    // An empty later page changes nothing and keeps the cursor; an empty first
                    // page only rebinds the adapter to the local list.
                    if (lastId.isNullOrBlank())
                        mAdapter.setNewData(this@FriendHomePageFragment.dataList)
                } else {
                    // Inside this block, dataList means the response's list, so the fragment's
                    // list is reached through this@FriendHomePageFragment.
                    data.apply {
                        dataList?.forEach {
                            it.isNavigatorWhenClickHeadImg = this@FriendHomePageFragment.isNavigatorWhenClickHeadImg
                            it.isShowSubscribeImg = this@FriendHomePageFragment.isShowSubscribeImg
                        }
                        // Same shield filtering as in onResume, applied to the new page before it
                        // is shown.
                        val dataLists = UserUtils.getShieldNews()!!
                        if (dataLists.size > 0) {
                            for (i in 0 until dataLists.size) {
                                for (j in 0 until dataList!!.size) {
                                    if (dataLists[i].id == dataList!![j].id) {
                                        dataList!!.removeAt(j)
                                        break
                                    }
                                }
                            }
                        }
                        if (lastId.isNullOrBlank()) {
                            // First page: everything except the topic header is cleared before the
                            // new page is appended, so the header stays first.
                            this@FriendHomePageFragment.dataList.removeAll {
                                it.rcItemType != 20
                            }
                            this@FriendHomePageFragment.dataList.addAll(dataList!!)
                            mAdapter.setNewData(this@FriendHomePageFragment.dataList)
                        } else if (dataList!!.isNotEmpty() && lastId != dataList!!.last().id) {
                            mAdapter.addData(dataList!!)
                        }

                        // The last item of the page becomes the cursor for the next load; its id,
                        // createTime and replyCount are sent back as lastId,
                        // lastBusinessValue and lastReplyCountValue.
                        dataList?.lastOrNull()?.apply {
                            lastId = id ?: ""
                            lastBusinessValue = createTime
                            lastReplyCountValue = replyCount
                        }
                    }
                }
            }

            override fun onFailed(msg: String?) {
                // On failure only the indicators stop; the cursor is unchanged, so the next load
                // asks for the same page again.
                responseDone()
            }
        }, context)
    }

    private fun responseDone() {
        dismissLoadingProgress()
        mainSwp?.finishLoadMoreRefresh()
        mainSwp?.finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the cursor makes getListData treat the response as a first page and rebuild the
        // list.
        lastId = ""
        lastBusinessValue = ""
        lastReplyCountValue = ""
        getListData()
        (mAdapter.getItemProvider(20) as FriendCircleTopicProvider<XHLMultiRcItemEntity>).getTopicData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyData(eventBusEntity: EventBusEntity) {
        // Only "forbidden" events are handled; the event data is compared with item ids.
        if (eventBusEntity.key == "forbidden") {
            val data = mAdapter.data
            data.forEach {
                if (it is MomentsParamsDataLisInfo && it.id == eventBusEntity.data) {
                    // Returns right after the first removal, so the list is not iterated after it
                    // has been changed.
                    mAdapter.remove(mAdapter.data.indexOf(it))
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration condition in onCreate, so unregister is called only when
        // register was.
        if (Configs.SHIELD_SWITCH) {
            EventBus.getDefault().unregister(this)
        }
    }
}
