/*
 * Keeps one process-wide registry of download tasks keyed by URL and forwards start, pause, cancel
 * and status queries to each registered DownloadTask. A caller first registers a URL through an
 * add overload, which resolves directory and file name into a FilePoint, then drives it with
 * download, pause or cancel. Calls naming URLs that were never added are ignored.
 */
package com.teltavia.update.http

import android.content.Context
import android.text.TextUtils

import com.teltavia.update.FilePoint
import com.teltavia.update.callback.DownloadListener
import com.teltavia.update.util.AppUtils

import java.io.File
import java.util.HashMap

/**
 * singleton pattern
 * communicate view and DownloadListener
 * control task
 */

class DownloadManager {

    /**
     * The getter creates the manager on first read, and get() reads it under the companion's lock
     * so creation happens once across threads.
     */
    companion object {
        private var instance: DownloadManager? = null
            get() {
                if (field == null) {
                    field = DownloadManager()
                }
                return field
            }

        @Synchronized
        fun get() = instance!!
    }

    private lateinit var context: Context

    /**
     * Keyed by URL, so adding the same URL again replaces its earlier task and listener.
     */
    private val mDownloadTasks: MutableMap<String, DownloadTask> = HashMap()
    private var DEFAULT_FILE_DIR: String? = null

    /**
     * add task
     */
    fun add(context: Context, url: String, l: DownloadListener?) {
        this.context = context
        add(context, url, null, null, l)
    }

    fun add(context: Context, url: String, filePath: String?, l: DownloadListener?) {
        this.context = context
        add(context, url, filePath, null, l)
    }


    fun add(context: Context, url: String, filePath: String?, fileName: String?, l: DownloadListener?) {
        this.context = context
        // A null or empty path falls back to the default directory, a null or empty name to the
        // URL's last segment.
        val filePath2 = if (TextUtils.isEmpty(filePath)) getDefaultDirectory() else filePath
        val fileName2 = if (TextUtils.isEmpty(fileName)) getFileName(url) else fileName
        mDownloadTasks[url] = DownloadTask(context, FilePoint(url, filePath2!!, fileName2), l)
    }

    private fun getDefaultDirectory(): String? {
        if (TextUtils.isEmpty(DEFAULT_FILE_DIR))
            // Computed once from the external cache directory plus a package-info segment, then
            // reused by every later add.
            DEFAULT_FILE_DIR = (context.externalCacheDir!!.absolutePath
                    + File.separator + AppUtils.getPackageInfo(context) + File.separator)
        return DEFAULT_FILE_DIR
    }

    /**
     * get file name from url
     */
    fun getFileName(url: String): String {
        // Takes everything after the last slash: a/b/app.apk gives app.apk; with no slash
        // lastIndexOf is -1, so the whole URL is returned, and a trailing slash gives an empty
        // name.
        return url.substring(url.lastIndexOf("/") + 1, url.length)
    }

    /**
     * start download
     */

    fun download(urls: Array<String>, repeatDownLoad: Boolean = false) {
        for (s in urls) {
            if (mDownloadTasks.containsKey(s)) {
                val downloadTask = mDownloadTasks[s]
                downloadTask!!.start(repeatDownLoad)
            }
        }
    }

    fun download(url: String, repeatDownLoad: Boolean = false) {
        if (mDownloadTasks.containsKey(url)) {
            val downloadTask = mDownloadTasks[url]
            downloadTask!!.start(repeatDownLoad)
        }
    }

    /**
     * pause download
     */

    fun pause(vararg urls: String) {
        for (s in urls) {
            if (mDownloadTasks.containsKey(s)) {
                val downloadTask = mDownloadTasks[s]
                downloadTask!!.pause()
            }
        }
    }

    /**
     * cancel download
     */
    fun cancel(vararg urls: String) {
        for (s in urls) {
            if (mDownloadTasks.containsKey(s)) {
                val downloadTask = mDownloadTasks[s]
                downloadTask!!.cancel()
            }
        }
    }


    /**
     * check the url if is downing
     * url 是否在被下载
     */

    fun isDownloading(vararg urls: String): Boolean {
        var isDowning = false
        for (s in urls) {
            if (mDownloadTasks.containsKey(s)) {
                val downloadTask = mDownloadTasks[s]
                // Overwritten for each known URL, so only the last registered URL in the arguments
                // decides the result; none registered gives false.
                isDowning = downloadTask!!.isDownloading
            }
        }
        return isDowning
    }
}
