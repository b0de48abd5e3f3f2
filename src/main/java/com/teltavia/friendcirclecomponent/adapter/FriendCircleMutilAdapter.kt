/*
 * Multi-type list adapter that takes its item providers from FriendCircleComponentService and
 * picks each row's type from the item itself.
 */
package com.teltavia.friendcirclecomponent.adapter

import com.teltavia.basecomponet.base.XHLBaseProviderMultiAdapter
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.service.friendcirclecomponent.FriendCircleComponentService
import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 朋友圈多类型数据适配器
 */
class FriendCircleMutilAdapter<T>(data: List<T>) : XHLBaseProviderMultiAdapter<T>(data) {
    init {

        // If ServiceManager yields null, no providers are added.
        val service: FriendCircleComponentService? = ServiceManager.get<FriendCircleComponentService>(FriendCircleComponentService::class.java)

        service?.getAllFriendCircleItemProvider()?.forEach { itemProvider ->
            addItemProvider(itemProvider)
        }

    }

    override fun getItemType(data: List<T>?, position: Int): Int {

        if (data != null) {
            // An item past the end of the list, or one that is not an XHLMultiRcItemEntity, gets
            // type 0.
            return if (data.size > position && (data!![position] as? XHLMultiRcItemEntity) != null) {
                (data[position] as XHLMultiRcItemEntity)
                        .getRcItemType()

            } else {
                0
            }

        }

        return 0
    }
}
