package com.teltavia.basecomponet.service.longclickvertifyqrcomponent

import android.arch.lifecycle.LifecycleObserver
import android.content.Context

/**
 * Recognises a QR code in a long-pressed picture and offers to open it.
 */
interface VerifyQrCodeService {

    /**
     * The observer to add to the host page's lifecycle, so recognition stops with the page.
     */
    fun getInstance(): LifecycleObserver

    /**
     * imageUrl is the pressed picture's address (web or data: URL).
     */
    fun verifyQr(context: Context, imageUrl: String)
}
