/*
 * Receives the result of each file upload. A success stores the returned URL in
 * mProcessedImageList and posts RefreshRunnable to mHandler, so the activity's upLoadAliOos runs
 * again. A failure shows a toast, empties both the processed and pending lists, and makes the top
 * bar's more_rl clickable again.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.friendcirclecomponent.R

class UpLoadAliOosListener(val activity: PublishFriendCircleTieziActivity) : FileUpLoadListener {

    override fun onSuccess(videoUrl: String) {
        activity.mProcessedImageList.add(videoUrl)
        activity.mHandler.post(RefreshRunnable(this))
    }

    override fun onFailure(message: String?) {
        ToastUtils.showShort("图片上传失败，请重新发布")
        activity.mProcessedImageList.clear()
        activity.mNeedProcessImageList.clear()
        activity.findViewById<CommonTopBar>(R.id.topbar).findViewById<View>(R.id.more_rl).isClickable = true
    }

    override fun onProgress(currentSize: Long, totalSize: Long) {

    }
}
