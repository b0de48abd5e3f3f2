package com.teltavia.basecomponet.service.x5webviewcomponent

/**
 * Both parameter builders return a String of flags for the web page; their defaults differ, so
 * pick the one that matches the page.
 */
interface WebviewService {

    /**
     *  isHideTop 是否隐藏 顶部标题
     * isHideTopMore 隐藏 顶部 更多
     * isHideBottom 是否隐藏 底部 整条
     * isHideBottomZan 底部 赞
     * isHideBottomComment 底部 评论
     * isHideBottomCollect 底部 收藏
     * isBackMain 退出时回到首页
     * showTitleStr 显示的标题
     */
    fun getWebParam(
        isHideTop: Boolean = false,
        isHideTopMore: Boolean = true,
        isHideBottom: Boolean = true,
        isHideBottomZan: Boolean = true,
        isHideBottomComment: Boolean = true,
        isHideBottomCollect: Boolean = true,
        isBackMain: Boolean = false,
        showTitleStr: String = ""
    ): String

    /**
     * Unlike getWebParam, this shows the top-more button, the bottom bar, comment and collect by
     * default; only the like button stays hidden.
     */
    fun getAskPoliticsWebParam(
        isHideTop: Boolean = false,
        isHideTopMore: Boolean = false,
        isHideBottom: Boolean = false,
        isHideBottomZan: Boolean = true,
        isHideBottomComment: Boolean = false,
        isHideBottomCollect: Boolean = false,
        isBackMain: Boolean = false,
        showTitleStr: String = ""
    ): String


    fun onPause()

    fun onResume()

    /**
     * The argument is named jsStr, so it may carry script as well as a page address.
     */
    fun loadUrl(jsStr: String)

    /**
     * web webview页面返回事件，可用于处理，监听
     */
    fun goBack(): Boolean
}
