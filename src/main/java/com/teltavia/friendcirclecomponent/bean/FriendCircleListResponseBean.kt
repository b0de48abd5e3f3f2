/*
 * Holds a page of moment items; the getter swaps a null list for an empty one, so readers never
 * receive null.
 */
package com.teltavia.friendcirclecomponent.bean

import com.teltavia.basecomponet.entity.BaseEntity

class FriendCircleListResponseBean:BaseEntity() {
    var dataList:MutableList<MomentsParamsDataLisInfo>? = null
        get() {
            // 为空时补一个空列表
            if (field == null) field = ArrayList<MomentsParamsDataLisInfo>()
            return field
        }
}
