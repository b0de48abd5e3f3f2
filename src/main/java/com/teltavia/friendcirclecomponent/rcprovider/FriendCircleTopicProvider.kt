/*
 * Shows a two-column grid of topics as one row of a feed, loading its data from the network.
 * convert attaches the shared adapter to the row's RecyclerView and calls getTopicData while
 * dataList is empty. The success callback keeps at most three topics, appends a "more topics" tile
 * and hands the list to mAdapter. categoryCode must be set before mAdapter is first touched,
 * because the lazy block copies it only then.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCircleTopicRcAdapter
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import retrofit2.Response

class FriendCircleTopicProvider<T> : XHLBaseItemProvider<T>() {

    var dataList = mutableListOf<MomentsTopicDataClass.MomentsTopicDataListInfo>()
    private val topicLimitCount = 3 //默认展示3条
    var categoryCode = ""
    /**
     * Created on first access and reused on every bind. categoryCodeforlist gets the value
     * categoryCode had at that moment, so later changes reach requests but not the adapter.
     */
    val mAdapter by lazy {
        FriendCircleTopicRcAdapter().apply {
            categoryCodeforlist = categoryCode
        }
    }

    override fun layoutId(): Int {
        return R.layout.friend_circle_topic_layout
    }

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
        // The request runs only while dataList is empty; once data arrives, later
        // binds reuse the loaded list instead of refetching.
        helper?.getView<RecyclerView>(R.id.topicRc)?.let {
            // The reference check skips resetting the layout manager and adapter when a recycled
            // row already shows this adapter, so the grid is not rebuilt on every bind.
            if (it.adapter !== mAdapter) {
                it.layoutManager = GridLayoutManager(it.context, 2)
                it.adapter = mAdapter
            }
        }
        if (dataList.isEmpty()) {
            //请求话题数据
            getTopicData()
        }
    }

    override fun getItemViewType(): Int {
        return 20
    }

    //获取话题
    fun getTopicData() {
        //异步更新话题数据
        var inputParams = hashMapOf<String, Any>().also {
            // Only categoryCode varies between calls; the other filters are sent as fixed values.
            it["configCommonTypeId"] = "" //话题分类ID
            it["name"] = ""
            it["useType"] = "0"
            it["order"] = "c"
            it["lastId"] = ""
            it["lastBusinessValue"] = ""
            it["categoryCode"] = categoryCode
        }
        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
            .getTopicData(inputParams)
            .request(
                object :
                    HttpCallBack<CustomResponse<MomentsTopicDataClass.DataInfo>>() {
                    override fun onSuccess(response: Response<CustomResponse<MomentsTopicDataClass.DataInfo>>?) {
                        response!!.body()!!.data?.let {
                            // If the body has no list, dataList stays empty and the next bind
                            // sends the request again.
                            if (it.dataList != null) {
                                dataList = it.dataList
                                // Example: if five topics come back, subList(0, 3) keeps the first
                                // three, and with the extra tile the grid shows four cells.
                                if (dataList.size > topicLimitCount)
                                    dataList = dataList.subList(0, topicLimitCount)
                                // The appended tile has only a drawable icon and the more-topics
                                // string as its name, with no id, and always sits last in the
                                // grid.
                                MomentsTopicDataClass.MomentsTopicDataListInfo().apply {
                                    icon = R.drawable.share_image_more_nor
                                    name =
                                        StringUtils.getString(R.string.friend_circle_more_topic_str)
                                }.run {
                                    dataList.add(this)
                                }
                                mAdapter.setNewData(dataList)
                            }
                        }
                    }

                    // Failures leave dataList empty, so a later bind issues the request again.
                    override fun onFailed(failedMsg: String?) {
                    }
                },
                context
            )
    }
}
