/*
 * Judges root access by looking for an su file at fixed paths.
 */
package com.teltavia.privacypolicydialog.util

import java.io.File

/**
 * 检测设备是否已 root
 */
class RootUtil {
    companion object {
        /**
         * any stops at the first path that exists; an su binary anywhere else is not found.
         */
        private val SU_PATHS = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/su/bin/su"
        )

        /**
         * True when an su binary exists in one of the usual locations.
         */
        @JvmStatic
        fun checkRootPathSU(): Boolean = SU_PATHS.any { File(it).exists() }
    }
}
