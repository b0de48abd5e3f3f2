package com.teltavia.basecomponet.service.umengsharecomponent

import android.content.Context
import com.teltavia.basecomponet.interfacer.JsUMengCallBack

/**
 * Third-party sharing asked for by a web page.
 */
interface ShareService {

    /**
     * shareJson is the page's share request (platform, title, url, picture ...); the outcome goes
     * to callBack.
     */
    fun doShare(context: Context, shareJson: String, callBack: JsUMengCallBack?)
}
