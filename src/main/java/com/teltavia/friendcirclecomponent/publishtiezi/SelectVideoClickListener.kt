/*
 * Opens the album picker limited to one video, forwards the choice to SelectVideoCallback, then
 * closes the dialog.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.support.v4.app.FragmentActivity
import android.view.View
import com.oven.easyphotos.EasyPhotos
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton

internal class SelectVideoClickListener(val itemListener: PictureItemClickListener, private val dialog: BottomDiaogThreeButton) : View.OnClickListener {
    override fun onClick(v: View) {
        // Unlike the picture album, this passes false as the second createAlbum argument, and
        // setVideo with the video filter restricts the grid to videos. The authority is the
        // package name plus .fileProvider.
        EasyPhotos.createAlbum(itemListener.handleCallBack.activity as FragmentActivity, false, GlideEngine.getInstance())
                .setFileProviderAuthority("${itemListener.handleCallBack.activity.packageName}.fileProvider")
                .setVideo(true)
                .filter("video")
                .setCount(1)
                .setVideoMaxSecond(15)//视频最大时长设置15s
                .setPuzzleMenu(false) //false不显示拼图按钮
                .setCleanMenu(false)  //false:不显示清除按钮
                .start(SelectVideoCallback(this))
        dialog.dismiss()
    }
}
