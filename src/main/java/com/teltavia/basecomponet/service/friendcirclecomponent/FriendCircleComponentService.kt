/*
 * Service contract through which other components borrow the friend-circle row providers to
 * register in their own multi-type lists.
 */
package com.teltavia.basecomponet.service.friendcirclecomponent

import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity

/**
 * What the friend-circle component (host "friendcircle") offers: its list item providers, so other
 * lists can show friend-circle rows.
 */
interface FriendCircleComponentService {
    fun getAllFriendCircleItemProvider(): MutableList<XHLBaseItemProvider<XHLMultiRcItemEntity>>
}
