/*
 * Declares the Retrofit endpoints for moments: comment lists, a shared business detail, moment
 * lists and details, praise and cancel, deletion, video and moment publishing, topic categories
 * and details, and the user's cover image. Each method is a form-encoded POST to a relative path;
 * most take named fields, and some take a whole map through @FieldMap. Methods return either a
 * LifeCall or a plain Retrofit Call wrapping CustomResponse. Empty-string defaults are still sent
 * as empty fields, because Retrofit leaves out only null @Field values.
 */
package com.teltavia.friendcirclecomponent

import com.teltavia.basecomponet.entity.BusinessDetailEntity
import com.teltavia.basecomponet.http.CustomListResponse
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.LifeCall
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo
import com.teltavia.friendcirclecomponent.bean.FriendCircleListResponseBean
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Keeps Kotlin from writing wildcard generic types into these method signatures, which Retrofit
 * reads by reflection to choose body converters.
 */
@JvmSuppressWildcards
interface FriendCircleRequest {

    /**
     * Sends source id, source type and lastReplyId together; each one that the caller leaves out
     * is posted as an empty value.
     */
    @FormUrlEncoded
    @POST("comments.html")
    fun getTieZiComments(@Field("sourceId") sourceId: String = "", @Field("sourceType") sourceType: String = "", @Field("lastReplyId") lastReplyId: String = ""): LifeCall<CustomResponse<CustomListResponse<CommentsDatasInfo>>>

    /**
     * All three fields are required here with no defaults, unlike most endpoints in this
     * interface.
     */
    @FormUrlEncoded
    @POST("getNewBusinessDetail.html")
    fun getFriendCircleShareDetail(@Field("sourceId") sourceId: String, @Field("columnsType") columnsType: String, @Field("sourceType") sourceType: String): LifeCall<CustomResponse<BusinessDetailEntity>>

    /**
     * Posts eight list filters to moments/getMoments.html; every one defaults to empty, so a call
     * with no arguments still sends all eight keys.
     */
    @FormUrlEncoded
    @POST("moments/getMoments.html")
    fun getRadioTvData(@Field("lastId") lastId: String = "", @Field("userId") userId: String = "", @Field("topicId") topicId: String = "", @Field("lastBusinessValue") lastBusinessValue: String = "", @Field("lastReplyCountValue") lastReplyCountValue: String = "", @Field("listType") listType: String = "", @Field("categoryCode") categoryCode: String = "", @Field("isPrivate") isPrivate: String = ""): LifeCall<CustomResponse<FriendCircleListResponseBean>>

    /**
     * 朋友圈点赞
     */
    @FormUrlEncoded
    @POST("doPraise.html")
    fun doPraise(@FieldMap map: HashMap<String, String?> = HashMap()): Call<CustomResponse<CommentSaveDataClass>>

    /**
     * 朋友圈取消点赞
     */
    @FormUrlEncoded
    @POST("cancelPraise.html")
    fun doCancelPraise(@FieldMap map: HashMap<String, String?> = HashMap()): Call<CustomResponse<CommentSaveDataClass>>

    /**
     * 删除朋友圈数据
     */
    @FormUrlEncoded
    @POST("moments/delMomentsInfo.html")
    fun delFriendCircleItem(@Field("id") id: String = ""): Call<CustomResponse<Any>>


    /**
     * 保存添加的视频
     */
    @FormUrlEncoded
    @POST("video/saveVideoInfo.html")
    fun publishVideo(@Field("title") title: String = "", @Field("videoImg") videoImg: String = "", @Field("videoUrl") videoUrl: String = ""): Call<CustomResponse<Any>>

    /**
     * 保存朋友圈数据
     */
    @FormUrlEncoded
    @POST("moments/sendMomentsInfo.html")
    fun saveFriendTiezi(@FieldMap map: HashMap<String, Any> = HashMap()): LifeCall<CustomResponse<Any>>

    /**
     * 获取话题分类
     */
    @POST("moments/topicInfoTypes.html")
    fun getTopicCategory(): LifeCall<CustomResponse<CustomListResponse<Map<String, String>>>>

    /**
     * 获取话题数据
     */
    @FormUrlEncoded
    @POST("moments/getMomentsTopic.html")
    fun getTopicData(@FieldMap map: HashMap<String, Any> = HashMap()): LifeCall<CustomResponse<MomentsTopicDataClass.DataInfo>>


    /**
     * 新闻 朋友圈 话题详情数据
     */
    @FormUrlEncoded
    @POST("moments/getMomentsTopicDetail.html")
    fun getTopicDetail(@Field("id") id: String = ""): LifeCall<CustomResponse<MomentsTopicDataClass.MomentsTopicDataListInfo>>


    /**
     * 获取 朋友圈 封面
     */
    @FormUrlEncoded
    @POST("moments/selectUserCover.html")
    fun getZoneCoverImg(@Field("userId") userId: String = ""): Call<CustomResponse<String>>


    /**
     * imgUrl has no default, so the caller must supply the image address; the String body of the
     * response is passed through as it is.
     */
    @FormUrlEncoded
    @POST("moments/addUserCover.html")
    fun uploadZoneCover(@Field("imgUrl") imgUrl: String): Call<CustomResponse<String>>


    /**
     * 新闻 朋友圈 根据id获取朋友圈数据
     */
    @FormUrlEncoded
    @POST("moments/getMomentsDetail.html")
    fun getFriendCircleNewsDetail(@Field("id") id: String? = ""): LifeCall<CustomResponse<MomentsParamsDataLisInfo>>

    /**
     * 评论请求
     */
    @POST("commentSave.html")
    @FormUrlEncoded
    fun submitComment(@FieldMap map: HashMap<String, Any> = HashMap()): Call<CustomResponse<CommentSaveDataClass>>

}
