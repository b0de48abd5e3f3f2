/*
 * Contract through which other components open the vertical video pager, either on a single item
 * or on a list positioned at an index.
 */
package com.teltavia.basecomponet.service.dyvideocomponent

import com.teltavia.basecomponet.entity.NewsEntity

/**
 * The full-screen vertical video pager (抖音-style).
 */
interface DouYinComponentService {

    /**
     * Opens the pager on just this one item.
     */
    fun gotoDYDetailActivity(newsEntity: NewsEntity)

    /**
     * Opens the pager on a list at currentPos; canVScroll lets the user page through the list,
     * columnsId lets it load more of that column.
     */
    fun gotoDYDetailActivityWithListData(
        arrayList: List<NewsEntity>,
        type: Int,
        currentPos: Int,
        canVScroll: Boolean,
        columnsId: String?,
        videoType: String
    )
}
