/*
 * Single entry point to the component's preferences file, turning a lookup failure into null
 * instead of a crash.
 */
package com.teltavia.basecomponet.utils

import com.blankj.utilcode.util.SPUtils
import com.teltavia.basecomponet.config.Configs

/**
 * 基础组件的 SharedPreferences 存储: one file named by Configs.getSpName(). Configs.setURL keeps the
 * test server address here under "url_for_test".
 */
object XHLSPUtils {

    /**
     * The store of the current sp name; null only if the app context is not set up yet.
     */
    fun getInstance(): SPUtils? = try {
        // The name is read on each call, so this returns the store of whatever name getSpName
        // gives at that moment.
        SPUtils.getInstance(Configs.getSpName())
    } catch (e: RuntimeException) {
        e.printStackTrace()
        null
    }
}
