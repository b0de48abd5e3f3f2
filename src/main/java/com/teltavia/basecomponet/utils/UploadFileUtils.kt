/*
 * Uploads local files to Alibaba Cloud OSS, and base64 content through a backend endpoint,
 * optionally showing progress in a dialog. For an OSS upload, the file suffix is first sent to the
 * backend, which returns STS credentials, bucket, directory and CDN base. An OSS client then puts
 * the object under a timestamped key, and the resulting CDN URL goes to the listener. Batch
 * uploads keep a queue and a result list in this singleton and upload one file at a time, each
 * success starting the next. The compression path fills the first half of the dialog's progress
 * bar and the upload fills the second half.
 */
package com.teltavia.basecomponet.utils

import android.os.Environment
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.teltavia.basecomponet.config.Configs
import com.teltavia.basecomponet.entity.AliOssConfigsEntity
import com.teltavia.basecomponet.http.CommonRequest
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.basecomponet.utils.videozip.VideoCompress
import retrofit2.Response
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.LinkedList
import kotlin.collections.ArrayList
import kotlin.math.roundToInt

object UploadFileUtils {

    private const val isUpLoadVideo = false

    /**
     * Held weakly so this singleton does not keep a dialog or its activity alive. It stays
     * uninitialized until showMyProgressDialog runs, which is why every dialog helper checks
     * isInitialized first.
     */
    private lateinit var mDialogRef: WeakReference<UploadProgressDialog>

    /**
     * FIFO queue of paths still waiting to upload, polled from the head. It is shared by all
     * calls, so a new batch clears whatever an earlier batch left here.
     */
    private val mBatchUploadingFileList: LinkedList<String> by lazy {
        LinkedList<String>()
    }
    /**
     * URLs of finished uploads. Uploads run one after another, so the URLs are in input order.
     */
    private val mBatchUploadedFileList: ArrayList<String> by lazy {
        ArrayList<String>()
    }

    /**
     * 批量上传文件到阿里云
     * @param onSucceed 成功的回调
     * @param onFailure 失败的回调
     * @param fileList 需要批量上传的文件列表
     */
    @JvmStatic
    fun batchUploadFilesToAliOss(
        onSucceed: ((List<String>) -> Unit) = {},
        onFailure: ((String) -> Unit) = {},
        vararg fileList: String
    ) {
        // Both lists are reset before the empty check, so an empty call clears the state and
        // invokes neither callback.
        mBatchUploadingFileList.clear()
        mBatchUploadedFileList.clear()
        if (fileList.isEmpty()) return
        mBatchUploadingFileList.addAll(fileList)
        batchUploadFileInternal(onSucceed, onFailure)
    }

    /**
     * 批量上传文件到阿里云
     * @param onSucceed 成功的回调
     * @param onFailure 失败的回调
     * @param fileList 需要批量上传的文件列表
     */
    @JvmStatic
    fun batchUploadFilesToAliOss(
        onSucceed: ((List<String>) -> Unit) = {},
        onFailure: ((String) -> Unit) = {},
        fileList: List<String> = emptyList()
    ) {
        // Spreads the list into the vararg overload. The default empty list therefore returns
        // without calling either callback.
        batchUploadFilesToAliOss(onSucceed, onFailure, *fileList.toTypedArray())
    }

    /**
     * Advances the batch through callbacks rather than a loop: each success records its URL and
     * calls this method again, and an empty queue ends the batch. Example: with ["a.jpg",
     * "b.mp4"], a uploads and url1 is added, then b uploads and url2 is added, then the queue is
     * empty and onSucceed receives [url1, url2].
     */
    private fun batchUploadFileInternal(onSucceed: (List<String>) -> Unit, onFailure: (String) -> Unit) {
        if (mBatchUploadingFileList.isNotEmpty()) {
            mBatchUploadingFileList.poll()?.let { filePath ->
                uploadFileToAliOss(filePath, object : FileUpLoadListener {
                    override fun onSuccess(videoUrl: String) {
                        mBatchUploadedFileList.add(videoUrl)
                        batchUploadFileInternal(onSucceed, onFailure)
                    }

                    // A single failure ends the batch: the remaining queue is dropped, so no later
                    // file is uploaded, and onSucceed is not called.
                    override fun onFailure(errorMsg: String) {
                        LogUtils.dTag("fileUpLoadLog", "文件批量上传失败")
                        onFailure.invoke(errorMsg)
                        mBatchUploadingFileList.clear()
                        mBatchUploadedFileList.clear()
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {

                    }
                })
            }
        } else {
            // Passes the live list instance, which the next batch call clears, so a caller that
            // keeps the result should copy it.
            onSucceed.invoke(mBatchUploadedFileList)
        }
    }

    /**
     * 阿里云上传文件（不需要压缩）
     * @param filePath 本地文件路径
     * @param listener 文件上传监听器
     */
    @JvmStatic
    fun uploadFileToAliOss(filePath: String, listener: FileUpLoadListener) {
        // Uploads without compressing; the suffix lookup and upload happen in onlyUpLoad.
        onlyUpLoad(filePath, listener)
    }

    /**
     * 通过接口上传Base64格式的文件
     * @param picBase64 Base64编码的文件内容
     * @param listener 文件上传监听器
     */
    @JvmStatic
    fun uploadFile(picBase64: String, listener: FileUpLoadListener) {
        RetrofitUtil.post(
            RetrofitUtil.createRequest(CommonRequest::class.java).uploadFile(picBase64),
            object : HttpCallBack<CustomResponse<JsonObject>>() {
                override fun onSuccess(response: Response<CustomResponse<JsonObject>>) {
                    // Reads the "url" member of the data object; a missing body, data or url all
                    // lead to the failure branch.
                    val url = response.body()?.data?.get("url")
                    if (url != null) {
                        // JSON form, quotes included: the caller strips them.
                        listener.onSuccess(url.toString())
                    } else {
                        // The failure text is the HTTP status message, not anything from the body.
                        listener.onFailure(response.message())
                    }
                }

                override fun onFailed(failedMsg: String) {
                    listener.onFailure(failedMsg)
                }
            })
    }


    /**
     * Builds a new OSS client on every call from the temporary STS credentials the backend
     * returned.
     */
    private fun doUpload(bean: AliOssConfigsEntity, suffix: String, filePath: String, listener: FileUpLoadListener?) {
        // 构造STS的CredentialProvider。
        val credentialProvider = OSSStsTokenCredentialProvider(bean.accessKeyId, bean.accessKeySecret, bean.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒。
        conf.socketTimeout = 15 * 1000 // socket超时15秒。
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个。
        conf.maxErrorRetry = 2 // 失败后最大重试2次。
        OSSLog.enableLog()
        val oss = OSSClient(Utils.getApp(), bean.endpoint, credentialProvider)
        // Object key is dir + epoch milliseconds + suffix; for example dir "img/", time 123456 and
        // suffix ".jpg" give "img/123456.jpg".
        val put = PutObjectRequest(bean.bucket, bean.dir + Date().time + suffix, filePath)
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                listener?.let {
                    // Maps upload progress onto 50–100 with Long arithmetic: 30 of 60 bytes gives
                    // 100*30/2 = 1500, 1500/60 = 25, plus 50 = 75. Progress is reported only when
                    // a listener exists.
                    setDialogProgress((((100 * currentSize / 2) / totalSize) + 50).toInt())
                    LogUtils.dTag("fileUpLoadLog", "videoUpLoadProgress------------------------" + ((100 * currentSize) / totalSize) + "%")
                    it.onProgress(currentSize, totalSize)
                }
            }
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                deleteFile(File(filePath))
                try {
                    // Public URL is the CDN base, a slash, then the object key.
                    val videoUrl = bean.fileCdnUrl + "/" + request.objectKey
                    LogUtils.dTag("fileUpLoadLog", "视频上传成功videoUrl:------------>$videoUrl")
                    listener?.run {
                        dismissMyProgressDialog()
                        listener.onSuccess(videoUrl)
                    }
                } catch (e: Exception) {
                    dismissMyProgressDialog()
                    e.printStackTrace()
                    listener?.onFailure(e.message)
                }
            }

            // The reported message joins the client and service exception messages with a space.
            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException, serviceException: ServiceException) {
                listener?.let {
                    LogUtils.dTag("fileUpLoadLog", "视频上传失败")
                    dismissMyProgressDialog()
                    deleteFile(File(filePath))
                    it.onFailure(clientExcepion.message + " " + serviceException.message)
                }
            }
        })
    }

    // 按文件后缀获取OSS配置后再上传
    private fun onlyUpLoad(destPath: String, listener: FileUpLoadListener?) {
        // Suffix is the text after the last dot, with a dot prepended: "/a/b.v1.mp4" gives ".mp4".
        // A path with no dot yields the whole path prefixed with a dot.
        val fileSuffix = "." + destPath.split(".").toTypedArray()[destPath.split(".")
            .toTypedArray().size - 1]
        RetrofitUtil.post(
            RetrofitUtil.createRequest(CommonRequest::class.java).getAliyunOSSConfigs(fileSuffix),
            object : HttpCallBack<CustomResponse<AliOssConfigsEntity>>() {
                override fun onSuccess(response: Response<CustomResponse<AliOssConfigsEntity>>) {
                    // Only a body whose code is 0 counts as success; anything else reports the
                    // HTTP status message.
                    if (response.body() != null && response.body()!!.code == 0) {
                        doUpload(response.body()!!.data, fileSuffix, destPath, listener)
                    } else {
                        listener?.let {
                            dismissMyProgressDialog()
                            deleteFile(File(destPath))
                            it.onFailure(response.message())
                        }
                    }
                }

                override fun onFailed(failedMsg: String) {
                    dismissMyProgressDialog()
                    LogUtils.dTag("fileUpLoadLog", "视频上传失败")
                    deleteFile(File(destPath))
                    listener?.onFailure(failedMsg)
                }
            })
    }

    /**
     * Compresses into a new cache file, showing the dialog on the UI thread when compression
     * starts. On success it retitles the dialog and uploads the compressed file. On compression
     * failure the dialog is closed and the listener receives no callback.
     */
    private fun videoZip(uploadFileStr: String, listener: FileUpLoadListener) {
        val outFileStr = createVideoOutCompressfile()
        VideoCompress.compressVideoLow(uploadFileStr, outFileStr, object : VideoCompress.CompressListener {
            override fun onStart() {
                LogUtils.dTag("fileUpLoadLog", "videoZipOnStart------------------------")
                ActivityUtils.getTopActivity().runOnUiThread { showMyProgressDialog() }
            }

            override fun onSuccess() {
                setDialogTitle("视频上传中，请耐心等待哟~")
                LogUtils.dTag("fileUpLoadLog", "videoZiponSuccess------------------------")
                LogUtils.dTag("fileUpLoadLog", "视频压缩成功，开始上传")
                onlyUpLoad(outFileStr, listener)
            }

            override fun onFail() {
                LogUtils.dTag("fileUpLoadLog", "videoZipOnFail------------------------")
                dismissMyProgressDialog()
                deleteFile(File(outFileStr))
            }

            override fun onProgress(percent: Float) {
                LogUtils.dTag("fileUpLoadLog", "videoZipProgress------------------------" + Math.round(percent))
                // Compression fills the bar's first half: 37.0 percent becomes 18.5, which
                // roundToInt rounds to 19.
                setDialogProgress((percent / 2).roundToInt())
            }
        })
    }

    /**
     * Path under the external storage root, then the app id, then "videoCompress".
     */
    var VIDEOOUTCOMPRESSPATH = (Environment.getExternalStorageDirectory().absolutePath + File.separator + Configs.getAppId() + File.separator + "videoCompress")

    /**
     * Picks the first free name in the top activity's external cache dir: zip_video.mp4, then
     * zip_video1.mp4, zip_video2.mp4 and so on. It returns the path without creating the file and
     * leaves the choice in dest.
     */
    fun createVideoOutCompressfile(): String {
        val file = File(ActivityUtils.getTopActivity().externalCacheDir!!.absolutePath)
        dest = File(file, "zip_video.mp4")
        var count = 0
        while (dest!!.exists()) {
            count++
            dest = File(file, "zip_video$count.mp4")
        }
        return dest!!.absolutePath
    }

    /**
     * Last output file chosen by createVideoOutCompressfile.
     */
    var dest: File? = null
    fun deleteFile(file: File) {
        // 当前不做任何处理
    }

    /**
     * Must run on the UI thread, as videoZip arranges. Replacing the reference means an earlier
     * dialog is no longer updated or dismissed here.
     */
    private fun showMyProgressDialog() {
        val dialog = UploadProgressDialog(ActivityUtils.getTopActivity())
        dialog.show()
        mDialogRef = WeakReference(dialog)
    }

    /**
     * No-op if no dialog was ever shown or it has been garbage collected.
     */
    private fun setDialogProgress(progress: Int) {
        if (this::mDialogRef.isInitialized) {
            mDialogRef.get()?.setProgressBarPercentage(progress)
        }
    }

    /**
     * Same guards as setDialogProgress; the title is passed through as given, null included.
     */
    private fun setDialogTitle(title: String?) {
        if (this::mDialogRef.isInitialized) {
            mDialogRef.get()?.setDialogTitleText(title)
        }
    }

    /**
     * Dismisses only a dialog that is still showing, so repeated failure paths can call this
     * safely.
     */
    private fun dismissMyProgressDialog() {
        if (this::mDialogRef.isInitialized) {
            mDialogRef.get()?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
