package com.teltavia.basecomponet.service.usercomponent

import com.teltavia.basecomponet.http.HttpCallBack

/**
 * What the user component (host "user") offers the others: follow state, zone info, integral
 * pop-ups and reading statistics.
 */
interface UserService {

    /**
     * Whether the logged-in user follows userId; data is a Boolean.
     */
    fun isMyFollow(userId: String, callBack: HttpCallBack<*>)

    /**
     * type "1" follows userId, "0" unfollows.
     */
    fun doFollowOrNot(userId: String, type: String, callBack: HttpCallBack<*>)

    /**
     * 认证状态 of the logged-in user; the body's code is the status.
     */
    fun getAuthStatus(callBack: HttpCallBack<*>)

    /**
     * Zone info (UserClass shape) of another user.
     */
    fun getOtherUserZoneInfo(userId: String, callBack: HttpCallBack<*>)

    /**
     * Info (UserClass shape) of the logged-in user.
     */
    fun getUi(callBack: HttpCallBack<*>)

    /**
     * Shows the "积分 +n" pop-up with a title, e.g. ("点赞成功", "5").
     */
    fun showIntegralPop(title: String?, point: String?)

    /**
     * Earns the reading integral for an article.
     */
    fun addIntergralByReadArtical(newsId: String?)

    /**
     * Reports a view: the start time, and the end time when the reader leaves ("" while still
     * reading). Times are "yyyy-MM-dd HH:mm:ss".
     */
    fun addViewCount(sourceId: String?, sourceType: String?, startTime: String?, endTime: String?, callBack: HttpCallBack<*>?)
}
