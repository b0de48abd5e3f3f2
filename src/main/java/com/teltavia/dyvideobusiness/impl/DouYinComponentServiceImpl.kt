/*
 * Opens TikTokDetailActivity from whichever activity ActivityUtils reports as topmost, either for
 * one NewsEntity or for a list with a starting position. Both methods use that top activity as the
 * launching Context, and neither keeps any state of its own.
 */
package com.teltavia.dyvideobusiness.impl

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.service.dyvideocomponent.DouYinComponentService
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity

class DouYinComponentServiceImpl : DouYinComponentService {


    override fun gotoDYDetailActivity(newsEntity: NewsEntity) {
        TikTokDetailActivity.start(ActivityUtils.getTopActivity() as Context, newsEntity)
    }

    /**
     * The list, type, currentPos, canVScroll and videoType values are forwarded unchanged to
     * TikTokDetailActivity.start, which decides how they are used.
     */
    override fun gotoDYDetailActivityWithListData(
        arrayList: List<NewsEntity>,
        type: Int,
        currentPos: Int,
        canVScroll: Boolean,
        columnsId: String?,
        videoType: String
    ) {
        // The List is passed as is when it is an ArrayList and copied into one otherwise; a
        // null columnsId becomes "".
        TikTokDetailActivity.start(ActivityUtils.getTopActivity() as Context, type, arrayList as? ArrayList<NewsEntity> ?: ArrayList(arrayList), currentPos, canVScroll, columnsId
            ?: "", videoType)
    }


}
