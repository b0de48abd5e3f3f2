/*
 * Shows a user's zone page: a cover image, avatar, name, follow button and authentication badge
 * above a two-tab pager with that user's moments and videos. onCreate reads the zone owner's id
 * from the intent, builds the pager, then the header, then requests the cover. onResume checks
 * authentication and follow state again each time the page comes back. Network callbacks write
 * into the shared fields followStatus and isAuthentication, then redraw the follow icon or animate
 * the constraint layout through authSet. On the signed-in user's own zone, tapping the cover opens
 * a picker; the chosen photo is encoded to Base64 and uploaded, and the returned URL replaces the
 * cover.
 */
package com.teltavia.friendcirclecomponent.myzone

import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.placeholderOf
import com.oven.easyphotos.EasyPhotos.createAlbum
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.DialogView
import com.teltavia.basecomponet.dbclass.UserClass
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleFragment
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router
import java.io.ByteArrayOutputStream
import kotlinx.android.synthetic.main.my_zone_activity_layout.*
import kotlinx.android.synthetic.main.my_zone_change_bg_pic_pop_layout.view.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class MyZoneActivity : BaseActivity() {

    /**
     * Holds newsFragments for mainVp; it is created and attached once, in initVpTab.
     */
    private var mVPAdapter: FragmentViewPagerAdapter? = null
    private var popView: View? = null //更换封面弹窗view
    private var choosePicDialog: DialogView? = null
    /**
     * Id of the zone owner. It stays "" when the intent has no "zoneparams". Comparing it with
     * UserUtils.getUserInfo().userId decides, all through the class, whether this is the signed-in
     * user's own zone.
     */
    private var userId = ""
    private var mMomentsParamsDataLisInfo: MomentsParamsDataLisInfo? = null //获取当前用户的动态实体
    private var checkmyself = false //是否是当前用户的日志   默认不是
    /**
     * Any value other than "0" or "1" hides the follow icon in setFollowStatus. onClick parses it
     * with toInt, so it must stay numeric.
     */
    private var followStatus = "0"//0：没关注 1：关注了
    /**
     * Passed to the video fragment as "videoSourceType". onCreate always replaces the initial "1"
     * with "2" or "3" before initVpTab reads it.
     */
    private var type = "1"

    /**
     * Tab index to open, in titleArr order: 0 is moments (the default), 1 is videos.
     */
    private var currentItemPosition=0//记录点击的是img 还是 video 默认为0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_zone_activity_layout)
        //获取传过来的type
        if (ObjectUtils.isEmpty(intent.getStringExtra("zoneparams"))) {
            type = "2"
        } else {
            userId = intent.getStringExtra("zoneparams")
            type = "3"
        }
        //获取传过来的当前点击的是第几个UI
        currentItemPosition=intent.getIntExtra("currentVpItemIndex",0)
        // Must run after userId and type are set above, because both fragments receive them when
        // they are created.
        initVpTab()
        initView()
        //获取个人封面信息
        getCoverData()

    }

    override fun onResume() {
        super.onResume()
        //校验用户认证状态
        getAuthStatus()
        //查询是否关注此用户
        if (userId != UserUtils.getUserInfo().userId && UserUtils.isLogin()) {
            isMyFollowRequest()
        }
    }

    /**
     * 查询关注此用户
     */
    private fun isMyFollowRequest() {
        FriendCircleConstans.userService?.isMyFollow(
            userId,
            object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    // Null data counts as not following; true maps to "1" and false to "0".
                    if (response!!.body()!!.data != null) {
                        followStatus = if (response.body()?.data as Boolean) "1" else "0"
                    } else {
                        followStatus = "0"
                    }
                    // The icon is redrawn on both success and failure, so the button always shows
                    // the latest followStatus.
                    setFollowStatus()
                }

                override fun onFailed(failedMsg: String?) {
                    followStatus = "0"
                    setFollowStatus()
                }
            })
    }

    /**
     * 是否已经认证/认证中
     */
    private fun getAuthStatus() {
        // Only the signed-in user's own zone asks the server for its status. For other users, the
        // badge comes from authStatus in getOtherUserZoneInfo.
        if (UserUtils.isLogin() && userId == UserUtils.getUserInfo().userId)
            FriendCircleConstans.userService?.getAuthStatus(object :
                HttpCallBack<CustomResponse<Any>?>() {
                override fun onSuccess(response: Response<CustomResponse<Any>?>?) {
                    // The badge is chosen by the response's top-level code, not by its data.
                    setAuthStatueByCode(response!!.body()!!.code)
                }

                override fun onFailed(failedMsg: String?) {
                    // A failed request shows the unauthenticated layout.
                    isAuthentication = false
                    showAuthViewStatus(isAuthentication)
                }

            })
    }

    /**
     * Set only through setAuthStatueByCode or a failed status request. onClick reads it to choose
     * which user page to open.
     */
    private var isAuthentication = false//标识是否认证过/认证中

    /**
     * 根据Code设置认证状态
     */
    private fun setAuthStatueByCode(code: Int) {
        // Codes 0, 3 and 7 mean authenticated or pending, and 1 means not authenticated. Any other
        // code, for example 5, leaves both the flag and the layout unchanged.
        when (code) {
            0, 3, 7 -> {//认证成功或认证中
                isAuthentication = true
                showAuthViewStatus(true)
            }
            1 -> {//未认证
                isAuthentication = false
                showAuthViewStatus(false)
            }
        }
    }

    /**
     * 获取封面信息
     */
    private fun getCoverData() {
        // The cover URL comes back in data. If data is null or the request fails, the layout's own
        // background stays.
        RetrofitUtil.post(FriendCircleConstans.FCRequest.getZoneCoverImg(userId),
            object : HttpCallBack<CustomResponse<String>?>() {
                override fun onSuccess(response: Response<CustomResponse<String>?>?) {
                    // Glide.with rejects a destroyed activity, so the destroyed check must come
                    // first.
                    if (!isDestroyed && response!!.body()!!.data != null)
                        Glide.with(this@MyZoneActivity)
                            .load(response.body()?.data).apply(placeholderOf(R.drawable.my_zone_bg))
                            .into(zoneBgImg)
                }

                override fun onFailed(failedMsg: String?) {
                }

            })
    }

    private fun initView() {
        // Draws the initial "not followed" icon before any network answer arrives.
        setFollowStatus()
        setClickListeners(authenticationImg, subscribeImg, zoneBgImg)
        //若获取的用户信息和个人信息里的用户id是同一个,则取个人信息
        if (userId == UserUtils.getUserInfo().userId) {
            val userInfo = UserUtils.getUserInfo()
            nameTv.text = if (userInfo != null && userInfo.is_login != 0) userInfo.nickname else " "
            subscribeImg.visibility = View.GONE
            Glide.with(this).load(userInfo.img_url)
                .apply(placeholderOf(R.drawable.personal_head_default))
                .into(headImg)
        } else {
            // Another user's zone: name, avatar and badge are filled in asynchronously.
            getOtherUserZoneInfo()
        }

        // Takes a snapshot of container's constraints now. showAuthViewStatus edits this copy and
        // applies it, so the clone must happen before the first animation. That first animation
        // only comes from asynchronous callbacks, which finish after this line.
        authSet.clone(container)
    }

    /*
    设置关注状态
     */
    private fun setFollowStatus() {
        // "0" shows the follow icon, "1" shows the followed icon, and anything else hides the
        // button.
        when (followStatus) {
            "0" -> {
                subscribeImg.visibility = View.VISIBLE
                Glide.with(subscribeImg).load(R.drawable.subscribe).into(subscribeImg)
            }
            "1" -> {
                subscribeImg.visibility = View.VISIBLE
                Glide.with(subscribeImg).load(R.drawable.subscribed).into(subscribeImg)
            }
            else -> subscribeImg.visibility = View.GONE
        }
    }

    private fun getOtherUserZoneInfo() {
        FriendCircleConstans.userService?.getOtherUserZoneInfo(
            userId,
            object : HttpCallBack<CustomResponse<UserClass>?>() {
                override fun onSuccess(response: Response<CustomResponse<UserClass>?>?) {
                    // Checked before touching views, because the response can arrive after the
                    // page closes.
                    if (isDestroyed) return
                    if (response!!.body()!!.data != null) {
                        val responseBody = response.body()?.data
                        if (responseBody != null) {
                            nameTv.text = responseBody.nickName
                            Glide.with(this@MyZoneActivity)
                                .load(responseBody.avatar)
                                .apply(placeholderOf(R.drawable.personal_head_default))
                                .into(headImg)
                            // Also updates isAuthentication, so the authentication button follows
                            // the other user's status.
                            setAuthStatueByCode(responseBody.authStatus)
                        }
                    }
                }

                override fun onFailed(failedMsg: String?) {
                }

            })
    }

    /**
     * Order must match titleArr: index 0 is the moments fragment and index 1 is the video
     * fragment.
     */
    private val newsFragments: MutableList<Fragment> = arrayListOf()
    private val titleArr = arrayOf("动态", "视频")

    private fun initVpTab() {
        /**
         * 初始化FragmentPagerAdapter
         * 添加Tab的标题和Fragment页面
         */
        newsFragments.add(
            FriendCircleFragment.newInstance(userId, false, false, false,
                if (userId == UserUtils.getUserInfo().userId) "u" else "o"
            )
        )
        // The video fragment is built by router name. If navigate returns null, no second fragment
        // is added.
        Router.with("卡片视频页面").putInt(
            "type",
            1
        )
            .putInt("itemLayoutRes", R.layout.my_card_video_layout)
            .putString(
                "videoSourceType",
                type
            )
            .putString("userId", userId).putBoolean("isShowPublish", false)
            .putBoolean("isShowMyZone", false)
            .navigate<Fragment>()?.let { newsFragments.add(it) }
        // The adapter takes the list filled just above, so both additions must come before this.
        mVPAdapter =
            FragmentViewPagerAdapter(
                supportFragmentManager,
                newsFragments
            )

        mainVp.adapter = mVPAdapter
        mainTab.setViewPager(mainVp, titleArr)
        // Called after the adapter is attached, so the index refers to pages that already exist.
        mainVp.setCurrentItem(currentItemPosition)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        // The popup branches compare against popView's children. Before showPicPop runs, popView
        // is null and those branches never match a real view.
        when (v) {
            zoneBgImg -> {//上传封面
                showPicPop()
            }
            subscribeImg -> {//订阅 or 取消订阅
                // Not following ("0") sends "1" to follow; otherwise it sends "2" to unfollow.
                // Example: followStatus "1" sends "2".
                doFollowOrNot(if (followStatus.toInt() == 0) "1" else "2")
            }
            popView?.choosePicView -> {
                choosePicDialog?.dismiss()
                gotoChoosePic()
            }
            popView?.cancelView -> {
                choosePicDialog?.dismiss()
            }
            authenticationImg -> {//认证显示
                // The button acts only on the user's own zone. Not authenticated opens the edit
                // page; authenticated or pending opens the status page.
                if (userId == UserUtils.getUserInfo().userId) {
                    //已认证/认证中则跳转到认证状态页面，否则跳转到认证选择页面
                    if (!isAuthentication) Router.with(this).host("user")
                        .path("user.authenticatededitactivity").forward() else Router.with(this)
                        .host("user")
                        .path("user.showrealnameactivity").forward()

                }
            }

        }
    }

    /**
     * 订阅 or 取消订阅
     */
    private fun doFollowOrNot(type: String) {
        // If the user is signed out or userId is blank, the request is skipped and the login page
        // opens instead.
        if (UserUtils.isLogin() && !userId.isBlank()) {
            FriendCircleConstans.userService?.doFollowOrNot(
                userId,
                type,
                object : HttpCallBack<CustomResponse<Any>?>() {
                    override fun onSuccess(response: Response<CustomResponse<Any>?>?) {
                        // On success, the icon and followStatus are switched locally without a new
                        // query. A failure leaves both unchanged.
                        if (type == "1") {
                            Glide.with(subscribeImg)
                                .load(R.drawable.subscribed).into(subscribeImg)
                            followStatus = "1"
                        } else {
                            Glide.with(subscribeImg)
                                .load(R.drawable.subscribe).into(subscribeImg)
                            followStatus = "0"
                        }
                        //发送刷新朋友圈列表
                        EventBus.getDefault().post("refrshFriendCircleList")
                    }

                    override fun onFailed(failedMsg: String?) {
                    }
                }
            )
        } else {
            Router.with(this).host("user").path("user.loginactivity").forward()
        }

    }

    /**
     * 选择相册照片
     */
    private fun gotoChoosePic() {
        createAlbum(this, true, GlideEngine.getInstance())
            .setFileProviderAuthority(packageName + ".fileProvider")
            .setPuzzleMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: java.util.ArrayList<Photo>,
                    paths: java.util.ArrayList<String>,
                    isOriginal: Boolean
                ) {
                    // Only the first chosen path is used. The bitmap is compressed to PNG in
                    // memory; the quality argument 80 has no effect for PNG.
                    if (paths != null && paths.size > 0) {
                        if (paths != null && paths.size > 0) {
                            val out = ByteArrayOutputStream()
                            ImageUtils.getBitmap(paths[0])
                                .compress(Bitmap.CompressFormat.PNG, 80, out)
                            val base64String = EncodeUtils.base64Encode2String(out.toByteArray())
                            // The Base64 string is the entire request payload for the new cover.
                            uploadImgBatch(base64String)
                        }
                    }
                }

                override fun onCancel() {

                }
            })
    }


    /**
     * 上传图片
     */
    private fun uploadImgBatch(base64String: String) {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        showLoadingProgress("上传中...")
        RetrofitUtil.post(FriendCircleConstans.FCRequest.uploadZoneCover(base64String),
            object : HttpCallBack<CustomResponse<String>?>() {
                override fun onSuccess(response: Response<CustomResponse<String>?>?) {
                    if (isDestroyed) return
                    dismissLoadingProgress()
                    // The returned data is the new cover URL and is loaded straight into
                    // zoneBgImg.
                    Glide.with(this@MyZoneActivity)
                        .load(response!!.body()!!.data).apply(placeholderOf(R.drawable.my_zone_bg))
                        .into(zoneBgImg)
                }

                override fun onFailed(failedMsg: String?) {
                    dismissLoadingProgress()
                    ToastUtils.showLong("设置封面失败")
                }
            })
    }

    /**
     * Sets checkmyself. Another user's zone gives false. On the user's own zone: an empty local
     * uid triggers a refetch; if mMomentsParamsDataLisInfo exists, it gives true and a refetch
     * only when its userId matches the local one; otherwise it gives true.
     */
    private fun isCurrentuser() {
        if (userId == UserUtils.getUserInfo().userId) {
            val userInfo = UserUtils.getUserInfo()
            val userService = FriendCircleConstans.userService
            //本地uid为空时重新获取用户信息
            when {
                TextUtils.isEmpty(userInfo.userId) -> {
                    userService?.getUi(getUiCallBack)
                }
                mMomentsParamsDataLisInfo != null -> {
                    if (!TextUtils.isEmpty(userInfo.userId) && !TextUtils.isEmpty(
                            mMomentsParamsDataLisInfo!!.userId
                        ) && mMomentsParamsDataLisInfo!!.userId == userInfo.userId
                    ) {
                        checkmyself = true
                        userService?.getUi(getUiCallBack)
                    } else {
                        checkmyself = false
                    }
                }
                else -> checkmyself = true
            }
        } else {
            checkmyself = false
        }

    }

    /**
     * Refreshes the name and avatar from the server and saves the returned id as the local userId.
     */
    private val getUiCallBack: HttpCallBack<CustomResponse<UserClass>?> =
        object : HttpCallBack<CustomResponse<UserClass>?>() {
            override fun onSuccess(response: Response<CustomResponse<UserClass>?>?) {
                if (isDestroyed) return
                val responseBody = response!!.body()!!.data
                nameTv.text = responseBody.nickName
                Glide.with(this@MyZoneActivity).load(responseBody.avatar)
                    .apply(placeholderOf(R.drawable.personal_head_default)).into(headImg)

                /*
                返回的id不为空时更新本地用户id，并判断动态所属用户是否为当前用户
                 */
                checkmyself =
                    if (!TextUtils.isEmpty(
                            responseBody.id.toString()
                        )
                    ) {
                        UserUtils.getUserInfo()
                            .also { it.userId = responseBody.id.toString() }.also {
                                UserUtils.saveUserInfo(it)
                            }
                        // checkmyself becomes true only when mMomentsParamsDataLisInfo exists and
                        // its userId equals the returned id.
                        mMomentsParamsDataLisInfo != null && !TextUtils.isEmpty(
                            mMomentsParamsDataLisInfo!!.userId
                        ) && mMomentsParamsDataLisInfo!!.userId == responseBody.id

                    } else {
                        false
                    }
            }

            override fun onFailed(failedMsg: String?) {
                // A failed user lookup counts as not the current user.
                checkmyself = false
            }
        }

    /**
     * 显示底部弹窗
     */
    private fun showPicPop() {
        // Only the owner of the zone can change its cover.
        if (userId != UserUtils.getUserInfo().userId)
            return
        // A new popup view and dialog are inflated on every tap. Listeners go on the fresh views
        // so that onClick can match them through popView.
        popView = LayoutInflater.from(this)
            .inflate(R.layout.my_zone_change_bg_pic_pop_layout, null)
        popView?.let {
            setClickListeners(it.choosePicView, it.cancelView)
            choosePicDialog = DialogView(this, it)
            choosePicDialog?.apply { show() }
        }
    }


    /**
     * Filled by the clone in initView. Each call to showAuthViewStatus edits it further.
     */
    private val authSet = ConstraintSet()

    /**
     * 修改动画
     */
    private fun showAuthViewStatus(isAuthed: Boolean) {
        //执行动画
        TransitionManager.beginDelayedTransition(container)
        // Authenticated: the badge shows, the authentication button is gone, and the follow button
        // sits 20dp after the badge.
        if (isAuthed) {
            authSet.setVisibility(R.id.vertifiedImg, View.VISIBLE)
            authSet.setVisibility(R.id.authenticationImg, View.GONE)

            authSet.clear(R.id.subscribeImg, ConstraintSet.START)
            authSet.connect(
                R.id.subscribeImg, ConstraintSet.START,
                R.id.vertifiedImg, ConstraintSet.END
            )
            authSet.setMargin(
                R.id.subscribeImg, ConstraintSet.START,
                SizeUtils.dp2px(20f)
            )

            authSet.connect(
                R.id.vertifiedImg, ConstraintSet.START,
                R.id.container, ConstraintSet.START
            )
            authSet.connect(
                R.id.vertifiedImg, ConstraintSet.TOP,
                R.id.nameTv, ConstraintSet.BOTTOM
            )
            authSet.connect(
                R.id.vertifiedImg, ConstraintSet.END,
                R.id.subscribeImg, ConstraintSet.START
            )

        } else {
            // Not authenticated: the follow button is chained 20dp after the authentication
            // button.
            authSet.clear(R.id.subscribeImg, ConstraintSet.START)
            authSet.connect(
                R.id.subscribeImg, ConstraintSet.START,
                R.id.authenticationImg, ConstraintSet.END
            )
            authSet.setMargin(
                R.id.subscribeImg, ConstraintSet.START,
                SizeUtils.dp2px(20f)
            )

            // INVISIBLE, not GONE, so vertifiedImg still takes space and authenticationImg can
            // match its top and bottom.
            authSet.setVisibility(R.id.vertifiedImg, View.INVISIBLE)
            authSet.setVisibility(R.id.authenticationImg, View.VISIBLE)

            authSet.connect(
                R.id.vertifiedImg, ConstraintSet.START,
                R.id.container, ConstraintSet.START
            )
            authSet.connect(
                R.id.vertifiedImg, ConstraintSet.TOP,
                R.id.nameTv, ConstraintSet.BOTTOM
            )

            // Places the authentication button at the badge's position, between the container
            // start and the follow button.
            authSet.connect(
                R.id.authenticationImg, ConstraintSet.START,
                R.id.container, ConstraintSet.START
            )
            authSet.connect(
                R.id.authenticationImg, ConstraintSet.TOP,
                R.id.vertifiedImg, ConstraintSet.TOP
            )
            authSet.connect(
                R.id.authenticationImg,
                ConstraintSet.BOTTOM,
                R.id.vertifiedImg,
                ConstraintSet.BOTTOM
            )

            authSet.connect(
                R.id.authenticationImg,
                ConstraintSet.END,
                R.id.subscribeImg,
                ConstraintSet.START
            )
        }
        // Writes the edited constraints back to container, which starts the transition set up
        // above.
        authSet.applyTo(container)
    }
}
