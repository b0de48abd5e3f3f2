/*
 * Handles a tap on one cell of the picture grid, chosen by position in the activity's picture
 * list. Tapping the add cell, whose address equals ADDPICTURETAG, hides the keyboard and builds a
 * bottom dialog. That dialog's buttons lead to SelectVideoClickListener, RecordVideoClickListener
 * and AlbumClickListener, and each of these gets this listener back to reach the activity. Tapping
 * any other cell sends the pictures, without the add cell, to the big-picture viewer.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.bean.FindListPicDataClass
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass
import com.xiaojinzi.component.impl.service.ServiceManager

internal class PictureItemClickListener(val handleCallBack: PicHandleCallBack, val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val gotoSelectPicture = !TextUtils.isEmpty(handleCallBack.activity.mListPicture!![position].picAddress) && handleCallBack.activity.mListPicture!![position].picAddress == handleCallBack.activity.ADDPICTURETAG
        //选择照片
        if (gotoSelectPicture) {
            // peekDecorView can return null before the window has a view, so the keyboard is
            // hidden only when one exists.
            val view = handleCallBack.activity.getWindow().peekDecorView()
            if (view != null) {
                val inputmanger = handleCallBack.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
            }
            val buttonThreeDiaog = BottomDiaogThreeButton(handleCallBack.activity)
            buttonThreeDiaog.btn_cancel_Listener(DismissDialogClickListener(buttonThreeDiaog))
            val button1 = buttonThreeDiaog.button1 as Button
            val button2 = buttonThreeDiaog.button2 as Button
            val button3 = buttonThreeDiaog.button3 as Button
            val buttonCancel = buttonThreeDiaog.buttonCancel as Button
            // Once a video is set, the record button is hidden.
            if (!TextUtils.isEmpty(handleCallBack.activity.videoUrl)) {
                button2.visibility = View.GONE
            }
            // More than one entry means at least one picture sits beside the add cell, so both
            // video buttons are hidden and only the album button remains.
            if (handleCallBack.activity.mListPicture != null && handleCallBack.activity.mListPicture!!.size > 1) {
                button1.visibility = View.GONE
                button2.visibility = View.GONE
            }
            button1.text = "选择小视频"
            button2.text = "拍摄"
            button3.text = "相册"
            buttonCancel.text = "取消"
            button1.setTextColor(Color.parseColor("#666666"))
            button2.setTextColor(Color.parseColor("#666666"))
            button3.setTextColor(Color.parseColor("#666666"))
            buttonCancel.setTextColor(Color.parseColor("#999999"))
            // Buttons 1, 2 and 3 map to picking a video, recording one and picking pictures; each
            // of these listeners dismisses the dialog itself.
            buttonThreeDiaog.btn_1_Listener(SelectVideoClickListener(this, buttonThreeDiaog))
            buttonThreeDiaog.btn_2_Listener(RecordVideoClickListener(this, buttonThreeDiaog))
            buttonThreeDiaog.btn_3_Listener(AlbumClickListener(this, buttonThreeDiaog))
            buttonThreeDiaog.btn_cancel_Listener(CancelDialogClickListener(buttonThreeDiaog))
        } else {
            //查看大图
            var bigPic = ""
            for (i in 0 until handleCallBack.activity.mListPicture!!.size) {
                if (handleCallBack.activity.ADDPICTURETAG != handleCallBack.activity.mListPicture!![i].picAddress) {
                    bigPic += "," + handleCallBack.activity.mListPicture!![i].picAddress
                }
            }
            val hasNotAddPictureTag = handleCallBack.activity.mListPicture!!.filter { it.picAddress != handleCallBack.activity.ADDPICTURETAG }
            val listFindlistPic = hasNotAddPictureTag.map {
                val temp = FindListPicDataClass()
                temp.picUrl = it.picAddress ?: ""
                // Entries with a null address or description become empty strings in the viewer
                // payload.
                temp.descs = it.describe ?: ""
                return@map temp
            }
            // The list is sent as a JSON string together with the tapped position; the safe call
            // means nothing opens when no ShellService is registered.
            ServiceManager.get(ShellService::class.java)?.gotoFindBigPicActivity(listFindlistPic.toJsonStr(), position)
        }
    }
}
