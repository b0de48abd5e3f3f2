package com.teltavia.dyvideobusiness.request;

import com.teltavia.basecomponet.entity.BusinessDetailEntity;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.LifeCall;
import com.teltavia.dyvideobusiness.entity.DoPraiseResponseEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 短视频详情页的接口
 */
public interface Request {

    /**
     * 视频详情
     */
    @FormUrlEncoded
    @POST("video/getVideoDetail.html")
    LifeCall<CustomResponse<NewsEntity>> getVideoDetail(@Field("id") String id, @Field("type") String type);

    /**
     * 文章详情 (标题、分享链接、点赞和评论数)
     */
    @FormUrlEncoded
    @POST("getNewBusinessDetail.html")
    LifeCall<CustomResponse<BusinessDetailEntity>> getBusinessDetail(@Field("columnsType") String columnsType, @Field("sourceId") String sourceId, @Field("sourceType") String sourceType);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("doPraise.html")
    LifeCall<CustomResponse<DoPraiseResponseEntity>> doPraise(@FieldMap Map<String, String> map);
}
