/*
 * Shows a paged list of topics with pull-to-refresh, load-more, a category popup, a sort popup and
 * a name search. Every list request sends the current filters (configCommonTypeId, order, the
 * search text, categoryCode) with the lastId/lastBusinessValue cursor. A blank lastId marks a
 * first page, which replaces the adapter data; otherwise results are appended. Picking a popup
 * item sets a filter field, closes the popup by clicking its header view, then clicks searchTv to
 * clear the cursor and reload. pop1IsShow and pop2IsShow record which popup is open and decide how
 * both header labels are styled.
 */
package com.teltavia.friendcirclecomponent.topiclist

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.config.ProviderCons
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout
import com.teltavia.basecomponet.http.CustomListResponse
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.utils.setTextSafe
import com.teltavia.basecomponet.utils.showAsDropDownFromScreenBottom
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleMutilAdapter
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.rcprovider.TopicListRcItemBaseProvider
import retrofit2.Response

class TopicListFragment: BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Created on first use from topicCategoryList. The list is filled in place when the category
     * request finishes, and the built adapter is then notified.
     */
    val popTopicCategory by lazy {
        createPop(topicCategoryList)
    }
    /**
     * Built from topicSortList, which is filled at declaration, so its items are present as soon
     * as the popup is created.
     */
    val popTopicSort by lazy {
        createPop(topicSortList)
    }
    /**
     * Before any data is shown, each TopicListRcItemBaseProvider gets this fragment's type.
     * Because the delegate is lazy, the value is read on first access in initView, after onCreate
     * has applied the arguments.
     */
    val mAdapter by lazy {
        FriendCircleMutilAdapter<MomentsTopicDataClass.MomentsTopicDataListInfo>(arrayListOf<MomentsTopicDataClass.MomentsTopicDataListInfo>()).apply {
            getItemProviderListByTypeArr(ProviderCons.FriendCircleItemCons.FRIEND_CIRCLE_TOPIC_LIST_ARR).forEach {
                when(it) {
                    is TopicListRcItemBaseProvider -> {
                        it.type=this@TopicListFragment.type
                    }
                }
            }
        }
    }

    /**
     * Sort key sent as "order" and matched against the first element of each topicSortList pair;
     * it also chooses which item field becomes lastBusinessValue.
     */
    var order = "c"
    var isSearchUiShow = false
    /**
     * Paging cursor; blank means the next response is treated as a first page.
     */
    var lastId = ""
    var lastBusinessValue = ""
    /**
     * Each map holds one id-to-label entry; after loading, index 0 is the entry with an empty key.
     */
    var topicCategoryList: MutableList<Map<String,String>> = mutableListOf()
    /**
     * Pairs of order key to display label for the sort popup.
     */
    var topicSortList: List<Pair<String, String>> = mutableListOf("c" to "推荐", "h" to "最热", "n" to "最新")
    /**
     * Selected category key; it starts empty, matching the empty-keyed entry that getTopicCategory
     * puts first.
     */
    var configCommonTypeId = ""
    /**
     * Default "1", replaced by the "topicListType" argument and handed to the item providers.
     */
    var type = "1"
    /**
     * When false, only items whose isExpire is "0" are kept.
     */
    var isShowPassedTopic = true//是否显示过期话题
    var categoryCode = ""//模块标识
    /**
     * pop1IsShow tracks popTopicCategory and pop2IsShow tracks popTopicSort.
     */
    var pop1IsShow = false
    var pop2IsShow = false

    /**
     * Builds a full-screen popup whose list both renders items and handles clicks on the same
     * items list it was given.
     */
    private fun <T> createPop(items: List<T>): PopupWindow {
        val pop = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val contentView = LayoutInflater.from(context).inflate(R.layout.friend_topic_pop_layout, null)
        // Taps on the shaded backdrop are routed to the fragment's onClick.
        contentView.findViewById<View>(R.id.popShadowBg).setOnClickListener(this)

        // Typed as Any so one adapter renders both Pair items (sort) and Map items (category).
        object : BaseRcAdapter<Any, BaseViewHolder>(R.layout.friend_pop_item_layout) {
            override fun convert(helper: BaseViewHolder, item: Any?) {
                when(item) {
                    is Pair<*, *> -> {
                        helper.setTextSafe(R.id.itemTv, item.second.toString())
                        // Highlights the option whose key equals the current order.
                        if(this@TopicListFragment.order == item.first) {
                            helper.setTextColor(R.id.itemTv, ColorUtils.getColor(R.color.app_theme_color))
                        } else {
                            helper.setTextColor(R.id.itemTv, ColorUtils.getColor(R.color.c9))
                        }
                    }
                    is Map<*, *> -> {
                        // mapValues only iterates here; with one entry per map the label is set
                        // once, and with several the last entry wins.
                        item.mapValues {
                            helper.setTextSafe(R.id.itemTv, it.value.toString())
                            if(this@TopicListFragment.configCommonTypeId == it.key) {
                                helper.setTextColor(R.id.itemTv, ColorUtils.getColor(R.color.app_theme_color))
                            } else {
                                helper.setTextColor(R.id.itemTv, ColorUtils.getColor(R.color.c9))
                            }
                        }
                    }
                }
            }
        }.apply {
            setNewData(items)
            setOnItemClickListener { _, view, position ->
                if(data?.size?:0 > position) {
                    when(items.get(position)) {
                        is Pair<*, *>->{
                            // Picking ("h", label) sets order to "h", so the next request sorts by
                            // it and uses momentsInfoCount as the cursor value.
                            val versionTitle = (items[position] as Pair<String, String>).first
                            order = versionTitle
                            // The sort popup is open at this point, so clicking its header
                            // dismisses it and restyles both headers.
                            requireView().findViewById<View>(R.id.sort2ClickView).callOnClick()
                            requireView().findViewById<TextView>(R.id.topicSortTv).text = (items[position] as Pair<String, String>).second
                        }
                        is Map<*, *>->{
                            (items[position] as Map<String, String>).mapKeys {
                                configCommonTypeId = it.key
                                requireView().findViewById<TextView>(R.id.topicCategoryTv).text = it.value
                            }
                            // Closes the category popup through the same toggle path as a header
                            // tap.
                            requireView().findViewById<View>(R.id.sort1ClickView).callOnClick()
                        }
                    }
                    // Search clears the cursor and reloads page one with the new filter.
                    requireView().findViewById<TextView>(R.id.searchTv).callOnClick()
                }
            }
        }.let {
            // getTopicCategory later reaches this adapter through the popup's mainRc to notify it.
            contentView.findViewById<RecyclerView>(R.id.mainRc).adapter = it
        }

        pop.contentView = contentView
        pop.isOutsideTouchable = true
        pop.isTouchable = true
        return pop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys keep the field defaults; a null categoryCode becomes "".
        arguments?.let {
            type = it.getString("topicListType", type)
            isShowPassedTopic = it.getBoolean("isShowPassedTopic", isShowPassedTopic)
            categoryCode = it.getString("categoryCode") ?: ""
        }
    }

    /**
     * The list and category requests are independent and run together.
     */
    override fun loadData() {
        getTopicList()
        getTopicCategory()
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_list_fragment_layout
    }

    override fun initView() {
        // requireView throws without a view, so this returns early instead.
        view?:return
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnRefreshListener(this)
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).setOnLoadMoreListener(this)
        // First access to mAdapter, creating it after type has been set in onCreate.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mainRc))
        setClickListeners(
            requireView().findViewById<View>(R.id.sort1ClickView),
            requireView().findViewById<View>(R.id.sort2ClickView),
            requireView().findViewById<TextView>(R.id.searchTv)
        )
    }

    /**
     * Opening one popup clears the other's flag; both headers are then restyled from the two
     * flags.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
       if(v == requireView().findViewById<View>(R.id.sort1ClickView)){
           if(pop1IsShow) {
               popTopicCategory.dismiss()
           } else {
               popTopicCategory.showAsDropDownFromScreenBottom(v!!)
               pop2IsShow = false
           }
           // Flipped after the show or dismiss, so the flag reflects the new state.
           pop1IsShow = !pop1IsShow
           changePopTextChange(requireView().findViewById<TextView>(R.id.topicCategoryTv), requireView().findViewById<ImageView>(R.id.imageView4), pop1IsShow)
           changePopTextChange(requireView().findViewById<TextView>(R.id.topicSortTv), requireView().findViewById<ImageView>(R.id.imageView11), pop2IsShow)
       } else if(v == requireView().findViewById<View>(R.id.sort2ClickView)) {
           if(pop2IsShow) {
               popTopicSort.dismiss()
           } else {
               popTopicSort.showAsDropDownFromScreenBottom(v!!)
               pop1IsShow = false
           }
           pop2IsShow = !pop2IsShow
           changePopTextChange(requireView().findViewById<TextView>(R.id.topicCategoryTv), requireView().findViewById<ImageView>(R.id.imageView4), pop1IsShow)
           changePopTextChange(requireView().findViewById<TextView>(R.id.topicSortTv), requireView().findViewById<ImageView>(R.id.imageView11), pop2IsShow)
       } else if(v == requireView().findViewById<TextView>(R.id.searchTv)) {
           // Resets the cursor; isNeedEmpty makes an empty result clear the list rather than keep
           // stale items.
           lastId = ""
           lastBusinessValue = ""
           getTopicList(true)
       }
    }

    /**
     * Open state uses the theme colour with the arrow turned 180°; closed uses c9 with no
     * rotation.
     */
    private fun changePopTextChange(tv: TextView, iv: ImageView, isShow: Boolean){
        if(isShow) {
            tv.setTextColor(ColorUtils.getColor(R.color.app_theme_color))
            iv.apply {
                setColorFilter(ColorUtils.getColor(R.color.app_theme_color))
                rotation = 180f
            }
        } else {
            tv.setTextColor(ColorUtils.getColor(R.color.c9))
            iv.apply {
                setColorFilter(ColorUtils.getColor(R.color.c9))
                rotation = 0f
            }
        }
    }

    /**
     * On success the list contents are replaced in place, null entries dropped, and the
     * empty-keyed entry inserted at index 0. Touching popTopicCategory here creates the popup if
     * needed. A failure leaves the list as it was.
     */
    private fun getTopicCategory() {
        FriendCircleConstans.FCRequest.getTopicCategory().request(object : HttpCallBack<CustomResponse<CustomListResponse<Map<String,String>?>?>>() {
            override fun onSuccess(response: Response<CustomResponse<CustomListResponse<Map<String, String>?>?>>?) {
                response?.body()?.data?.dataList?.let {
                    topicCategoryList.clear()
                    topicCategoryList.addAll(it.filterNotNull())
                    topicCategoryList.add(0,  mapOf("" to "全部"))
                    popTopicCategory.contentView.findViewById<RecyclerView>(R.id.mainRc).adapter?.notifyDataSetChanged()
                }
            }

            override fun onFailed(failedMsg: String?) {

            }
        }, context)
    }

    /**
     * isNeedEmpty is true for refresh and search, false for the first load and load-more.
     */
    private fun getTopicList(isNeedEmpty: Boolean = false) {
        showLoadingProgress()
        // The search text is read from searchEt on every call, including load-more, so a changed
        // box alters later pages.
        RetrofitUtil.createRequest(FriendCircleRequest::class.java).getTopicData(hashMapOf(
            "configCommonTypeId" to configCommonTypeId,
            "name" to requireView().findViewById<EditText>(R.id.searchEt).text.toString(),
            "order" to order,
            "lastId" to lastId,
            "lastBusinessValue" to lastBusinessValue,
            "useType" to "0",
            "categoryCode" to categoryCode,
        )).request(object: HttpCallBack<CustomResponse<MomentsTopicDataClass.DataInfo?>>(){
            override fun onSuccess(response: Response<CustomResponse<MomentsTopicDataClass.DataInfo?>>?) {
                // Runs first so the spinner and refresh indicators stop whatever the response
                // holds.
                responseDone()
                response!!.body()!!.data?.dataList?.apply {
                    if(isNotEmpty()) {
                        // For example, with isShowPassedTopic false and items isExpire
                        // "0","1","0", only the two "0" items remain.
                        val list = toList().filter {
                            if(!isShowPassedTopic){
                                it.isExpire == "0"
                            }else{
                                true
                            }
                        }
                        // A blank cursor means a first page that replaces the data; otherwise the
                        // page is appended.
                        if(lastId.isBlank()) {
                            mAdapter.setNewData(list)
                        } else {
                            // Skips appending when the filtered page ends on the item already used
                            // as the cursor, so a repeated page is not added twice.
                            if (list.isNotEmpty() && lastId != list.last().id) mAdapter.addData(list)
                        }
                        // The cursor comes from the unfiltered page, so paging still advances when
                        // every item on it is expired and filtered out. lastBusinessValue depends
                        // on the current sort: sortNo for "c", momentsInfoCount for "h",
                        // createTime for "n".
                        last().apply {
                            lastId = id?:""
                            lastBusinessValue = when(order) {
                                "c" -> sortNo
                                "h" -> momentsInfoCount
                                "n" -> createTime
                                else -> sortNo
                            }
                        }
                        // Returning skips the clearing step below.
                        return
                    }
                }
                // Reached when dataList is null or empty; the list is cleared only on a first page
                // or an explicit refresh/search, so an empty load-more keeps the items already
                // shown.
                if(lastId.isNullOrBlank() || isNeedEmpty) mAdapter.setNewData(null)
            }

            override fun onFailed(failedMsg: String?) {
                responseDone()
            }
        }, context)
    }

    /**
     * Called from both callbacks; ends the loading dialog and both the load-more and refresh
     * states.
     */
    fun responseDone() {
        dismissLoadingProgress()
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).finishLoadMoreRefresh()
        requireView().findViewById<XHLSmartRefreshLayout>(R.id.mainSwp).finishRefresh()
    }

    /**
     * Same reset-and-reload path as tapping search.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lastId = ""
        lastBusinessValue = ""
        getTopicList(true)
    }

    /**
     * Keeps the cursor, so the request continues after the last item received.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getTopicList()
    }
}
