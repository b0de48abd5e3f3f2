/*
 * Runs the screen where a user writes a friend-circle post with text, pictures or a video, an
 * optional topic, a location and a visibility choice. onCreate puts an "add" placeholder into
 * mListPicture, which the picture grid adapter shares, so any edit to that list needs
 * notifyDataSetChanged afterwards. onClick sends the user to other screens through Router and
 * copies their results back into fields and views. Publishing drops the placeholder, queues the
 * remaining pictures in mNeedProcessImageList and lets upLoadAliOos upload them one after another,
 * collecting URLs in mProcessedImageList, then saveTiezi runs SaveTieziAction. afterSelectVideo
 * uploads a first-frame image and the video from videoNativePath and swaps the grid for the video
 * preview.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import com.baidu.mapapi.search.core.PoiInfo
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.CommonAdapter
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.service.x5webviewcomponent.WebviewService
import com.teltavia.basecomponet.utils.BaseTools
import com.teltavia.basecomponet.utils.UploadFileUtils
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsTopicDataClass
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.impl.service.ServiceManager
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.LinkedList
import kotlinx.android.synthetic.main.friend_circle_publish_tiezi_activty_layout.*
import kotlinx.android.synthetic.main.friend_circle_publish_tiezi_activty_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class PublishFriendCircleTieziActivity : BaseActivity() {
    /**
     * Millisecond timestamp checked by the publish branch of onClick: a click within 1000 ms of it
     * is dropped, and the timestamp is reset to that click.
     */
    var lastClickTime: Long = 0

    /**
     * Assigned in onCreate, so it must not be used earlier; the upload failure callback posts its
     * UI changes through it.
     */
    internal lateinit var mHandler: Handler     // 获取主线程的handler

    /**
     * Null means no topic is attached; set from the launching intent or the topic list result,
     * cleared by the topic delete icon.
     */
    internal var topicData: MomentsTopicDataClass.MomentsTopicDataListInfo? = null

    /* 视频录制的时长限制 */
    internal var recordTimeLimit = FriendCircleConstans.PUBLISH_TIEZI_VIDEO_TIME_LIMIT

    /**
     * Marks the grid's "add" placeholder entry; publishing removes it so it is never uploaded, and
     * bitmapToString returns "" for it.
     */
    internal val ADDPICTURETAG = "add"
    internal val INIT_LOCATION_TIPS =
        StringUtils.getString(R.string.base_get_location_str)


    /*
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~即将投出去的图片~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * */
    /**
     * 要上传到oss去的图片列表
     */
    internal var mListPicture: MutableList<PictureOarameterDataClass> = ArrayList()
    /**
     * Receives the uploaded URL of each picture in queue order; cleared at the start of every
     * publish attempt.
     */
    internal val mProcessedImageList = arrayListOf<String>()
    /**
     * Filled from mListPicture on publish and consumed head first by poll in upLoadAliOos.
     */
    internal val mNeedProcessImageList = LinkedList<PictureOarameterDataClass>()

    // 话题分类代码
    internal var categoryCode = ""

    /**
     * "1" after the publish checkbox is chosen, "0" after publishToSquare; starts as "0".
     */
    internal var isPrivate: String = "0"

    // 是否需要上传照片    这个字段已废弃, 在FriendCircleBuilder中有个set方法来设置, 一般是在application里面调用这个方法
    @Deprecated("字段已废弃, 在FriendCircleBuilder中有个set方法来设置, 一般是在application里面调用这个方法")
    var isNeedUploadPicOrVideo: Boolean = FriendCircleBuilder.getInstance()!!.tieZiPublishOption!!.isMustAddPic

    /*
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~即将投出去的视频~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * */
    /**
     * 视频的oss服务器链接地址
     */
    internal var videoUrl: String = ""
    /**
     * 视频图片的宽高比  1代表宽>高    2 代表高>宽
     */
    internal var videoImgDirection = 1
    /**
     * 视频的图片
     */
    internal var videoImg: String = ""
    /**
     * 视频的本地路径
     */
    internal var videoNativePath: String = ""

    /**
     * setContentView must come first because every synthetic view reference below resolves against
     * that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_circle_publish_tiezi_activty_layout)

        mHandler = Handler()

        this.C(
            llplaceposition,
            tvInsertTopic,
            rldescribe,
            insertTopic.tvTopicContent,
            insertTopic.ivDelTopic,
            ivBgPic,
            R.id.publish,
            R.id.publishToSquare,
            R.id.attentionView,
            R.id.iv_deletepicture,
            lldellocation,
            R.id.more_rl
        )


        // A topic handed in by the caller is shown at once, the same way as one picked later from
        // the topic list.
        if (intent.getSerializableExtra("topic_detail_obj") != null) {
            //来自话题专辑----加入话题
            topicData =
                intent.getSerializableExtra("topic_detail_obj") as MomentsTopicDataClass.MomentsTopicDataListInfo

            insertTopic.tvTopicContent.text = topicData?.name ?: ""
            insertTopic.visibility = View.VISIBLE
        }
        //categoryCode 必传, 分类代码
        categoryCode = intent.getStringExtra("categoryCode") ?: ""

        // A tag on this optional layout view overrides the constant limit; for example a tag of
        // "15" gives 15. A tag that is not an integer makes toInt throw.
        recordVideoTimeLimitTagView?.run {
            recordTimeLimit = tag?.toString()?.toInt()?:recordTimeLimit
        }

        //首先在最前面添加一个加号图片
        val podc = PictureOarameterDataClass()
        // The placeholder is the list's only entry at first; the publish branch expects it to stay
        // the last entry.
        podc.picAddress = ADDPICTURETAG
        mListPicture.add(podc)
        //加载图片适配器
        val adt = CommonAdapter<PictureOarameterDataClass, ViewHolderPic>(
            this@PublishFriendCircleTieziActivity,
            mListPicture,
            R.layout.friend_component_item_addpicture,
            ViewHolderPic::class.java,
            mHandleCallBack
        )

        // The adapter keeps a reference to mListPicture; mHandleCallBack is a property, so it is
        // already set when onCreate builds the adapter.
        gvaddpicture.adapter = adt


    }

    /**
     * The if-chain below matches views by identity, and the when block after it matches by id;
     * both run on every click.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Resetting the text to INIT_LOCATION_TIPS is how "no location" is shown, the same test
        // the location result handler uses.
        if (v == lldellocation) {// 删除位置信息
            tvplaceposition.text = INIT_LOCATION_TIPS
            lldellocation.visibility = View.GONE
        } else if (v == rldescribe) {
            // 图片描述
            Router.with(this)
                .host("friendcircle")
                .path("friend_circle_add_pic_des_activity")
                .putSerializable("add_description_pic_list", mListPicture as ArrayList<PictureOarameterDataClass>)
                .requestCodeRandom()
                .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                    override fun onSuccess(result: RouterResult, t: Intent) {
                        super.onSuccess(result, t)
                        // The description screen returns the full picture list, which replaces the
                        // current one. The placeholder is added back only below nine entries: 3
                        // returned pictures give 4 entries, 9 give 9.
                        mListPicture.clear()
                        mListPicture.addAll(t.getSerializableExtra("addedPicDesResult") as MutableList<PictureOarameterDataClass>)
                        if (mListPicture.size < 9) {
                            val pd = PictureOarameterDataClass()
                            pd.picAddress = ADDPICTURETAG
                            mListPicture.add(pd)
                        }
                        (gvaddpicture.adapter as? BaseAdapter)?.notifyDataSetChanged()
                    }

                }, Activity.RESULT_OK)
        } else if (v == llplaceposition) {
            //跳转定位界面 传入选择的位置
            Router.with(this)
                .host("governance")
                .path("governance.location.list.activity")
                .putString("selectedAddress", tvplaceposition.text.toString())
                .requestCodeRandom()
                .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                    override fun onSuccess(result: RouterResult, t: Intent) {
                        super.onSuccess(result, t)
                        // A place with a null name falls back to INIT_LOCATION_TIPS, which then
                        // takes the no-location branch: delete hidden and default icon shown.
                        val place = t.getParcelableExtra<PoiInfo>("locationJsonString")
                        tvplaceposition.text = place.name ?: INIT_LOCATION_TIPS
                        if (!TextUtils.isEmpty(tvplaceposition.text.toString()) && tvplaceposition.text.toString() == INIT_LOCATION_TIPS) {
                            lldellocation.visibility = View.GONE
                            ivlocation.loadUrl(R.drawable.location_bg)
                        } else {
                            lldellocation.visibility = View.VISIBLE
                            ivlocation.loadUrl(R.drawable.comment_location)
                        }

                    }
                }, Activity.RESULT_OK)
        } else if (v == tvInsertTopic) {//插入专辑
            // Only topics of the current categoryCode are offered, and isShowPassedTopic is false;
            // the chosen topic replaces any earlier one.
            Router.with(this)
                .host("friendcircle")
                .path("friend_circle_topic_list_activity")
                .putString("topicListType", "2")
                .putString("categoryCode", categoryCode)
                .putBoolean("isShowPassedTopic", false)
                .requestCodeRandom()
                .forwardForIntentAndResultCodeMatch(object : BiCallback.BiCallbackAdapter<Intent>() {
                    override fun onSuccess(result: RouterResult, t: Intent) {
                        super.onSuccess(result, t)
                        topicData =
                            t.getSerializableExtra("topic_list_select_result") as MomentsTopicDataClass.MomentsTopicDataListInfo
                        insertTopic.visibility = View.VISIBLE
                        insertTopic.tvTopicContent.text = topicData?.name ?: ""
                    }
                }, Activity.RESULT_OK)
        } else if (v == insertTopic.ivDelTopic) {//删除专辑
            insertTopic.visibility = View.GONE
            // Clearing topicData together with hiding the view keeps the screen and the state in
            // step.
            topicData = null

        } else if (v == ivBgPic) {
            //点击播放视频
            Router.with(this)
                .host("video")
                .path("video.normalplayeractivity")
                .putString("playUrl", videoNativePath)
                .forward()
        } else if (v == iv_deletepicture) {
            // 删除视频
            flShowVideo.visibility = View.GONE
            gvaddpicture.visibility = View.VISIBLE
            // Clearing both fields drops the video from the post; the grid becomes visible again
            // for pictures.
            videoUrl = ""
            videoNativePath = ""
        } else if (v == topbar.findViewById<View>(R.id.more_rl)) {   // 发布按钮
            // A second tap within one second is ignored, so one publish cannot start two upload
            // chains.
            if (System.currentTimeMillis() - lastClickTime <= 1000) {
                lastClickTime = System.currentTimeMillis()
                return
            }
            // The loading dialog and the disabled button are set before validation, so every early
            // return and failure path has to undo both.
            showLoadingProgressNoCancel("加载中...")
            v.isClickable = false
            val content = etshootContent.text?.toString() ?: ""

            // 如果文本内容为空并且需要文字内容, 则提示
            if (TextUtils.isEmpty(content) && FriendCircleBuilder.getInstance()!!.tieZiPublishOption!!.isMustStrContent) {
                ToastUtils.showLong("请输入内容")
                v.isClickable = true
                dismissLoadingProgress()
                return
            }


            // 添加到图片选择列表中的占位图, 去除掉, 不用上传到阿里云
            if (!mListPicture.isEmpty() && mListPicture.size > 1) {
                if (mListPicture.last().picAddress == ADDPICTURETAG) {
                    mListPicture.removeAt(mListPicture.size - 1)
                }
                // Both lists are reset so a retry after a failed upload does not keep URLs or
                // queue items from the earlier try.
                mProcessedImageList.clear()
                mNeedProcessImageList.clear()
                mNeedProcessImageList.addAll(mListPicture)
                upLoadAliOos()
            } else {
                saveTiezi()
            }

        }

        when (v.id) {
            R.id.publish -> {
                var publishToSquare = findViewById<View>(R.id.publishToSquare) as CheckBox?
                if (publishToSquare != null) {
                    publishToSquare!!.isChecked = false
                }
                var publish = v as CheckBox?
                publish!!.isChecked = true
                // Choosing publish unticks publishToSquare, hides activityLl and marks the post
                // private; the two checkboxes act as a pair.
                isPrivate = "1"
                var activityLl = findViewById<View>(R.id.activityLl) as View?
                activityLl?.visibility = View.GONE
            }
            R.id.publishToSquare -> {
                var publish = findViewById<View>(R.id.publish) as CheckBox?
                if (publish != null) {
                    publish!!.isChecked = false
                }
                var publishToSquare = v as CheckBox?
                publishToSquare!!.isChecked = true
                var activityLl = findViewById<View>(R.id.activityLl) as View?
                activityLl?.visibility = View.VISIBLE
                // The opposite of the branch above: square unticked state reversed, activityLl
                // shown, isPrivate back to "0".
                isPrivate = "0"
            }

            R.id.attentionView -> {
                // Nothing happens when ShellService is not registered; the rules page URL comes
                // from FriendCircleConstans.squareRule.
                var shellService = ServiceManager.get(ShellService::class.java)

                shellService?.run {


                    var mWebviewService = ServiceManager.get(WebviewService::class.java)
                    var webParamString = mWebviewService?.getWebParam(showTitleStr = "投稿规则")

                    var newsEntity = NewsEntity()
                    newsEntity.url = FriendCircleConstans.squareRule
                    shellService?.newsItemJumpToH5(webParamString, newsEntity.toJsonStr())
                }
            }
        }
    }

    /**
     * Holder class handed to CommonAdapter for the grid item layout; both image fields start as
     * null.
     */
    class ViewHolderPic {
        var ivsendpicture: ImageView? = null
        var ivdeletepicture: ImageView? = null
    }


    /*
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~oss服务器图片上传~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * */
    /**
     * 上传阿里oss服务器
     */
    fun upLoadAliOos() {
         // Each call uploads one picture and the success callback calls again, so uploads run
         // strictly in sequence and the URLs keep queue order. With [a, b] the chain is a, then b,
         // then the empty queue, then saveTiezi.
         if (!mNeedProcessImageList.isEmpty()) {
            // poll removes the head, so a failed picture is not retried by later calls.
            val path = mNeedProcessImageList.poll()!!.picAddress
            UploadFileUtils.uploadFileToAliOss(path, object : FileUpLoadListener {

                override fun onProgress(currentSize: Long, totalSize: Long) {
                }

                override fun onSuccess(imgUrl: String) {
                    // The URL is recorded before the next step, so after the last success
                    // mProcessedImageList holds every URL when saveTiezi runs.
                    mProcessedImageList.add(imgUrl)
                    upLoadAliOos()
                }

                // On failure the chain stops and the remaining queue is left as it is. The publish
                // button is made clickable again on this path.
                override fun onFailure(errorMsg: String) {
                    // The failure is shown through the main-thread handler because the button,
                    // dialog and toast are view operations.
                    mHandler.post {
                        topbar.findViewById<View>(R.id.more_rl).isClickable = true
                        dismissLoadingProgress()
                        ToastUtils.showLong("发布失败")
                    }
                }

            })
            // Returning here keeps saveTiezi from running until the queue has been emptied by the
            // chain of success callbacks.
            return
        }

        // 保存帖子
        saveTiezi()
    }

    /**
     * 保存帖子
     */
    private fun saveTiezi() {
        // Launching on Dispatchers.Main runs SaveTieziAction on the main thread whichever thread
        // called saveTiezi, including an upload callback.
        mainScope.launch(Dispatchers.Main) {
            SaveTieziAction(this@PublishFriendCircleTieziActivity).execute()
        }
    }

    // 确认选择的视频
    fun afterSelectVideo() {
        //显示视频的图片
        BaseTools.showPositionPic(ivBgPic, videoNativePath, 0L)
        // frameAtTime takes a representative frame used both for the orientation check and for the
        // cover image.
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoNativePath)
        val bitmap = retriever.frameAtTime
        // 根据首帧宽高判断视频方向
        if (bitmap != null && bitmap.width > bitmap.height) {
            videoImgDirection = 1
        } else {
            videoImgDirection = 2
        }
        // 上传视频首帧图片
        if (bitmap != null) {
        val baos = ByteArrayOutputStream()
        // For PNG the quality argument 80 has no effect because the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos)
        val bytes = baos.toByteArray()
        val base64Str = EncodeUtils.base64Encode2String(bytes)
        // The cover upload and the video upload below both start without waiting for each other,
        // so videoImg can still be empty when the video finishes.
        UploadFileUtils.uploadFile(base64Str, object : FileUpLoadListener {
            override fun onSuccess(imgUrl: String?) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (imgUrl != null && imgUrl.length > 1) {
                        // The first and last characters of the returned value are cut off; a
                        // 2-character result gives "", and a 1-character one leaves videoImg
                        // unchanged.
                        videoImg = imgUrl.substring(1, imgUrl.length - 1).toString()
                    }
                }
            }

            override fun onFailure(errorMsg: String?) {
            }

            override fun onProgress(currentSize: Long, totalSize: Long) {
            }
        })
        }

        // Success passes the returned URL on; failure only hides the dialog and shows a toast, so
        // the picture grid stays visible.
        UploadFileUtils.uploadFileToAliOss(videoNativePath, object : FileUpLoadListener {
            override fun onSuccess(videoUrl: String?) {
                setVideoUiAfterUploadVideo(videoUrl)
            }

            override fun onFailure(errorMsg: String?) {
                dismissLoadingProgress()
                ToastUtils.showLong("视频上传失败")
            }

            override fun onProgress(currentSize: Long, totalSize: Long) {

            }
        })
    }

    /**
     * 视频上传成功以后对页面UI的变换
     */
    private fun setVideoUiAfterUploadVideo(videoUrl: String?) {
        // The field is set straight away and the view changes go through runOnUiThread, since the
        // upload callback is not forced onto the main thread.
        this@PublishFriendCircleTieziActivity.videoUrl = videoUrl ?: ""
        runOnUiThread {
            dismissLoadingProgress()
            flShowVideo.visibility = View.VISIBLE
            ivBgPic.visibility = View.VISIBLE
            gvaddpicture.visibility = View.GONE
        }
    }


    /**
     * 将图片转换成Base64编码的字符串
     *
     * @param filePath
     * @return
     */
    fun bitmapToString(filePath: String?): String {
        // The placeholder has no file, so it yields an empty string instead of being decoded.
        if (ADDPICTURETAG == filePath) {
            return ""
        }
        // The file is first downsampled to about 720x1280, then JPEG-compressed at quality 80;
        // Base64.DEFAULT inserts line breaks into the output.
        val bm = getSmallBitmap(filePath)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos)

        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }


    // 计算图片的缩放值
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Width 3000 and height 4000 against 720x1280 give heightRatio round(3.125)=3 and
        // widthRatio round(4.17)=4, so 3 is returned. An image within both limits keeps 1.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    /**
     * 根据计算的inSampleSize ，得到压缩后图片
     */
    fun getSmallBitmap(filePath: String?): Bitmap {
        val options = BitmapFactory.Options()
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1280)
        options.inJustDecodeBounds = false
        // The second decode uses the computed sample size and returns the smaller bitmap.
        var bitmap = BitmapFactory.decodeFile(filePath, options)
        return bitmap
    }


    /*
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~点击事件~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     * */
    private val mHandleCallBack: CommonAdapter.HandleCallBack = PicHandleCallBack(this)

}
