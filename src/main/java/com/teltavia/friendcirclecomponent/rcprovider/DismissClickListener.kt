/*
 * Closes the given DialogView when the view this listener is attached to is tapped.
 */
package com.teltavia.friendcirclecomponent.rcprovider

import android.view.View
import com.teltavia.basecomponet.customview.DialogView

internal class DismissClickListener(private val delDialog: DialogView) : View.OnClickListener {

    override fun onClick(v: View) {
        delDialog.dismiss()
    }
}
