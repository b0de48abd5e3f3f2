/*
 * Takes the single video picked in the album and starts its upload on the activity.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo

internal class SelectVideoCallback(val listener: SelectVideoClickListener) : SelectCallback() {
    override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginal: Boolean) {
        if (paths.size > 0) {
            listener.itemListener.handleCallBack.activity.showLoadingProgressNoCancel("视频上传中")
            // Only the first path is used, since the picker allows one video; an empty result does
            // nothing.
            listener.itemListener.handleCallBack.activity.videoNativePath = paths[0]
            listener.itemListener.handleCallBack.activity.afterSelectVideo()
        }
    }

    override fun onCancel() {
    }
}
