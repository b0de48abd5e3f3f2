package com.teltavia.basecomponet.service.newscomponent

import android.content.Context
import android.os.Handler
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.basecomponet.entity.BusinessDetailEntity
import com.teltavia.basecomponet.entity.IntegralData
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import retrofit2.Response

/**
 * Shared contract for news actions; callers obtain an implementation through the component service
 * lookup rather than constructing one.
 */
interface NewsComponentService {
    /**
     * 获取栏目列表
     *   @param map Map<String, Any>
     *  @param callBack HttpCallBack包装好的网络请求回调
     */
    fun getNewsInfoList(map: Map<String, Any>, callBack: HttpCallBack<*>)

    /**
     * 对新闻的评论
     * @param newsId Int  资讯id
     * @param handler Handler  要接收评论完成消息的handler
     */
    fun doComment(newsId: Int, handler: Handler)





    /**
     * Coroutine form of commenting: every field defaults to an empty string except v, which
     * defaults to "1", so callers pass only what applies.
     */
    suspend fun doComment(sourceId: String = "", sourceType: String = "", columnsType: String = "", place: String = "", lng: String = "", lat: String = ""
                       , replyId: String = "", passiveReplyName: String = "", passiveReplyId: String = ""
                       , content: String = "", isAnonymous: String = "", img: String = "", v: String = "1"): Response<CustomResponse<IntegralData>>


    /**
     * Only the three display flags have defaults (all false); the source and reply fields must
     * always be given.
     */
    fun openCommentDialog(
        ctx: Context,
        isShowPic: Boolean = false,
        isShowLocation: Boolean = false,
        isShowAnonymous: Boolean = false,
        sourceId: String,
        sourceType: String,
        columnsType: String,
        replyId: String,
        passiveReplyId: String,
        passiveReplyName: String)

    /**
     * type defaults to "0" and isNeedLogin to true, so a bare call is a praise that requires
     * login.
     */
    suspend fun doNewsPraise(shareTitle: String,sourceId: String,srouceType: String, type: String = "0", isNeedLogin: Boolean = true): Response<CustomResponse<IntegralData>>


    /**
     * 对新闻的点赞
     * @param newsId Int  资讯id
     * @param callback 回调
     */
    fun doThumbsUp(
        newsId: Int,
        shareTitle: String, sourceId: String, srouceType: String,
        callback: HttpCallBack<*>
    )

    /**
     * 对新闻的收藏
     * @param callback 回调
     */
    fun doCollect(collectState: String, title: String, srouceId: String, sourceType: String, callback: HttpCallBack<*>)

    /**
     * 提交举报信息
     */
    fun doReport(sourceId: String, sourceType: String, reportCodes: String, callback: HttpCallBack<*>)

    /**
     * 获取对应的栏目的XHBaseItemProvider类型
     * @param colunmItem String  栏目条目
     * @param data NewsEntity   栏目数据
     * @param templetCode String  栏目模版代码
     * @return Int
     */
    fun getNewsProviderType(colunmItem: String, data: NewsEntity, templetCode: String): Int

    /**
     * 获取所有的栏目对应的XHBaseItemProvider
     * @return List<XHLBaseItemProvider<*>>
     */
    fun getAllNewsPrviderItem(): List<XHLBaseItemProvider<*>>

    /**
     * 设置浏览 、 编辑投稿图标是否可见
     * @param baseItemProvider XHBaseItemProvider<T>
     */
    fun setIsShowViewCount(baseItemProvider: XHLBaseItemProvider<*>, isShow: Boolean)

    /**
     * 获取商家详情
     * @param type String
     * @param sourceId String
     * @param sourceType String
     * @param callBack HttpCallBack<*>
     */
    fun getBusinessDetail(
        type: String,
        sourceId: String,
        sourceType: String,
        callBack: HttpCallBack<*>
    )

    /**
     * Coroutine counterpart of getBusinessDetail; it returns the Retrofit Response directly, so
     * the caller checks success itself.
     */
    suspend fun getBusinessDetailSuspend(
        type: String,
        sourceId: String,
        sourceType: String
    ): Response<CustomResponse<BusinessDetailEntity>>

    /**
     * 打开Url
     * @param url String  要打开的Url
     */
    fun openH5(url: String)
}
