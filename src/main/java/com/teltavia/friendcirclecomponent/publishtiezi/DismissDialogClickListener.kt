/*
 * Closes the given bottom dialog on click; PictureItemClickListener attaches it as the first
 * cancel-button handler.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.view.View
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton

internal class DismissDialogClickListener(private val dialog: BottomDiaogThreeButton) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
