/*
 * Routes to the video recording screen and passes its result to RecordVideoCallback.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.app.Activity
import android.view.View
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton
import com.xiaojinzi.component.impl.Router

internal class RecordVideoClickListener(val itemListener: PictureItemClickListener, private val dialog: BottomDiaogThreeButton) : View.OnClickListener {
    override fun onClick(v: View) {
        // recordTimeLimit caps the clip length in seconds, and matching on RESULT_OK means only a
        // successful recording reaches onSuccess. The dialog closes as soon as the request is
        // sent.
        Router
                .with(itemListener.handleCallBack.activity)
                .host("video")
                .path("video.record.activity")
                .requestCodeRandom()
                .putInt("recordVideoTimeMaxSec", itemListener.handleCallBack.activity.recordTimeLimit)
                .forwardForIntentAndResultCodeMatch(RecordVideoCallback(this), Activity.RESULT_OK)
        dialog.dismiss()
    }
}
