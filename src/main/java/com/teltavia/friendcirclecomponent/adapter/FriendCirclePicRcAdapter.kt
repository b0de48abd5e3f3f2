/*
 * Shows finding-list pictures as rows and, on a tap, hands the whole picture set to the shell
 * component's big-picture screen. convert only loads one image per row, while setOnItemClick reads
 * mFindListPicDataAll, which callers fill, rather than the adapter's own rows.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.xiaojinzi.component.impl.service.ServiceManager

class FriendCirclePicRcAdapter : BaseRcAdapter<FindListPicDataClass,BaseViewHolder>(R.layout.friend_image_item_layout){
    /**
     * Picture set sent on a click; the clicked adapter position is passed alongside it, so its
     * order should match the adapter rows.
     */
    var mFindListPicDataAll : ArrayList<FindListPicDataClass> = ArrayList()


    override fun convert(helper: BaseViewHolder, item: FindListPicDataClass?) {
          if(item!=null){
              // Prefers picListUrl and uses picUrl only when that is null, showing the placeholder
              // until loading ends.
              Glide.with(helper.itemView.findViewById<ImageView>(R.id.ivFindImage))
                  .load(item.picListUrl?:item.picUrl)
                  .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                  .into(helper.itemView.findViewById(R.id.ivFindImage))
          }
    }


    override fun setOnItemClick(v: View, position: Int) {
        super.setOnItemClick(v, position)
      val picList:MutableList<Map<String,String>> = mutableListOf()
        mFindListPicDataAll.map {
            val map =mutableMapOf<String,String>()
            // Null or empty fields are left out of each map, but descs is always put in.
            if (!TextUtils.isEmpty(it.picDetailUrl)){
                map["picUrlDetail"] = it.picDetailUrl
            }
            if (!TextUtils.isEmpty(it.picUrl)){
                map["picUrl"]=it.picUrl
            }
            if (!TextUtils.isEmpty(it.detailSuffix)){
                map["detailSuffix"]=it.detailSuffix
            }
            map["descs"]=it.descs

            picList.add(map)
        }
        // Each picture becomes one JSON object in an array, in the same order as
        // mFindListPicDataAll.
        val s=GsonUtils.toJson(picList)
        // Nothing opens if no ShellService is registered.
        ServiceManager.get(ShellService::class.java)?.gotoFindBigPicActivity(s,position)

    }

}
