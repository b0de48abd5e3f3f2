/*
 * Callbacks for taps on the policy link and the protocol link, each given the tapped view.
 */
package com.teltavia.privacypolicydialog

import android.view.View

/**
 * Handles the two links in the privacy dialog text when the host wants to open them itself.
 */
interface TermsClick {
    fun onPolicyClick(v: View)

    fun onProtocolClick(v: View)
}
