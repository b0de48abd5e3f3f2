/*
 * The constructor itself starts the upload and bridges UploadFileUtils' callbacks onto a
 * VideoUpLoadListener, whose OSS-shaped signatures get nulls where no request or result exists; a
 * null listener lets the upload run with no one told.
 */
package com.seltatro.fengdu.videoupload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.UploadFileUtils;

/**
 * Uploads one small video file to the OSS bucket the server configures (through
 * UploadFileUtils); the upload starts as soon as the object is made. The listener gets the
 * progress in bytes and, on success, the video's url as picPath. The OSS request and result
 * objects are not handed out by the upload helper, so they are passed as null.
 */
public class UpLoadSmallVideoUtils {

    public UpLoadSmallVideoUtils(Context context, String filePath, final VideoUpLoadListener listener) {
        UploadFileUtils.uploadFileToAliOss(filePath, new FileUpLoadListener() {
            @Override
            public void onSuccess(String videoUrl) {
                if (listener != null) {
                    listener.onSuccess(null, null, videoUrl);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (listener != null) {
                    // The text failure is wrapped in a ClientException so listeners written for
                    // OSS errors can read it through getMessage.
                    listener.onFailure(null, new ClientException(errorMsg), null);
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(null, currentSize, totalSize);
                }
            }
        });
    }
}
