/*
 * Flags for which parts a new post must include; by default only text content is required.
 */
package com.teltavia.friendcirclecomponent.bean

data class TieZiPublishOption(
    var isMustStrContent: Boolean = true, //是否必须输入文字内容
    var isMustLocation: Boolean = false,  //是否必须位置
    var isMustActivity: Boolean = false,  //是否必须活动
    var isMustAddPic: Boolean = false //是否必须添加图片

)
