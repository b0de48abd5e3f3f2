/*
 * Shows a live TV screen: a channel list next to a player, with a paged news feed below it.
 * onCreate reads the layout direction, column and item width from the arguments. initView builds
 * both lists and wires up the player and refresh listeners, and loadData then fetches the channel
 * groups and the first news page. The first channel is loaded into the player without starting; a
 * channel tap, or the play button replaying the last tapped index, switches to that stream and
 * starts it. News paging keeps a cursor in lastId and lastSortNo, which pull-to-refresh clears and
 * each new page advances. The overlay (cover, play button and channel title) hides while playing
 * and returns on pause, end, error or an idle exit from fullscreen.
 */
package com.teltavia.radiotvcomponent.tv.jiangjin

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.teltavia.basecomponet.base.AllProviderMutiRcAdapter
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.config.ProviderCons
import com.teltavia.basecomponet.customview.recycleview.NestRecyclerView
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.entity.ColumnsInfo
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.newscomponent.NewsComponentService
import com.teltavia.radiotvcomponent.R
import com.teltavia.radiotvcomponent.RadioTvComponentConfigs
import com.teltavia.radiotvcomponent.entity.RadioDataBean
import com.teltavia.radiotvcomponent.radio.RadioItemRcAdapter
import com.teltavia.videocomponet.builder.XHLVideoOptionBuilder
import com.teltavia.videocomponet.customview.XHLVideoView
import com.teltavia.videocomponet.interfaceimpl.PlayerUiStateChangeInterfaceImpl
import com.teltavia.videocomponet.request.VideoRequest
import com.teltavia.videocomponet.responseentity.ListNewsResponse
import com.xiaojinzi.component.impl.service.ServiceManager

import java.util.HashMap

import retrofit2.Call
import retrofit2.Response

class LiveTvFragmentWithNews : BaseFragment(), BaseQuickAdapter.OnItemClickListener, OnRefreshListener,
    OnLoadMoreListener {
    /**
     * Comes from the serialized column argument. When present, its id overrides the plain column
     * id argument, and its viewCountType decides whether news items show view counts.
     */
    private var columnsInfo: ColumnsInfo? = null
    //默认是垂直的
    private var mLayoutDirection = LinearLayoutManager.VERTICAL

    /**
     * Width given to each channel item, a third of the screen by default. For example, a 1080 px
     * screen gives 360 unless the arguments supply another value.
     */
    private var eachItemWidth = ScreenUtils.getScreenWidth() / 3
    private var mData: RadioDataBean? = null
    /**
     * Starts empty and is handed to the channel adapter when it is created; the real channels
     * arrive later through setNewData.
     */
    private var mLiveTvData: List<RadioDataBean.DataListBean.RadioBean> = arrayListOf()
    private var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = null
    /**
     * Position of the last tapped channel, which the play button replays. It starts at 0, matching
     * the first channel that initLiveTvData loads into the player.
     */
    private var lastChannelIndex = 0
    /**
     * Span count of the channel grid used when the direction value is 1.
     */
    private var mGridSpanCount = 3
    private var templateCode = ""
    private var columnItem = ""
    private var newsDatas: MutableList<NewsEntity> = arrayListOf()
    private var columnId = ""
    /**
     * lastId and lastSortNo form the paging cursor sent with every news request; both empty means
     * the first page.
     */
    private var lastId = ""
    private var lastSortNo = ""
    /**
     * Built over newsDatas when the fragment is constructed, and attached to the main list only in
     * initView.
     */
    private var mNewsAdapter = AllProviderMutiRcAdapter(newsDatas)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its default.
        arguments?.let {
            mLayoutDirection = it.getInt("radiotv.tvfragment.direction", LinearLayoutManager.VERTICAL)
            columnId = it.getString("radiotv.tvfragment.colunm.id", "")
            columnsInfo = it.getSerializable("news.newslistfragment.column.obj") as? ColumnsInfo
            columnsInfo?.let { info ->
                columnId = info.id
            }
            // Falls back to the third-of-screen width when the key is absent.
            eachItemWidth = it.getInt("radiotv.tvfragment.eachitemwidht", eachItemWidth)
        }

    }

    /**
     * Runs two independent requests. The channel response writes into the adapter that initView
     * attaches, and it is dropped if that adapter is not found when the response arrives.
     */
    override fun loadData() {
        initLiveTvData()
        getNewsData()
    }

    override fun getLayoutId(): Int = R.layout.live_tv_fragment_with_news

    override fun initView() {
        context?.let { context ->
            //这里先写死用了
            val layoutManager: RecyclerView.LayoutManager = when (mLayoutDirection) {
                0 -> {
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
                1 -> {
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    GridLayoutManager(context, mGridSpanCount)
                }
                2 -> {
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                else -> {
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
                    requireView().findViewById<NestRecyclerView>(R.id.channelRc)
                        .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    GridLayoutManager(context, 3)
                }
            }
            requireView().findViewById<NestRecyclerView>(R.id.channelRc).layoutManager = layoutManager

            // The adapter holds the still-empty channel list; initLiveTvData fills it later.
            val allProviderRcAdapter = RadioItemRcAdapter(R.layout.item_live_tv_layout, mLiveTvData)
            allProviderRcAdapter.setEachItemWidth(eachItemWidth)
            requireView().findViewById<NestRecyclerView>(R.id.channelRc).adapter = allProviderRcAdapter
            (requireView().findViewById<NestRecyclerView>(R.id.channelRc).adapter as RadioItemRcAdapter).setOnItemClickListener(
                this
            )
            requireView().findViewById<RecyclerView>(R.id.mainRc).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Each news item provider is told to show view counts only when the column's
            // viewCountType is 0 or the column is missing.
            mNewsAdapter.getItemProviderListByTypeArr(ProviderCons.NewsItemCons.NEWS_ITEM_PROVIDER_ARR)
                ?.forEach {
                    ServiceManager.get(NewsComponentService::class.java)
                        ?.setIsShowViewCount(it, (columnsInfo?.viewCountType ?: 0) == 0)
                }
            mNewsAdapter.bindToRecyclerView(requireView().findViewById(R.id.mainRc))
            requireView().findViewById<TextView>(R.id.play_tv).setOnClickListener(this)
            // Leaving fullscreen through the player's own back control takes the same path as the
            // fragment's back handling.
            requireView().findViewById<XHLVideoView>(R.id.live_video)
                .setBackFromFullScreenListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackProcess()
                    }
                })
            // The orientation is forced to landscape before entering window fullscreen;
            // onQuitFullscreen in setVideoUrl turns it back to portrait.
            requireView().findViewById<XHLVideoView>(R.id.live_video).fullscreenButton.setOnClickListener {
                activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                requireView().findViewById<XHLVideoView>(R.id.live_video).startWindowFullscreen(requireContext(), true, true)
            }
            // Both pull-to-refresh and load-more come back to this fragment, and responseDone ends
            // either indicator after every news response.
            requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnRefreshListener(this)
            requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnLoadMoreListener(this)
        }
    }

    override fun fragmentHidden() {
        super.fragmentHidden()
        // Skipped when there is no view, because playOrStopVideo calls requireView.
        view?.let {
            playOrStopVideo(false)
        }
    }

    /**
     * 获取直播的台信息
     */
    private fun initLiveTvData() {
        val data: Call<CustomResponse<RadioDataBean>> = RadioTvComponentConfigs.getRequest().getRadioTvData("2")
        // The loading indicator shown here is dismissed in both the success and failure callbacks.
        showLoadingProgress()
        RetrofitUtil.post(data, object : HttpCallBack<CustomResponse<RadioDataBean>>() {
            override fun onSuccess(response: Response<CustomResponse<RadioDataBean>>) {
                dismissLoadingProgress()
                mData = response.body()!!.data
                mData?.let {
                    // Only the first group in dataList is used. Its channels replace the adapter's
                    // list, and its first channel is loaded into the player without starting, so
                    // the cover and play button stay visible.
                    if (it.dataList.size > 0) {
                        val gridAdapter =
                            (this@LiveTvFragmentWithNews.view?.findViewById<NestRecyclerView>(R.id.channelRc)?.adapter as? RadioItemRcAdapter)
                                ?: return
                        gridAdapter.setNewData((it.dataList[0] as RadioDataBean.DataListBean).dataList)
                        //设置视频播放的地址
                        if ((it.dataList[0] as RadioDataBean.DataListBean).dataList.size > 0) {
                            val radioBean = (it.dataList[0] as RadioDataBean.DataListBean).dataList[0]
                            setVideoUrl(radioBean.url, radioBean.name, false)
                        }
                    }
                }
            }

            override fun onFailed(failedMsg: String) {
                dismissLoadingProgress()
                LogUtils.i("onFailed: ")
            }
        })
    }

    private fun getNewsData() {
        // lastId and lastSortNo carry the paging cursor; on the first page both are empty.
        val params = HashMap<String, Any>()
        params["isCarousel"] = true
        params["columnId"] = columnId
        params["businessValue"] = ""
        params["unionValue"] = ""
        params["lastId"] = lastId
        params["lastSortNo"] = lastSortNo
        params["v"] = "4"
        params["lastOnlineTime"] = ""
        val call = RetrofitUtil.createRequest(VideoRequest::class.java).getVideoList(params)
        call.request(object : HttpCallBack<CustomResponse<ListNewsResponse>>() {
            override fun onSuccess(response: Response<CustomResponse<ListNewsResponse>>) {
                // Stops both the refresh and the load-more spinner, whatever the outcome.
                responseDone()
                // An empty answer clears the list only on the first page; on a later page the
                // items already loaded stay as they are.
                if (response.body()!!.data!!.news.isNullOrEmpty()) {
                    if (TextUtils.isEmpty(lastId)) {
                        mNewsAdapter.setNewData(null)
                    }
                } else {
                    val result = response.body()!!.data!!.news
                    val currentTimeId = result.last().id.toString()
                    // If the last item's id equals the stored cursor, the same page came back
                    // again, so it is dropped rather than appended twice.
                    if (currentTimeId == lastId) return
                    // Each item gets its list view type from the news service before insertion, so
                    // the multi-type adapter can pick a matching provider.
                    result.forEach {
                        it.rcItemType = RadioTvComponentConfigs.getNewsService()
                            .getNewsProviderType(columnItem, it, templateCode)
                    }
                    // Example: a first page ending with id 40 and sortNo 7 replaces the list and
                    // stores lastId "40" and lastSortNo "7". The next load-more sends those
                    // values, and its result is appended.
                    if (TextUtils.isEmpty(lastId)) {
                        mNewsAdapter.setNewData(result)
                    } else {
                        mNewsAdapter.addData(result)
                    }
                    lastSortNo = "${result[result.size - 1].sortNo}"
                    lastId = currentTimeId
                }
            }

            override fun onFailed(failedMsg: String) {
                responseDone()
            }
        }, context)
    }

    override fun onBackProcess(): Boolean {
        // Returns the result of asking GSYVideoManager to leave window fullscreen for this
        // activity.
        return GSYVideoManager.backFromWindowFull(activity)
    }

    private fun responseDone() {
        view?.findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)?.finishLoadMoreRefresh()
        view?.findViewById<XHLSmartRefreshLayout>(R.id.mainSwp)?.finishRefresh()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null && adapter is RadioItemRcAdapter) {
            // Positions past the end of the data are ignored.
            if (adapter.data.size > position) {
                val item = adapter.data[position] as RadioDataBean.DataListBean.RadioBean
                // Moves the highlight to the tapped channel, remembers it for the play button, and
                // starts its stream at once.
                adapter.doFocusAndBlur(position)
                lastChannelIndex = position
                setVideoUrl(item.url, item.name, true)
            }
        }
    }

    /**
     * 设置视频相关信息
     */
    private fun setVideoUrl(videoUrl: String, title: String, needStartRightNow: Boolean) {
        // The title is updated even when the URL is empty; in that case only the toast follows.
        requireView().findViewById<TextView>(R.id.channel_tv).text = title
        if (!TextUtils.isEmpty(videoUrl)) {
            // Releases this player and every other GSY player, so the previous stream stops before
            // the new source is set.
            requireView().findViewById<XHLVideoView>(R.id.live_video).release()
            GSYVideoManager.releaseAllVideos()
            // The builder and its callbacks are created only once. Later switches change just the
            // URL and title on the same builder, which is then applied again below.
            if (gsyVideoOptionBuilder == null) {
                gsyVideoOptionBuilder = XHLVideoOptionBuilder()
                    .setUiChangeStateInterface(object : PlayerUiStateChangeInterfaceImpl() {
                        override fun changeUiToNormal() {
                            super.changeUiToNormal()
                            showReadyUi()
                        }

                        override fun changeUiToPlayingShow() {
                            super.changeUiToPlayingShow()
                            goneReadyUi()
                        }
                    })
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setRotateWithSystem(false)
                    .setSeekRatio(1F)
                    .setBottomProgressBarDrawable(null)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(false)
                    .setVideoTitle(title)
                    .setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            // The cover image stays up here; goneReadyUi hides it once the UI
                            // reaches its playing state.
                            requireView().findViewById<TextView>(R.id.play_tv).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.channel_tv).visibility = View.GONE
                        }

                        override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                            super.onQuitFullscreen(url, *objects)
                            // Restores portrait. The overlay stays hidden if the player is still
                            // playing or buffering, and is shown otherwise.
                            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            if (requireView().findViewById<XHLVideoView>(R.id.live_video).currentState == GSYVideoView.CURRENT_STATE_PLAYING || requireView().findViewById<XHLVideoView>(R.id.live_video).currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
                                goneReadyUi()
                            } else {
                                showReadyUi()
                            }
                        }

                        // When the stream ends, the overlay comes back so the play button can
                        // restart it.
                        override fun onAutoComplete(url: String, vararg objects: Any?) {
                            super.onAutoComplete(url, *objects)
                            showReadyUi()
                        }

                        // A playback error also brings the overlay back, leaving the play button
                        // available to retry.
                        override fun onPlayError(url: String?, vararg objects: Any?) {
                            super.onPlayError(url, *objects)
                            showReadyUi()
                        }
                    })
            } else {
                gsyVideoOptionBuilder!!.setUrl(videoUrl).setVideoTitle(title)
            }

            requireView().findViewById<XHLVideoView>(R.id.live_video).setBuilder(gsyVideoOptionBuilder as XHLVideoOptionBuilder)
            // With false, the source is only configured; playback waits for the play button or a
            // channel tap.
            if (needStartRightNow) {
                requireView().findViewById<XHLVideoView>(R.id.live_video).startPlayLogic()
                goneReadyUi()
            }
        } else {
            ToastUtils.showLong("视频地址有误")
        }
    }

    /**
     * 播放或暂停直播
     */
    fun playOrStopVideo(play: Boolean = true) {
        // Public entry point that starts playback by default. Passing false pauses the player and
        // shows the overlay, which fragmentHidden uses.
        if (play) {
            requireView().findViewById<XHLVideoView>(R.id.live_video).startPlayLogic()
            goneReadyUi()
        } else {
            requireView().findViewById<XHLVideoView>(R.id.live_video).onPause()
            showReadyUi()
        }
    }

    /**
     * 直播播放的时候隐藏ui
     */
    private fun goneReadyUi() {
        // Hides the cover, the play button and the channel title, so only the video shows.
        requireView().findViewById<ImageView>(R.id.cover_img).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.play_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.channel_tv).visibility = View.GONE
    }

    private fun showReadyUi() {
        // Counterpart of goneReadyUi: shows the same three views again.
        requireView().findViewById<TextView>(R.id.play_tv)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.channel_tv)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.cover_img)?.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            // The play button is matched by view identity. It re-dispatches an item click at
            // lastChannelIndex through the channel adapter, so playback takes the same path as a
            // channel tap.
            requireView().findViewById<TextView>(R.id.play_tv) -> {
                (requireView().findViewById<NestRecyclerView>(R.id.channelRc).adapter as RadioItemRcAdapter).setOnItemClick(
                    null,
                    lastChannelIndex
                )
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the cursor makes getNewsData treat the response as a first page and replace the
        // list.
        lastId = ""
        lastSortNo = ""
        getNewsData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Keeps the cursor, so the next page is appended after the current items.
        getNewsData()
    }
}
