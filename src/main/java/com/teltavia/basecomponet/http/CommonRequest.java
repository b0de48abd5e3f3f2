package com.teltavia.basecomponet.http;

import com.google.gson.JsonObject;
import com.teltavia.basecomponet.entity.AliOssConfigsEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 基础组件公用接口
 */
public interface CommonRequest {

    /**
     * 上传Base64格式的图片, data carries the stored file's "url".
     */
    @FormUrlEncoded
    @POST("my/uploadImg.html")
    Call<CustomResponse<JsonObject>> uploadFile(@Field("pic") String picBase64);

    /**
     * 按文件后缀获取阿里云OSS上传配置(STS)
     */
    @FormUrlEncoded
    @POST("common/getAliyunOSSConfigs.html")
    Call<CustomResponse<AliOssConfigsEntity>> getAliyunOSSConfigs(@Field("suffix") String fileSuffix);
}
