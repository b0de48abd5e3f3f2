/*
 * Implements FriendCircleComponentService by handing out the friend circle item providers, all
 * typed for XHLMultiRcItemEntity, as one list that callers receive through the service interface.
 */
package com.teltavia.friendcirclecomponent.impl

import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.service.friendcirclecomponent.FriendCircleComponentService
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTextRcItemProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListBigOnePicProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListMultPicsProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListNoPicProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicListSmallOnePicProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleTopicProvider
import com.teltavia.friendcirclecomponent.rcprovider.FriendCircleVideoRcItemProvider

class FriendCircleComponentServiceImpl : FriendCircleComponentService {
    /**
     * Each call builds a new mutable list holding seven newly constructed providers, so a caller
     * can add or remove entries without affecting lists returned by other calls.
     */
    override fun getAllFriendCircleItemProvider(): MutableList<XHLBaseItemProvider<XHLMultiRcItemEntity>> {
        val list = mutableListOf<XHLBaseItemProvider<XHLMultiRcItemEntity>>()
        // Providers are appended in this fixed sequence (text, video, topic, then four topic list
        // variants), and the returned list keeps that order.
        list.add(FriendCircleTextRcItemProvider())
        list.add(FriendCircleVideoRcItemProvider())
        list.add(FriendCircleTopicProvider())
        list.add(FriendCircleTopicListNoPicProvider())
        list.add(FriendCircleTopicListSmallOnePicProvider())
        list.add(FriendCircleTopicListBigOnePicProvider())
        list.add(FriendCircleTopicListMultPicsProvider())
        return list
    }

}
