/*
 * Binds one text-and-pictures moment row in a multi-type list. When the bound item is a
 * MomentsParamsDataLisInfo, its comma-separated image URLs and its descriptions become
 * FindListPicDataClass entries, with the list and detail suffixes appended when present. Every
 * entry is handed to the thumbnail adapter as full-size data, but at most showPicNum of them are
 * shown. Two or more shown pictures fill a three-column grid. Exactly one is loaded into a single
 * ImageView sized from its aspect ratio, and tapping that image serializes the pictures to JSON
 * for the big-picture screen reached through ShellService.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.customview.recycleview.itemdecoration.GridSpaceItemDecoration
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.adapter.FriendCirclePicRcAdapter
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.service.ServiceManager
import kotlinx.android.synthetic.main.friend_circle_text_rc_item_layout.view.*

class FriendCircleTextRcItemProvider<T> : FriendCircleBaseRcProvider<T>() {
    // Upper bound on pictures shown in the row; for example, six URLs with the default 3 give
    // three thumbnails, while all six still reach the full-size list.
    var showPicNum = 3
    // Row layout; a page may swap in its own, which must hold the ids convert binds.
    var itemLayoutRes = R.layout.friend_circle_text_rc_item_layout
    override fun layoutId(): Int {
        return itemLayoutRes
    }
    override fun convert(
        helper: BaseViewHolder?,
        data: T) {
        // The base binding runs first, so the rest of this method only adds the picture area and
        // the row click on top of it.
        super.convert(helper, data)
        helper?.let { helper ->
            (data as? MomentsParamsDataLisInfo)?.let { info ->
                var picList = mutableListOf<FindListPicDataClass>()
                var picDetailList = mutableListOf<FindListPicDataClass>()// 大图显示
                // Capped list that feeds the thumbnail grid; picList below is built from the same
                // indices but also carries detailSuffix, and it decides visibility and the
                // big-picture JSON.
                var picListOnePic = mutableListOf<FindListPicDataClass>()
                // TextUtils.isEmpty treats null and empty alike, so a missing imgs string yields
                // no pictures instead of a list holding one empty URL.
                val picsArray = if (TextUtils.isEmpty(info.imgs)) null else info.imgs?.split(",")
                // Descriptions are matched to images by index, so a shorter or missing description
                // list leaves the extra pictures with an empty descs.
                val picDescArray = if (TextUtils.isEmpty(info.descs)) null else info.descs?.split("фи")
                picsArray?.let { picsArray ->
                    if (picsArray.isNotEmpty()) {
                        // Every URL goes into picDetailList without the showPicNum cap, so the
                        // thumbnail adapter receives all pictures as full-size data.
                        picsArray.forEachIndexed { index, any ->
                            run {

                                val item = FindListPicDataClass()
                                if (!TextUtils.isEmpty(info.listSuffix)) {
                                    // Suffixes are appended only when present; otherwise
                                    // picListUrl stays unset, and the single-image load falls back
                                    // to the bare picUrl.
                                    item.picListUrl = "${any}${info.listSuffix}"
                                }
                                if (!TextUtils.isEmpty(info.detailSuffix)) {
                                    item.picDetailUrl = "${any}${info.detailSuffix}"
                                    item.detailSuffix = info.detailSuffix
                                }
                                item.picUrl = any
                                // getOrElse covers fewer descriptions than images; for example,
                                // three URLs and one description give the first item its text and
                                // empty strings to the other two.
                                item.descs = picDescArray?.getOrElse(index) {
                                    ""
                                } ?: ""
                                picDetailList.add(item)
                            }
                        }
                        val picSize = picsArray.size
                        // realSize is the smaller of the URL count and showPicNum: five URLs with
                        // showPicNum 3 give 3, and two URLs give 2.
                        val realSize = if (picSize > showPicNum) showPicNum else picsArray.size
                        // 一张时显示大图，多张时显示小图
                        for (i in 0 until realSize) {
                            val item = FindListPicDataClass()
                            if (!TextUtils.isEmpty(info.listSuffix)) {
                                item.picListUrl = "${picsArray[i]}${info.listSuffix}"
                            }
                            if (!TextUtils.isEmpty(info.detailSuffix)) {
                                item.picDetailUrl = "${picsArray[i]}${info.detailSuffix}"
                            }
                            item.picUrl = picsArray[i]
                            // Reads as (size ?: 0) > i because the elvis operator binds tighter
                            // than the comparison, so a null description list counts as size 0.
                            if (picDescArray?.size ?: 0 > i) {
                                item.descs = picDescArray?.get(i) ?: ""
                            } else {
                                item.descs = ""
                            }
                            picListOnePic.add(item)
                        }
                        // 一张时显示大图，多张时显示小图
                        for (i in 0 until realSize) {
                            val item = FindListPicDataClass()
                            if (!TextUtils.isEmpty(info.listSuffix)) {
                                item.picListUrl = "${picsArray[i]}${info.listSuffix}"
                            }
                            if (!TextUtils.isEmpty(info.detailSuffix)) {
                                item.picDetailUrl = "${picsArray[i]}${info.detailSuffix}"
                                item.detailSuffix = "${info.detailSuffix}"
                            }
                            item.picUrl = picsArray[i]
                            if (picDescArray?.size ?: 0 > i) {
                                item.descs = picDescArray?.get(i) ?: ""
                            } else {
                                item.descs = ""
                            }
                            picList.add(item)
                        }
                    }
                }
                // Keeps the nested grid from taking focus on touch.
                helper.itemView.gvFindmoreimage.isFocusableInTouchMode = false
                // Both views get their visibility set in every branch because row views are
                // recycled and may still show the previous item's layout.
                if (picList.size > 0) {
                    if (picList.size > 1) { // 多余一张时才展示此布局，一张时显示大图
                        helper.itemView.gvFindmoreimage.visibility = View.VISIBLE
                        helper.itemView.ivFindListOnePic.visibility = View.GONE
                    } else {
                        helper.itemView.ivFindListOnePic.visibility = View.VISIBLE
                        helper.itemView.gvFindmoreimage.visibility = View.GONE
                        // With a single picture the grid is hidden and the image is loaded
                        // directly, preferring the suffixed list URL.
                        Glide.with(helper.itemView.context)
                            .load(picList[0].picListUrl ?: picList[0].picUrl)
                            .listener(object : RequestListener<Drawable> {
                                // Sizes the view once the bitmap is known: landscape images take
                                // half the app screen width with wrapped height, and others take a
                                // 200dp height with wrapped width; non-bitmap drawables keep the
                                // current size.
                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    resource?.let {
                                        ((it) as? BitmapDrawable)?.let { bit ->
                                            if (bit.bitmap.width > bit.bitmap.height) {
                                                helper.itemView.ivFindListOnePic.layoutParams.width = ScreenUtils.getAppScreenWidth() / 2
                                                helper.itemView.ivFindListOnePic.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                            } else {
                                                helper.itemView.ivFindListOnePic.layoutParams.height = SizeUtils.dp2px(200f)
                                                helper.itemView.ivFindListOnePic.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                            }

                                        }
                                        helper.itemView.ivFindListOnePic.adjustViewBounds = true
                                        helper.itemView.ivFindListOnePic.setImageDrawable(it)
                                    }
                                    // Returning false lets Glide carry on with its normal handling
                                    // and also set the resource on the target.
                                    return false
                                }

                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    // Returning false leaves the failure to Glide's default
                                    // handling.
                                    return false
                                }

                            })
                            .into(helper.itemView.ivFindListOnePic)
                    }

                } else {
                    helper.itemView.gvFindmoreimage.visibility = View.GONE
                    helper.itemView.ivFindListOnePic.visibility = View.GONE
                }
                // 图片列表
                val adapter = FriendCirclePicRcAdapter()
                // The grid shows only the capped list, while mFindListPicDataAll receives a copy
                // of every picture.
                adapter.setNewData(picListOnePic)
                val picDetailUrlList = picDetailList
                //大图展示数据，需要都传过去
                adapter.mFindListPicDataAll = ArrayList(picDetailUrlList)
                adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    }
                }
                // Decorations accumulate on a recycled RecyclerView, so the 2dp spacing is added
                // only when none is present; adding it on every bind would widen the gaps each
                // time.
                if (helper.itemView.gvFindmoreimage.itemDecorationCount == 0) {
                    val spaceItemDecoration = GridSpaceItemDecoration(SizeUtils.dp2px(2f), true)
                        .setEndFromSize(0)
                    helper.itemView.gvFindmoreimage.addItemDecoration(spaceItemDecoration)
                }
                // A new three-column manager and adapter are set on each bind, replacing whatever
                // the recycled view held.
                helper.itemView.gvFindmoreimage.layoutManager = GridLayoutManager(context, 3)
                helper.itemView.gvFindmoreimage.adapter = adapter
                helper.itemView.ivFindListOnePic.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //把集合弄成json字符串
                        val picListJson: MutableList<Map<String, String?>> = mutableListOf()

                        // Each picture becomes a map holding only its non-empty URLs and suffix,
                        // while descs is always included and may be empty; the list is sent as
                        // JSON with start index 0.
                        picList.forEach { item ->
                            val itemMap: MutableMap<String, String?> = mutableMapOf()
                            if (!TextUtils.isEmpty(item.picDetailUrl)) {
                                itemMap["picUrlDetail"] = item.picDetailUrl
                            }
                            if (!TextUtils.isEmpty(item.picUrl)) {
                                itemMap["picUrl"] = item.picUrl
                            }
                            if (!TextUtils.isEmpty(item.detailSuffix)) {
                                itemMap["detailSuffix"] = item.detailSuffix
                            }
                            itemMap["descs"] = item.descs
                            picListJson.add(itemMap)

                        }
                        // If the service lookup returns null, the safe call skips the navigation
                        // without any message.
                        ServiceManager.get(ShellService::class.java)?.gotoFindBigPicActivity(picListJson.toJsonStr(), 0)
                    }
                })
            }
            helper.itemView.setOnClickListener {
                // Subtracting headerLayoutCount turns the holder position into an index in the
                // data list; for example, position 3 with one header gives 2.
                jumpEvent(helper.layoutPosition - adapter.headerLayoutCount)
            }
        }
    }

    override fun getItemViewType(): Int {
        // View type number the multi-type adapter uses to route items to this provider.
        return 6
    }
}
