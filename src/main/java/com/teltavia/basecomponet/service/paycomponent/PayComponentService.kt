package com.teltavia.basecomponet.service.paycomponent

import android.content.Context

/**
 * Payment started by a web page.
 */
interface PayComponentService {

    /**
     * payType picks the channel, orderInfo is the server's signed order; the result is reported
     * to jsInterface's payCallbackFn(callback, data) so the page's callback runs.
     */
    fun doPayUtils(jsInterface: Any, context: Context, payType: Int, orderInfo: String, callback: String)
}
