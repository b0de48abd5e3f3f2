/*
 * Callbacks a dialog calls with the tapped view, one for each choice.
 */
package com.teltavia.privacypolicydialog

import android.view.View

/**
 * The two buttons of the privacy/prompt dialogs.
 */
interface ButtonClick {
    fun onAgreeClick(v: View)

    fun onDisAgreeClick(v: View)
}
