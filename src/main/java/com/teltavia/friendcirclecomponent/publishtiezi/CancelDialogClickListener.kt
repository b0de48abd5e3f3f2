/*
 * Closes the bottom dialog when its cancel button is tapped, with no other action.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.view.View
import com.teltavia.basecomponet.customview.BottomDiaogThreeButton

internal class CancelDialogClickListener(private val dialog: BottomDiaogThreeButton) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
