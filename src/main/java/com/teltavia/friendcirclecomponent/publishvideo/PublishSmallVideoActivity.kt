/*
 * Builds the screen for publishing a short video with a text description and a cover image. The
 * video comes from the intent, an album picker or a recorder screen reached through the router.
 * The cover comes from a frame grabbed from the video, the album, or a cover picker screen. The
 * local paths sit in videoUrl and videoImg. check() validates them, then uploadFile() uploads the
 * video and then the cover in sequence before publish() posts both remote URLs with the
 * description. On success the screen finishes with RESULT_OK.
 */
package com.teltavia.friendcirclecomponent.publishvideo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.oven.easyphotos.EasyPhotos
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.oven.easyphotos.utils.bitmap.BitmapUtils
import com.oven.easyphotos.utils.bitmap.SaveBitmapCallBack
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.DialogView
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.basecomponet.utils.BaseTools
import com.teltavia.basecomponet.utils.SpannableStringUtils
import com.teltavia.basecomponet.utils.UploadFileUtils
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult

import java.io.File
import java.io.IOException

import kotlin.concurrent.thread

import retrofit2.Response

class PublishSmallVideoActivity : BaseActivity() {

    /**
     * Neither upload flag is read or written elsewhere in this class; upload progress is tracked
     * by the count argument of uploadFile instead.
     */
    private var videoImgUploaded: Boolean = false
    private var videoUploaded: Boolean = false
    /**
     * Local path of the chosen video. A blank value means no video, which makes the add button
     * open the picker dialog instead of the player.
     */
    private var videoUrl: String = ""
    /**
     * Local path of the cover image. It is cleared by the cover delete button and must be
     * non-empty before check() will upload anything.
     */
    private var videoImg: String = ""
    /**
     * -1 means the limit has not been read yet. showMaxInput resolves it once from the EditText's
     * LengthFilter.
     */
    private var maxLength: Int = -1
    private var recordTimeLimit = FriendCircleConstans.PUBLISH_SMALL_VIDEO_TIME_LIMIT
    /**
     * gotoAlbum divides this by 1000 before passing it as a maximum in seconds, so it is held in
     * milliseconds.
     */
    private var pickVideoTimeLimit = FriendCircleConstans.PUBLISH_SMALL_VIDEO_PICK_VIDEO_TIME_LIMIT
    /**
     * 0 opens the image album for the cover and 1 opens the router cover picker. Any other value
     * makes the cover area do nothing.
     */
    private var selectCoverType = 0
    /**
     * Filled by the upload chain, video first and then cover, and read by publish().
     */
    var remoteVideoUrl: String = ""
    var remoteVideoImgUrl: String = ""

    /**
     * Built lazily on first access, including the access from onClick's comparisons. The activity
     * is the click listener of all three buttons, so their taps come back through onClick.
     */
    private var selectDialog: DialogView?=null
        get() {
        if (field == null) {
            val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_choose, null)
            view.findViewById<Button>(R.id.btn_1).text = "选择小视频"
            view.findViewById<Button>(R.id.btn_2).text = "拍摄"
            view.findViewById<Button>(R.id.btn_cancel).text = "取消"
            view.findViewById<Button>(R.id.btn_1).setOnClickListener(this)
            view.findViewById<Button>(R.id.btn_2).setOnClickListener(this)
            view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
            field = DialogView(this, view)
        }
        return field
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_video_activity_layout)
        initView()

    }

    private fun initView() {
        setClickListeners(
            findViewById<ImageView>(R.id.publishVideoAddImg),
            findViewById<View>(R.id.previewImg),
            findViewById<ConstraintLayout>(R.id.coverPickCl),
            findViewById<ImageView>(R.id.publishVideoDelImg),
            findViewById<ImageView>(R.id.publishVideoCoverDelImg),
            R.id.more_rl,
            R.id.publishTv
        )
        videoUrl = intent.getStringExtra("videoPath") ?: ""
        // Intent extras override the constants, and the layout tags below override both.
        recordTimeLimit = intent.getIntExtra("recordVideoTimeMaxSec",recordTimeLimit)
        pickVideoTimeLimit = intent.getIntExtra("selectLocalVideoMaxSec",pickVideoTimeLimit)

        //检测组件工程的配置信息
        val tag = findViewById<View>(R.id.pickVideoTimeLimitTagView)?.tag
        // A tag on this view wins over the intent. Its text must parse as an Int, or toInt()
        // throws.
        pickVideoTimeLimit = if (tag != null) tag.toString().toInt() else pickVideoTimeLimit
        val tag2 = findViewById<View>(R.id.recordVideoTimeLimitTagView)?.tag
        recordTimeLimit = if (tag2 != null) tag2.toString().toInt() else recordTimeLimit
        selectCoverType = intent.getIntExtra("publishSmallVideoSelectCoverType",0)

        // A video passed in by the caller is shown at once. A frame of it is also placed in the
        // cover view so it can serve as the default cover.
        if (videoUrl.isNotBlank()) {
            // The drawing cache is reset and re-enabled so the later capture reads the current
            // frame rather than an old bitmap.
            findViewById<ImageView>(R.id.publishVideoCoverAddImg).destroyDrawingCache()
            findViewById<ImageView>(R.id.publishVideoCoverAddImg).isDrawingCacheEnabled = true
            BaseTools.showPositionPic(findViewById(R.id.publishVideoAddImg), videoUrl, 0L)
            BaseTools.showPositionPic(findViewById(R.id.publishVideoCoverAddImg), videoUrl, 0L)
            // The capture runs 2000 ms later, so the saved pickCover.png holds whatever the cover
            // view shows at that moment. Save failures leave videoImg unchanged.
            Handler().postDelayed({
                BitmapUtils.saveBitmapToDir(
                    this,
                    this@PublishSmallVideoActivity.cacheDir.absolutePath,
                    "pickCover.png",
                    findViewById<ImageView>(R.id.publishVideoCoverAddImg).drawingCache,
                    true, object : SaveBitmapCallBack {
                        override fun onSuccess(file: File?) {
                            videoImg = file?.absolutePath ?: ""
                        }

                        override fun onCreateDirFailed() {

                        }

                        override fun onIOFailed(exception: IOException?) {
                        }
                    }
                )
            }, 2000)

            findViewById<ImageView>(R.id.publishVideoDelImg).visibility = View.VISIBLE
        }
        initEtListener()
        showMaxInput()
    }

    private fun initEtListener(){
        // Each edit refreshes the remaining-characters counter.
        findViewById<EditText>(R.id.contentEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                showMaxInput()
            }
        })
    }

    /**
     * Reads the length limit once, then shows how many characters remain. For example, with a
     * limit of 100 and 30 typed characters, left is 70 and the number 70 is drawn in the highlight
     * color.
     */
    private fun showMaxInput() {
        if (maxLength == -1) {
            val et = findViewById<EditText>(R.id.contentEt)
            for (filer in et.filters) {
                if (filer is InputFilter.LengthFilter) {
                    maxLength = filer.max
                    break
                }
            }
        }
        // A limit of 0 hides the counter.
        if (maxLength == 0) {
            findViewById<TextView>(R.id.leftTextSizeTv).visibility = View.GONE
        } else {
            if (findViewById<TextView>(R.id.leftTextSizeTv).visibility == View.GONE) {
                findViewById<TextView>(R.id.leftTextSizeTv).visibility = View.VISIBLE
            }
            val input = findViewById<EditText>(R.id.contentEt).text
            val left = maxLength - input.length
            SpannableStringUtils
                .setBaseStr("您还可以输入" + left + "字")
                .setTvForegroundColor(ColorUtils.getColor(R.color.publish_small_video_left_text_color), left.toString())
                .setSpan(findViewById<TextView>(R.id.leftTextSizeTv))
        }
    }

    /**
     * Views are matched by identity, so each branch compares against the dialog's buttons or the
     * activity's own views. The publish check at the end runs independently of this chain.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == selectDialog?.findViewById<View>(R.id.btn_1)) {
            selectDialog?.dismiss()
            gotoAlbum()
        } else if (v == selectDialog?.findViewById<View>(R.id.btn_2)) {
            selectDialog?.dismiss()
            gotoCamera()
        } else if (v == selectDialog?.findViewById<View>(R.id.btn_cancel)) {
            selectDialog?.dismiss()
        } else if (v == findViewById<ImageView>(R.id.publishVideoAddImg)) {
            // With a video already chosen, tapping it plays the video. Otherwise the picker dialog
            // opens.
            if (videoUrl.isNotBlank()) {
                Router.with(this).host("video").path("video.normalplayeractivity").putString("playUrl", videoUrl).forward()
                return
            }
            selectDialog?.show()
        } else if (v == findViewById<View>(R.id.previewImg)) {
            if (videoUrl.isNotBlank()) {
                Router.with(this).host("video").path("video.normalplayeractivity").putString("playUrl", videoUrl).forward()
            }
        } else if (v == findViewById<ConstraintLayout>(R.id.coverPickCl)){
            when(selectCoverType){
                0->{
                    // Single-image album pick. Only the first returned path is used, and an empty
                    // result leaves the current cover.
                    EasyPhotos.createAlbum(this, true, GlideEngine.getInstance()).setFileProviderAuthority("$packageName.fileProvider")
                        .setPuzzleMenu(false).setCleanMenu(false)
                        .setCount(1)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginal: Boolean) {
                                paths.run {
                                    if (size > 0) {
                                        videoImg = get(0)
                                        Glide.with(findViewById<ImageView>(R.id.publishVideoCoverAddImg)).load(videoImg).into(findViewById<ImageView>(R.id.publishVideoCoverAddImg))
                                        findViewById<ImageView>(R.id.publishVideoCoverDelImg).visibility = View.VISIBLE
                                    }
                                }
                            }

                            override fun onCancel() {

                            }
                        })
                }
                1->{
                    // Sends the current video path to the cover picker and loads the returned
                    // coverImgPath into the cover view.
                    Router.with(this).host("dyvideo4B").path("dyvideo4B.pickcoveractivity").putString("filePath",videoUrl).requestCodeRandom().forwardForIntent(object:BiCallback.BiCallbackAdapter<Intent>(){
                        override fun onSuccess(result: RouterResult, t: Intent) {
                            super.onSuccess(result, t)
                            videoImg = t.getStringExtra("coverImgPath")
                            Glide.with(findViewById<ImageView>(R.id.publishVideoCoverAddImg)).load(videoImg).into(findViewById<ImageView>(R.id.publishVideoCoverAddImg))
                            findViewById<ImageView>(R.id.publishVideoCoverDelImg).visibility = View.VISIBLE
                        }
                    })
                }
            }
        } else if (v == findViewById<ImageView>(R.id.publishVideoDelImg)) {
            // Only the local path and thumbnail are reset. Any cover already chosen stays.
            videoUrl = ""
            Glide.with(findViewById<ImageView>(R.id.publishVideoAddImg)).load(R.drawable.publish_video_add_pic)
                .into(findViewById<ImageView>(R.id.publishVideoAddImg))
            findViewById<ImageView>(R.id.publishVideoDelImg).visibility = View.GONE
        } else if (v == findViewById<ImageView>(R.id.publishVideoCoverDelImg)) {
            videoImg = ""
            Glide.with(findViewById<ImageView>(R.id.publishVideoCoverAddImg)).load(R.drawable.publish_video_add_pic)
                .into(findViewById<ImageView>(R.id.publishVideoCoverAddImg))
            findViewById<ImageView>(R.id.publishVideoCoverDelImg).visibility = View.GONE
        }

        // Both the more area and the publish text start validation and upload.
        if (v.id in arrayOf(R.id.more_rl,R.id.publishTv)){
            check()
        }
    }

    /**
     * Opens the recorder with the recording limit. Only a RESULT_OK return reaches onSuccess,
     * which takes the recorded filePath as the new video.
     */
    private fun gotoCamera() {
        Router.with(this)
            .host("video")
            .path("video.record.activity")
            .putInt("recordVideoTimeMaxSec", recordTimeLimit)
            .requestCodeRandom()
            .forwardForIntentAndResultCodeMatch(object : BiCallback<Intent> {
                override fun onCancel(originalRequest: RouterRequest?) {

                }

                override fun onSuccess(result: RouterResult, t: Intent) {
                    videoUrl = t.getStringExtra("filePath")
                    BaseTools.showPositionPic(findViewById(R.id.publishVideoAddImg), videoUrl, 0L)
                    findViewById<ImageView>(R.id.publishVideoDelImg).visibility = View.VISIBLE
                }

                override fun onError(errorResult: RouterErrorResult) {

                }
            }, Activity.RESULT_OK)
    }

    /**
     * Video-only, single-item album pick. The limit is converted from milliseconds with integer
     * division, so 15500 becomes 15 seconds.
     */
    private fun gotoAlbum() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance()).setFileProviderAuthority("$packageName.fileProvider")
            .setVideo(true).filter("video")
            .setCount(1)
            .setVideoMaxSecond((pickVideoTimeLimit/1000))
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginal: Boolean) {
                    paths.run {
                        if (size > 0) {
                            videoUrl = get(0)
                            BaseTools.showPositionPic(findViewById(R.id.publishVideoAddImg), videoUrl, 0L)
                            findViewById<ImageView>(R.id.publishVideoDelImg).visibility = View.VISIBLE
                        }
                    }

                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Checks run in order: description, then cover, then video. Only the first missing item is
     * reported, as a toast.
     */
    private fun check() {
        if (findViewById<EditText>(R.id.contentEt).text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("视频描述不能为空")
            return
        }
        if (videoImg.isNullOrEmpty()) {
            ToastUtils.showLong("请选择视频封面")
            return
        }
        if (videoUrl.isNullOrEmpty()) {
            ToastUtils.showLong("请选择视频")
            return
        }
        // Count 1 marks the first stage, the video upload.
        uploadFile(videoUrl,1)
    }

    /**
     * Two-stage chain keyed by count. Stage 1 stores the remote video URL and recurses with the
     * cover and count 0. Stage 0 stores the remote cover URL and calls publish().
     */
    private fun uploadFile(filePath:String,count:Int){
         showLoadingProgress("视频上传中...")
        UploadFileUtils.uploadFileToAliOss(filePath,object : FileUpLoadListener {
            override fun onSuccess(remotePath: String?) {
                if (count == 1){
                    remoteVideoUrl = remotePath ?:""
                    uploadFile(videoImg,0)
                }else{
                    remoteVideoImgUrl = remotePath ?:""
                    publish()
                }
            }

            // A failure at either stage stops the chain. No publish request is sent.
            override fun onFailure(errorMsg: String?) {
                ToastUtils.showLong("上传失败")
                dismissLoadingProgress()
            }

            override fun onProgress(currentSize: Long, totalSize: Long) {

            }
        })
    }

    /**
     * Posts the description and both remote URLs. On success, it shows the server message if one
     * is present, otherwise a default success toast.
     */
    private fun publish(){
        RetrofitUtil.post(FriendCircleConstans.FCRequest.publishVideo(findViewById<EditText>(R.id.contentEt).text.toString(),remoteVideoImgUrl,remoteVideoUrl),object : HttpCallBack<CustomResponse<Any>>(){
            override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                dismissLoadingProgress()
                // Deletes UploadFileUtils.dest only when it is non-null.
                UploadFileUtils.dest?.apply {
                    UploadFileUtils.deleteFile(this)
                }
                if (!ObjectUtils.isEmpty(response!!.body()!!.message)){
                    ToastUtils.showLong(response.body()!!.message)
                }else{
                    ToastUtils.showLong("发布成功")
                }
                // The caller receives RESULT_OK only after a successful publish. A failed post
                // just hides the progress and keeps the screen open.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailed(failedMsg: String?) {
                dismissLoadingProgress()
            }
        })

    }

    override fun onBackPressed() {
        // Back presses are routed through the top bar's own back handling.
        findViewById<CommonTopBar>(R.id.topBar).handleBack()

    }

    override fun onDestroy() {
        // Glide's disk cache clearing must run off the main thread, so it runs on a new background
        // thread.
        kotlin.concurrent.thread{
            Glide.get(this).clearDiskCache()
        }
        super.onDestroy()
        // Runs after super.onDestroy() to clear the directory used for picked covers.
        BaseTools.clearPickCoverDir()
    }

}
