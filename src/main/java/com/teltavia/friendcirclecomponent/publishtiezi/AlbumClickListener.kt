/*
 * Opens a multi-picture album picker from the bottom dialog's album button. The picker is seeded
 * with the pictures already in the activity's list, and the picked paths go to
 * AlbumSelectCallback.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.support.v4.app.FragmentActivity
import android.view.View
import com.oven.easyphotos.EasyPhotos
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton

internal class AlbumClickListener(val itemListener: PictureItemClickListener, private val dialog: BottomDiaogThreeButton) : View.OnClickListener {

    override fun onClick(v: View) {
        // The picker is capped at 9 to match the grid limit that AlbumSelectCallback enforces. The
        // dialog closes right after the picker starts.
        EasyPhotos.createAlbum(itemListener.handleCallBack.activity as FragmentActivity, true, GlideEngine.getInstance())
                .setFileProviderAuthority("${itemListener.handleCallBack.activity.packageName}.fileProvider")
                .setCount(9)
                .setPuzzleMenu(false)
                .setSelectedPhotoPaths(itemListener.handleCallBack.activity.mListPicture!!.map { it.picAddress } as ArrayList<String>)
                .setCleanMenu(false)
                .start(AlbumSelectCallback(this))
        dialog.dismiss()
    }
}
