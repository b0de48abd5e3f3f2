package com.teltavia.videocomponet.request;

import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.LifeCall;
import com.teltavia.videocomponet.entity.SmallVideoListResponseBean;

import com.teltavia.videocomponet.responseentity.ListNewsResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 视频组件的接口
 */
public interface VideoRequest {

    /**
     * 小视频详情
     */
    @FormUrlEncoded
    @POST("video/getSmallVideoDetail.html")
    LifeCall<CustomResponse<NewsEntity>> getSmallVideoDetail(@Field("id") String id);

    /**
     * 小视频列表, paged by the id of the last item shown (empty: first page)
     */
    @FormUrlEncoded
    @POST("video/getSmallVideoList.html")
    LifeCall<CustomResponse<SmallVideoListResponseBean>> getSmallVideoList(@Field("lastId") String lastId, @Field("title") String title, @Field("userId") String userId, @Field("columnsId") String columnsId, @Field("videoType") String videoType, @Field("isMine") String isMine);

    /**
     * 上下滑短视频列表: the items before (BACKWARD) or after (FORWARD) the item lastId
     */
    @FormUrlEncoded
    @POST("video/getUpDownVideoList.html")
    LifeCall<CustomResponse<List<NewsEntity>>> getUpDownVideoList(@Field("lastId") String lastId, @Field("direction") String direction);

    /**
     * 视频/资讯列表 of a column (isCarousel, columnId, businessValue, unionValue, lastId, lastSortNo,
     * v, lastOnlineTime), paged by the last item shown
     */
    @FormUrlEncoded
    @POST("info/news.html")
    LifeCall<CustomResponse<ListNewsResponse>> getVideoList(@FieldMap Map<String, Object> params);
}
