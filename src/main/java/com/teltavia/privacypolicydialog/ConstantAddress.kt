/*
 * Builds the privacy and agreement page addresses from values in Configs.
 */
package com.teltavia.privacypolicydialog

import com.teltavia.basecomponet.config.Configs

/**
 * Addresses of the privacy policy and user agreement pages. Both sit under the current H5 base
 * address (Configs.getH5Url), so they follow the network setting, and carry the app id.
 */
object ConstantAddress {

    @JvmStatic
    val PRIVACY_URL: String
        get() = Configs.getH5Url() + "privacy.html?appId=" + Configs.getAppId()

    @JvmStatic
    val USER_PROTOCOL_URL: String
        get() = Configs.getH5Url() + "userProtocol.html?appId=" + Configs.getAppId()
}
