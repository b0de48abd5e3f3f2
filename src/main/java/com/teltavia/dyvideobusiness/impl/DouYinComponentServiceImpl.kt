package com.teltavia.dyvideobusiness.impl

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.service.dyvideocomponent.DouYinComponentService
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity

class DouYinComponentServiceImpl : DouYinComponentService {


    /**
     * Starts from whatever activity is on top; the cast fails if there is none.
     */
    override fun gotoDYDetailActivity(newsEntity: NewsEntity) {
        TikTokDetailActivity.start(ActivityUtils.getTopActivity() as Context, newsEntity)
    }

    override fun gotoDYDetailActivityWithListData(
        arrayList: List<NewsEntity>,
        type: Int,
        currentPos: Int,
        canVScroll: Boolean,
        columnsId: String?,
        videoType: String
    ) {
        // The List is cast to ArrayList, which throws for list types that are not ArrayList; a
        // null columnsId becomes "".
        TikTokDetailActivity.start(ActivityUtils.getTopActivity() as Context, type, arrayList as ArrayList<NewsEntity>, currentPos, canVScroll, columnsId
            ?: "", videoType)
    }


}
