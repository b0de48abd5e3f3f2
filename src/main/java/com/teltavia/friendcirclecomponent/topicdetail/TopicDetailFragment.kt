/*
 * Shows the detail page for one topic and its posts. onCreate reads the topic id and category code
 * from the arguments, and loadData asks Retrofit for the topic. On success the result is stored,
 * its share links are copied into shareBean, and the header, description and image list are bound.
 * initView wires the clicks and builds a two-tab pager whose child fragments come from the router
 * with the same topic id, so topicId must be set before the lazy fragments list is first read.
 * Clicks toggle the description between three lines and full length, open the publish screen, open
 * the share dialog or open a large-image viewer.
 */
package com.teltavia.friendcirclecomponent.topicdetail

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.oven.umengsharecomponent.entity.ShareDialogBean
import com.umeng.socialize.UMShareAPI
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.SpacesItemDecoration
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass.MomentsTopicDataListInfo
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

import retrofit2.Response

class TopicDetailFragment : BaseFragment() {

    /**
     * Starts false to match the three-line collapsed layout and is flipped after each toggle in
     * onClick.
     */
    var isExpanded: Boolean = false

    /**
     * Set only when getDetail succeeds, so the publish screen receives null if the fetch has not
     * finished or has failed.
     */
    var topicData: MomentsTopicDataListInfo? = null

    /**
     * Empty until onCreate reads the arguments; a blank value makes getDetail return without
     * sending a request.
     */
    var topicId = ""

    /**
     * Tab order must match the fragments list: index 0 pairs with the "t-n" fragment and index 1
     * with "t-h".
     */
    var tabTitle = arrayOf("最新", "热门")

    private var categoryCode = ""

    /**
     * Filled only when the description exceeds three lines; onClick changes expandImg's rotation
     * in this set and applies it back to the container.
     */
    private val startSet: ConstraintSet by lazy {
        ConstraintSet()
    }

    /**
     * Built on first access in initTab, and both routes read topicId at that moment, which relies
     * on onCreate having already run. A navigate() result that is not a Fragment makes the cast
     * throw.
     */
    private val fragments: List<Fragment> by lazy {

        val nFragment = Router.with("津友圈fragment")
                .putString("listType", "t-n")
                .putString("topicId", topicId)
                .putBoolean("isGotoWithThisComponent", true).navigate() as Fragment
        val hFragment = Router.with("津友圈fragment")
                .putString("listType", "t-h")
                .putString("topicId", topicId)
                .putBoolean("isGotoWithThisComponent", true).navigate() as Fragment

        listOf(nFragment, hFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or missing keys fall back to empty strings, so later code never sees
        // null here.
        arguments?.let {
            topicId = it.getString("topicId") ?: ""
            categoryCode = it.getString("categoryCode") ?: ""
        }
    }

    override fun loadData() {
        getDetail()
    }

    override fun getLayoutId(): Int {
        return R.layout.topic_detail_fragment_layout
    }

    override fun initView() {

        view?.let {
            it.findViewById<View>(R.id.expandView).setOnClickListener(this)

            it.findViewById<ImageView>(R.id.publishImg).C(R.id.more_rl)

            initTab()
        }
    }

    /**
     * The adapter is set before setupWithViewPager so the tab layout finds pages to attach to; the
     * titles are set first.
     */
    private fun initTab() {
        requireView().findViewById<XHLViewPager>(R.id.mainVp).apply {
            adapter = FragmentViewPagerAdapter(childFragmentManager, fragments)
        }
        view?.findViewById<XHLTabLayout3>(R.id.mainTab)?.setTitles(tabTitle.toMutableList())
        view?.findViewById<XHLTabLayout3>(R.id.mainTab)?.setupWithViewPager(requireView().findViewById(R.id.mainVp))
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Views are matched by looking them up again and comparing identity, not by id.
        if (v == requireView().findViewById<View>(R.id.expandView)) {
            // Starts the transition before maxLines and rotation change, so both changes animate
            // inside the container.
            TransitionManager.beginDelayedTransition(this.requireView().findViewById<ConstraintLayout>(R.id.topicContentContainer))

            // Collapsing restores the end ellipsis. Expanding leaves ellipsize as it was, because
            // unlimited maxLines leaves nothing to truncate.
            if (isExpanded) {

                this.requireView().findViewById<TextView>(R.id.topicContentTv).maxLines = 3
                this.requireView().findViewById<TextView>(R.id.topicContentTv).ellipsize = TextUtils.TruncateAt.END
                startSet.setRotation(R.id.expandImg, 0f)

            } else {

                this.requireView().findViewById<TextView>(R.id.topicContentTv).maxLines = Integer.MAX_VALUE
                startSet.setRotation(R.id.expandImg, 180f)

            }
            startSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.topicContentContainer))

            isExpanded = !isExpanded

        } else if (v == requireView().findViewById<ImageView>(R.id.publishImg)) {
            Router.with(context!!)
                    .host("friendcircle")
                    .path("friend_circle_publish_tiezi_activity")
                    .putString("categoryCode", categoryCode)
                    .putSerializable("topic_detail_obj", topicData)
                    .forward()
        }

         // A separate if rather than an else-if, so this id check runs after the other branches
         // too.
         if (v?.id == R.id.more_rl) {
            // Nothing happens when no ShellService is registered. sourceType is set again before
            // each serialization of shareBean to JSON.
            ServiceManager.get(ShellService::class.java)?.let {
                shareBean.sourceType = "25"
                it.openShareDialog(shareBean.toJsonStr(), null)
            }
        }
    }

    private fun getDetail() {

        if (topicId.isBlank()) return

        RetrofitUtil.createRequest(FriendCircleRequest::class.java)
                .getTopicDetail(topicId)
                .request(object : HttpCallBack<CustomResponse<MomentsTopicDataListInfo>>() {
                    // A null response, body or data leaves the page unbound and topicData
                    // unchanged.
                    override fun onSuccess(httpCallResult: Response<CustomResponse<MomentsTopicDataListInfo>>?) {
                        httpCallResult?.body()?.data?.let {

                            topicData = it

                            // Share fields are copied before binding, so the share dialog carries
                            // these links once the fetch has succeeded.
                            shareBean.shareUrl = it.shareUrl
                            shareBean.shareUrlQQ = it.shareUrlQQ
                            shareBean.shareUrlQzone = it.shareUrlQzone
                            shareBean.shareUrlWx = it.shareUrlWx
                            shareBean.shareUrlWxMoments = it.shareUrlWxMoments
                            shareBean.shareUrlWeibo = it.shareUrlWeibo

                            shareBean.shareImgUrl = it.shareImgUrl
                            shareBean.shareTitle = it.shareTitle
                            shareBean.id = it.id
                            shareBean.shareDescription = it.shareDescription

                            bindTopicUiData(it)

                        }
                    }

                    override fun onFailed(failedMsg: String?) {
                        if (failedMsg != null) {
                            // Only this exact failure message reveals the no-data view; any other
                            // failure leaves the page as it was.
                            if (failedMsg == "话题不存在") {

                                requireView().findViewById<View>(R.id.nodataView).visibility = View.VISIBLE
                                requireView().findViewById<Group>(R.id.mainGroup).visibility = View.VISIBLE
                            }
                        }
                    }

                }, context)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the share SDK so its callbacks can finish after returning from another
        // app.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    val shareBean: ShareDialogBean by lazy {
        ShareDialogBean()
    }

    private fun bindTopicUiData(info: MomentsTopicDataListInfo) {

        this.requireView().findViewById<TextView>(R.id.topicNameTv).text = info.name ?: ""
        // For example, createTime "X" shows as "X 创建"; a null value shows just " 创建".
        this.requireView().findViewById<TextView>(R.id.topicCreateTimeTv).text = (info.createTime ?: "") + " 创建"

        this.requireView().findViewById<CircleImageView>(R.id.publisherImg).loadUrl(info.icon ?: "")

        this.requireView().findViewById<TextView>(R.id.labelTv).text = info.lableName ?: ""
        this.requireView().findViewById<ImageView>(R.id.labelImg).loadUrl(info.imgUrlMax ?: "")

        this.requireView().findViewById<TextView>(R.id.topicContentTv).text = info.description

        // For example, momentsInfoCount 12 and imgCount null give "已有12条动态，0张图片". momentsInfoCount
        // has no fallback, so a null value prints as "null".
        this.requireView().findViewById<TextView>(R.id.topicDesTv).text = "已有" + info.momentsInfoCount + "条动态，" + (info.imgCount
                ?: "0") + "张图片"

        if (this.requireView().findViewById<TextView>(R.id.topicContentTv).lineCount > 3) {
            this.requireView().findViewById<Group>(R.id.expandGroup).visibility = View.VISIBLE
            //获取ConstraintSet实例并克隆目前的ConstraintLayout布局
            startSet.clone(this.requireView().findViewById<ConstraintLayout>(R.id.topicContentContainer))

        } else {
            this.requireView().findViewById<Group>(R.id.expandGroup).visibility = View.GONE
        }

        this.requireView().findViewById<TextView>(R.id.topicTipsTv).text = info.lableName ?: ""

        // Prefixing "" turns listViewType into a string, whatever its type. A null value becomes
        // "null", matches no branch, and no layout manager is set here.
        when ("" + info.listViewType) {

            "1" -> {
                this.requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager = LinearLayoutManager(context)

            }
            "2" -> {
                this.requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager = LinearLayoutManager(context)

            }
            "3" -> {//九宫格
                // Three columns, with a transparent 8dp spacing decoration between the cells.
                this.requireView().findViewById<RecyclerView>(R.id.picRc).layoutManager = GridLayoutManager(context, (3))

                val decoration = SpacesItemDecoration(context)
                decoration.setParam(R.color.transparent, SizeUtils.dp2px(8f))
                decoration.setNoShowDivider(0, 0)
                decoration.setOrientation(0)
                this.requireView().findViewById<RecyclerView>(R.id.picRc).addItemDecoration(decoration)

            }
        }

        // The same type string is passed in so each cell sizes its image to match the layout
        // manager chosen above.
        this.requireView().findViewById<RecyclerView>(R.id.picRc).adapter = PicRcAdapter("${info.listViewType}").apply {
            val tempData: MutableList<FindListPicDataClass> = mutableListOf()

            // Splits on commas: "a,b" gives two items, and an empty string gives one item with an
            // empty URL.
            info.listImgUrl.split(",").forEach {
                tempData.add(FindListPicDataClass().apply {
                    picUrl = it
                })
            }
            setNewData(tempData)
            // The whole list and the tapped position go to the large-image viewer as JSON.
            setOnItemClickListener { adapter, _, position ->
                ServiceManager.get(ShellService::class.java)?.let {
                    it.gotoFindBigPicActivity(adapter.data.toMutableList().toJsonStr(), position)
                }
            }
        }

        // Only the exact value "1" hides the publish button; null or any other value shows it.
        this.requireView().findViewById<ImageView>(R.id.publishImg).visibility = if (info.isExpire != "1") View.VISIBLE else View.GONE

    }


    /**
     * listViewType selects each image's size rule and defaults to "1". Rows use
     * friend_image_item_layout.
     */
    class PicRcAdapter(val listViewType: String = "1") : BaseRcAdapter<FindListPicDataClass, BaseViewHolder>(R.layout.friend_image_item_layout) {
        override fun convert(helper: BaseViewHolder, item: FindListPicDataClass?) {


            // Returns without binding when the item layout has no image view.
            val iv = helper.getView<ImageView>(R.id.ivFindImage) ?: return

            // Size rules apply only under ConstraintLayout params; any other params keep their
            // layout sizes and just get the image.
            iv.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    when (listViewType) {
                        "0" -> {
                            it.dimensionRatio = "1:0"

                        }
                        "1" -> {
                            it.horizontalBias = 0f
                            // A third of the screen width at 4:3. For example, a 1080 px wide
                            // screen gives 360 px wide and 270 px high.
                            it.width = ScreenUtils.getScreenWidth() / (3)
                            it.dimensionRatio = "4:3"
                        }
                        "2" -> {
                            // A width of 0 lets the constraints set the width, and the height then
                            // follows from the 7:3 ratio.
                            helper.getView<ImageView>(R.id.ivFindImage).layoutParams.width = 0
                            it.dimensionRatio = "7:3"

                        }
                        "3" -> {//九宫格
                            // Square cells for the three-column grid.
                            it.dimensionRatio = "1:1"
                        }
                    }
                }
            }

            // A null item or URL loads an empty string.
            iv.loadUrl(item?.picUrl ?: "")

        }
    }
}
