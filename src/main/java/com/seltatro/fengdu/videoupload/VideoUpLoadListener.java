/*
 * Callback contract for an OSS SDK put-object upload: success passes the result and a picture
 * path, failure passes client or service exceptions, and progress reports bytes sent against the
 * total.
 */
package com.seltatro.fengdu.videoupload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface VideoUpLoadListener {
    void onSuccess(PutObjectRequest request, PutObjectResult result, String picPath);
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    void onProgress(PutObjectRequest request, long currentSize, long totalSize);
}
