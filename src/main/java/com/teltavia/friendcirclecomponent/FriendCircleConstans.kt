/*
 * Collects friend-circle constants and accessors: source tags, the mapping from topic type to list
 * item type ("1"→22, "2"→23, "3"→24, anything else→21), service lookups, the rule page URL and
 * media time limits. userService and FCRequest are computed properties, so each read repeats the
 * lookup instead of caching it. MY_ZONE_TYPE forwards both reads and writes to the
 * FriendCircleBuilder singleton, so its value always matches myZoneType there.
 */
package com.teltavia.friendcirclecomponent

import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.usercomponent.UserService
import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 项目级别的全局配置以及常量定义静态类，主要记录一些常用的直接跟业务相关的配置和常用常量定义的类
 */
object FriendCircleConstans {

    /**
     * 扩展Item从宿主容器获取的时候标识来源的字段
     */
    object FromSource {
        /**
         * 宿主界面，项目资讯列表
         */
        val PROVIDER_FROM_SOURCE_MAIN_LIST = "MAIN_LIST"

        /**
         * 宿主界面，我发布的帖子
         */
        val PROVIDER_FROM_SOURCE_MY_PUBLISH_POST = "MY_PUBLISH_POST"

    }

    /**
     * 根据话题返回类型获取列表条目类型
     */
    fun getTopicItemType(topicResponseType: String = "0") =
        when (topicResponseType) {
            "1"  -> 22
            "2"  -> 23
            "3"  -> 24
            else -> 21
    }

    val userService: UserService? get() {
        return ServiceManager.get(UserService::class.java)
    }

    /**
     * Each read calls RetrofitUtil.createRequest again, and nothing is stored in this object.
     */
    val FCRequest: FriendCircleRequest get() {
        return RetrofitUtil.createRequest(FriendCircleRequest::class.java)
    }

    val squareRule: String
        /**
         * 获取平台贡献榜 详情规则
         * @return
         */
        get() {

            // Net states 1 to 4 each pick a URL, with 3 and 4 giving the same one; state 0 and any
            // other value give "".
            when (Configs.getNetState()) {
                3 -> return "http://web.example/configText/index.html?appId=20&code=CONTRIBUTION_RULE_HTML"
                1 -> return "http://web.example:82/configText/index.html?appId=20&code=CONTRIBUTION_RULE_HTML"
                2 -> return "http://web.example:81/configText/index.html?appId=20&code=CONTRIBUTION_RULE_HTML"
                4 -> return "http://web.example/configText/index.html?appId=20&code=CONTRIBUTION_RULE_HTML"
                0 -> return ""
            }
            return ""
        }

    /**
     * 个人空间展示类型，读写都转到FriendCircleBuilder单例
     */
    var MY_ZONE_TYPE: Int = 0
        get() {
            // The backing field is overwritten from the builder on each read, so the initial 0 is
            // never returned. The !! cannot fail here because getInstance creates an instance when
            // none exists.
            field = FriendCircleBuilder.getInstance()!!.myZoneType
            return field
        }
        @Deprecated("此字段已废弃",
            ReplaceWith("com.teltavia.friendcirclecomponent.FriendCircleBuilder.instance!!.setMyZoneType()")
        )
        set(value) {
            FriendCircleBuilder.getInstance()!!.setMyZoneType(value)
        }

    /**
     * All limits are in milliseconds: 15 * 1000 = 15 000 ms (15 s) for recording, and 3 * 60 *
     * 1000 = 180 000 ms (3 min) for picking.
     */
    var PUBLISH_SMALL_VIDEO_TIME_LIMIT = 15 * 1000 //录制小视频时间限制

    var PUBLISH_TIEZI_VIDEO_TIME_LIMIT = 15 * 1000 //发表帖子视频时间限制

    var PUBLISH_SMALL_VIDEO_PICK_VIDEO_TIME_LIMIT = 3 * 60 * 1000 //发表帖子的时候选择视频时间限制

    var MAX_COMMENT_COUNT_IN_LIST = 10

    /**
     * 官方回复是否单行显示
     */
    var OFFICIAL_REPLY_SINGLE_LINE = false

    /**
     * 上级id
     */
    var PARAM_PARENT_CODE_FOR_MY_ZONE = ""

}
