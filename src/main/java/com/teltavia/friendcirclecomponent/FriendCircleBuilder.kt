/*
 * Keeps the friend-circle settings (publish option, my-zone item layouts and my-zone type) in one
 * process-wide instance, so that separate screens read the same values. The property setters are
 * internal, so other modules change values through the chainable set methods, each of which
 * returns the builder. getInstance creates a default instance the first time it is called.
 * setInstance replaces that instance, or clears it with null so that the next read builds fresh
 * defaults.
 */
package com.teltavia.friendcirclecomponent

import com.teltavia.friendcirclecomponent.bean.TieZiPublishOption

/**
 * 朋友圈组件的配置，因为有些配置在朋友圈组件业务里面会用到多处，页面隔离的情况要注意同步缓存参数，因为都是在一个组件里面，这个地方用一个单例来缓存这些配置
 */
class FriendCircleBuilder {
    /**
     * 发表帖子相关的配置信息，首次读取时创建默认配置
     */
    var tieZiPublishOption: TieZiPublishOption? = null
        get() {
            // Reads never return null: a missing option is replaced by a default
            // TieZiPublishOption, which is then kept.
            if (field == null) {
                field = TieZiPublishOption()
            }
            return field
        }
        internal set

    /**
     * 我的个人空间RecycleView的ItemView的样式布局
     */
    var myZoneRcItemLayoutResArr: MutableList<Int> = mutableListOf(R.layout.friend_circle_text_rc_item_layout)
        internal set

    /**
     * 我的个人空间展示类型
     */
    var myZoneType: Int = 0
        internal set

    /**
     * 朋友圈的发帖发布选项，所有的options都是通过配置来达到页面在使用时动态修改的效果，那这些配置就要缓存在全局的内存中
     */
    fun setPublishTieZiOption(option: TieZiPublishOption): FriendCircleBuilder {
        tieZiPublishOption = option
        return this
    }
    fun setMyZoneRcItemLayoutResArr(layoutResArr:MutableList<Int>): FriendCircleBuilder {
         // The caller's list object itself is stored, so later changes the caller makes to that
         // list show up here.
         return  apply { myZoneRcItemLayoutResArr = layoutResArr }
    }

    fun setMyZoneType(type: Int): FriendCircleBuilder {
        return  apply { myZoneType = type }
    }

    companion object {
        private var instance: FriendCircleBuilder? = null

        /**
         * Passing null drops the current settings, and the next getInstance call then creates a
         * new default builder.
         */
        fun setInstance(builder: FriendCircleBuilder?) {
            instance = builder
        }

        /**
         * 获取单例，未设置时创建默认配置
         */
        fun getInstance(): FriendCircleBuilder? {
            if (instance == null) {
                instance = FriendCircleBuilder()
            }
            return instance
        }
    }
}
