package com.teltavia.usercomponent;

import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.LifeCall;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user component's server calls (through RetrofitUtil, which adds appId, token and sessionId
 * to every form).
 */
public interface UserRequest {

    /**
     * 消息盒子: the logged-in user's messages, newest first; type "0" all, title filters by title,
     * lastId gives the page after that message.
     */
    @FormUrlEncoded
    @POST("my/messageBox.html")
    LifeCall<CustomResponse<List<NewsEntity>>> getMessageBox(@Field("lastId") String lastId, @Field("title") String title, @Field("type") String type);

    /** data: whether the logged-in user follows userId. */
    @FormUrlEncoded
    @POST("my/isFollow.html")
    Call<CustomResponse<Object>> isMyFollow(@Field("userId") String userId);

    /** type "1" follows userId, any other unfollows. */
    @FormUrlEncoded
    @POST("my/follow.html")
    Call<CustomResponse<Object>> doFollowOrNot(@Field("userId") String userId, @Field("type") String type);

    /** The body's code is the status: 0 verified, 1 not verified. */
    @FormUrlEncoded
    @POST("my/authStatus.html")
    Call<CustomResponse<Object>> getAuthStatus(@Field("appId") String appId);

    @FormUrlEncoded
    @POST("my/zoneInfo.html")
    Call<CustomResponse<UserClass>> getOtherUserZoneInfo(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("my/getUi.html")
    Call<CustomResponse<UserClass>> getUi(@Field("appId") String appId);

    /** Counts a view of sourceId; endTime is empty while the reader is still there. */
    @FormUrlEncoded
    @POST("increaseViewCount.html")
    Call<CustomResponse<Object>> addViewCount(@Field("sourceId") String sourceId, @Field("sourceType") String sourceType, @Field("startTime") String startTime, @Field("endTime") String endTime);
}
