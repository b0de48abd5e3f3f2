/*
 * Merges the paths returned by the album picker into the activity's picture list, then shows the
 * description area and refreshes the picture grid. The list holds picture entries followed by an
 * add cell whose address is ADDPICTURETAG. This callback keeps that layout by seeding the add cell
 * on an empty list and inserting new pictures just before the last element.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.view.View
import android.widget.RelativeLayout
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.teltavia.basecomponet.base.CommonAdapter
import com.teltavia.basecomponet.customview.MyGridView
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass

internal class AlbumSelectCallback(val listener: AlbumClickListener) : SelectCallback() {
    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, isOriginal: Boolean) {
        // An empty result leaves the list and the views untouched.
        if (paths.size > 0) {
            if (listener.itemListener.handleCallBack.activity.mListPicture!!.size == 0) {
                listener.itemListener.handleCallBack.activity.mListPicture!!.add(PictureOarameterDataClass().apply {
                    this.picAddress = listener.itemListener.handleCallBack.activity.ADDPICTURETAG
                })
            }
            // Paths already in the list are skipped, so picking the same picture again adds no
            // duplicate.
            // Pictures no longer ticked in the album are dropped; the add cell stays.
            listener.itemListener.handleCallBack.activity.mListPicture!!.removeAll { item -> item.picAddress != listener.itemListener.handleCallBack.activity.ADDPICTURETAG && paths.none { p -> p == item.picAddress } }
            // Example: with list [a, b, ADD] and paths [b, c], removeAll leaves [b, ADD]. b is
            // already there, and c goes in at lastIndex 1, giving [b, c, ADD].
            paths.forEach { path ->
                var isSelectedBefore = false
                listener.itemListener.handleCallBack.activity.mListPicture!!.forEach { find ->
                    if (find.picAddress == path) {
                        isSelectedBefore = true
                    }
                }
                if (!isSelectedBefore) {
                    listener.itemListener.handleCallBack.activity.mListPicture!!.add(listener.itemListener.handleCallBack.activity.mListPicture!!.lastIndex, PictureOarameterDataClass().apply {
                        this.picAddress = path
                    })
                }
            }
            val reldescribe = listener.itemListener.handleCallBack.activity.findViewById<RelativeLayout>(R.id.rldescribe)
            reldescribe.visibility = View.VISIBLE
            //大于9张时，去掉末尾增加的图片标记
            if (listener.itemListener.handleCallBack.activity.mListPicture!!.size > 9) {
                listener.itemListener.handleCallBack.activity.mListPicture!!.remove(listener.itemListener.handleCallBack.activity.mListPicture!!.last())
            }
            val commonAdapter = listener.itemListener.handleCallBack.activity.findViewById<MyGridView>(R.id.gvaddpicture)
            // The grid is refreshed only when its adapter is a CommonAdapter; other adapters are
            // left alone.
            if (commonAdapter.adapter is CommonAdapter<*, *>) {
                val commonAdapter = listener.itemListener.handleCallBack.activity.findViewById<MyGridView>(R.id.gvaddpicture)
                (commonAdapter.adapter as CommonAdapter<*, *>).notifyDataSetChanged()
            }
        }
    }

    /**
     * Cancelling the picker changes nothing.
     */
    override fun onCancel() {
    }
}
