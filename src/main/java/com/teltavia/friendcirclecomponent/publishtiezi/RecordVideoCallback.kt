/*
 * Receives the recorder screen's result and starts the video upload on the activity.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.content.Intent
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult

internal class RecordVideoCallback(val listener: RecordVideoClickListener) : BiCallback<Intent> {

    override fun onCancel(originalRequest: RouterRequest?) {}

    /**
     * Runs only for a RESULT_OK reply. The recorded file's path is read from the filePath extra
     * and stored as videoNativePath under a non-cancelable progress, and then afterSelectVideo is
     * called.
     */
    override fun onSuccess(result: RouterResult, t: Intent) {
        listener.itemListener.handleCallBack.activity.showLoadingProgressNoCancel("视频上传中")
        listener.itemListener.handleCallBack.activity.videoNativePath = t.getStringExtra("filePath")
        listener.itemListener.handleCallBack.activity.afterSelectVideo()
    }

    override fun onError(errorResult: RouterErrorResult) {

    }
}
