/*
 * Removes a picture from the activity's mListPicture when its delete icon is tapped and keeps an
 * add-picture placeholder at the end of the list. It hides the description area once only that
 * placeholder remains, then refreshes the grid adapter so the cells rebind.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.teltavia.basecomponet.base.CommonAdapter
import com.teltavia.basecomponet.customview.MyGridView
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass

internal class PictureDeleteClickListener(private val owner: PicHandleCallBack, private val position:Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        // If the last entry is already the placeholder, removing the item is enough. Otherwise the
        // list held only pictures, so a placeholder is appended after the removal to bring back
        // the add tile.
        if (owner.activity.mListPicture.size > position && !TextUtils.isEmpty(owner.activity.mListPicture[owner.activity.mListPicture.size - 1].picAddress)
            && owner.activity.mListPicture[owner.activity.mListPicture.size - 1].picAddress == owner.activity.ADDPICTURETAG) {
            owner.activity.mListPicture.removeAt(position)
        } else {
            owner.activity.mListPicture.removeAt(position)
            val podc = PictureOarameterDataClass()
            podc.picAddress = owner.activity.ADDPICTURETAG
            owner.activity.mListPicture.add(podc)
        }

        if (owner.activity.mListPicture.size == 1 && owner.activity.mListPicture.last().picAddress == owner.activity.ADDPICTURETAG) {
            owner.activity.findViewById<RelativeLayout>(R.id.rldescribe).visibility = View.GONE
        }

        if (owner.activity.findViewById<MyGridView>(R.id.gvaddpicture).adapter is CommonAdapter<*, *>) {
            (owner.activity.findViewById<MyGridView>(R.id.gvaddpicture).adapter as CommonAdapter<*, *>).notifyDataSetChanged()
        }

    }
}
