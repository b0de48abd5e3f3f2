/*
 * Shows one user's zone screen: a header with name, avatar, cover image and verification badge,
 * above a tabbed pager holding one FriendCircleFragment per tab title. onCreate reads the intent
 * extras, builds the tabs and fills the header, either from locally stored user info (own zone) or
 * from a server fetch (someone else's zone), then loads the cover. onResume refreshes verification
 * status for the own zone and follow status for other zones. Changing the cover runs as a chain:
 * tapping the cover reveals the change-cover row, picking a photo encodes it as Base64 on an IO
 * thread, then uploads it on the main thread and shows the returned image. Comparing userId with
 * the logged-in user's id decides own-versus-other in almost every method.
 */
package com.teltavia.friendcirclecomponent.myzone

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.oven.easyphotos.EasyPhotos
import com.oven.easyphotos.callback.SelectCallback
import com.oven.easyphotos.models.album.entity.Photo
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.config.GlideEngine
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.customview.topbar.CommonTopBar
import com.teltavia.basecomponet.dbclass.UserClass
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.utils.UserUtils
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.teltavia.friendcirclecomponent.FriendCircleFragment
import com.teltavia.friendcirclecomponent.R
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo
import com.xiaojinzi.component.impl.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response
import java.io.ByteArrayOutputStream

class MyZoneOldVersion : BaseActivity() {
    /**
     * Holds the latest cover upload request so onDestroy can cancel it; each upload overwrites it,
     * so only the most recent one can be cancelled.
     */
    var call: Call<CustomResponse<String>>? = null
    private var checkmyself = false
    /**
     * Read from the currentVpItemIndex extra, defaulting to 0.
     */
    private var currentItemPosition = 0;
    /**
     * Set by setAuthStatueByCode or a failed status request; onClick uses it to choose which user
     * route the badge opens.
     */
    private var isAuthentication = false

    private var mMomentsParamsDataLisInfo: MomentsParamsDataLisInfo? = null

    private var mVPAdapter: FragmentViewPagerAdapter? = null

    /**
     * Id of the zone's owner; null when the zoneparams extra is missing, in which case requests
     * send "" instead.
     */
    private var userId: String? = ""
    /**
     * "1" only when the server answered a Boolean true; null data, false or a failed request all
     * leave "0".
     */
    private var followStatus = "0"
    private var type = "1"
    private val newsFragments: ArrayList<Fragment> = ArrayList()

    /**
     * Each entry becomes one tab, and its index also picks the item layout from
     * myZoneRcItemLayoutResArr, so that array needs at least as many entries as there are titles.
     */
    private val titleList: MutableList<String> by lazy {
        resources.getStringArray(R.array.my_zone_old_tab_titles).toMutableList()
    }

    private var categoryCode = ""

    private var parentCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_zone_old_version_activity_layout);
        userId = intent.getStringExtra("zoneparams")
        currentItemPosition = intent.getIntExtra("currentVpItemIndex", 0)
        categoryCode = intent.getStringExtra("categoryCode") ?: ""
        parentCode = intent.getStringExtra("parentCode") ?: ""
        initVpTab();
        initView();

        // In the own zone this simulates a cover tap, which flips the visibility of the
        // change-cover row and the top bar's right view once. It runs after initView so the click
        // listener is already attached.
        if (userId == UserUtils.getUserInfo().userId)
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg).callOnClick()
        // Runs for every zone, own or other.
        getCoverData()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume so coming back from a verification screen updates the badge.
        getAuthStatus()
        if (userId != UserUtils.getUserInfo().userId) {
            if (UserUtils.isLogin())
                isMyFollowRequest()
        }
    }


    private fun isMyFollowRequest() {
        FriendCircleConstans.userService?.isMyFollow(userId ?: "", object : HttpCallBack<CustomResponse<Any>>() {
            override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                if (response!!.body()!!.data != null) {
                    if (response.body()?.data as Boolean) {
                        followStatus = "1"
                        return
                    }
                }
                followStatus = "0"
            }

            override fun onFailed(failedMsg: String?) {
                followStatus = "0"
            }

        })
    }

    /**
     * Only the logged-in owner's status is fetched here; for other users the status arrives with
     * getOtherUserZoneInfo.
     */
    private fun getAuthStatus() {
        if (UserUtils.isLogin() && userId == UserUtils.getUserInfo().userId) {
            FriendCircleConstans.userService?.getAuthStatus(object : HttpCallBack<CustomResponse<Any>>() {
                override fun onSuccess(response: Response<CustomResponse<Any>>?) {
                    // The response's code field, not its data, carries the status.
                    setAuthStatueByCode(response!!.body()!!.code)
                }

                override fun onFailed(failedMsg: String?) {
                    isAuthentication = false
                    showAuthViewStatus(isAuthentication)
                }

            })
        }
    }

    /**
     * Code 1 marks not verified; 7, 3 and 0 mark verified. Any other code leaves both the flag and
     * the views as they were.
     */
    private fun setAuthStatueByCode(code: Int) {
        when (code) {
            1 -> {
                isAuthentication = false
                showAuthViewStatus(isAuthentication)
            }
            7, 3, 0 -> {
                isAuthentication = true
                showAuthViewStatus(isAuthentication)
            }
        }
    }

    /**
     * Shows exactly one of the two views, so hasAuthLl and authenticationImg are never visible
     * together.
     */
    private fun showAuthViewStatus(isAuthentication: Boolean) {
        findViewById<LinearLayout>(R.id.hasAuthLl).visibility = if (isAuthentication) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.authenticationImg).visibility = if (isAuthentication) View.GONE else View.VISIBLE
    }

    private fun getCoverData() {
        //获取背景
        RetrofitUtil.post(FriendCircleConstans.FCRequest.getZoneCoverImg(userId ?: ""), object : HttpCallBack<CustomResponse<String>>() {
            override fun onSuccess(response: Response<CustomResponse<String>>?) {
                // Returns early once the activity is destroyed, because Glide rejects requests for
                // a destroyed activity.
                if (isDestroyed) return
                // With null data no load is started, so the image keeps whatever the layout
                // already shows.
                if (response!!.body()!!.data != null) {
                    Glide.with(this@MyZoneOldVersion)
                        .load(response.body()?.data)
                        .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                        .into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg))
                }
            }

            override fun onFailed(failedMsg: String?) {
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Routes clicks on the three header views and on the view with id more_rl to this
        // activity's onClick.
        setOnClickListeners(
            findViewById<View>(R.id.myZoneHeader).findViewById<LinearLayout>(R.id.authenticationImg),
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg),
            findViewById<View>(R.id.myZoneHeader).findViewById<LinearLayout>(R.id.changeBgLl),
            R.id.more_rl
        )
        if (userId == UserUtils.getUserInfo().userId) {
            val userInfo = UserUtils.getUserInfo()
            // A logged-out stored user gets a single-space name, and the top bar title keeps its
            // layout text.
            if (userInfo != null && userInfo.is_login != 0) {
                findViewById<TextView>(R.id.nameTv).text = userInfo.nickname
                val tvTitle = findViewById<CommonTopBar>(R.id.topBar).findViewById<TextView>(R.id.tv_top_title)
                // The title is built from the name view's text rather than from userInfo, so it
                // matches whatever was just set.
                tvTitle?.text = "${findViewById<TextView>(R.id.nameTv).text}的空间"

            } else {
                findViewById<TextView>(R.id.nameTv).text = " "
            }
            // The avatar loads whether or not is_login is 0; the placeholder covers a missing URL.
            Glide.with(this).load(userInfo.img_url)
                .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                .into(findViewById<View>(R.id.myZoneHeader).findViewById<CircleImageView>(R.id.headImg))

        } else {
            getOtherUserZoneInfo()
        }
    }

    private fun getOtherUserZoneInfo() {
        FriendCircleConstans.userService?.getOtherUserZoneInfo(userId ?: "", object : HttpCallBack<CustomResponse<UserClass>>() {
            // On success the name, title, avatar and verification badge all come from one
            // UserClass; a failure leaves the header untouched.
            override fun onSuccess(response: Response<CustomResponse<UserClass>>?) {
                if (isDestroyed) return
                if (response!!.body()!!.data != null) {
                    response.body()?.data?.let {
                        findViewById<TextView>(R.id.nameTv).text = it.nickName
                        val tvTitle = findViewById<CommonTopBar>(R.id.topBar).findViewById<TextView>(R.id.tv_top_title)
                        tvTitle?.text = "${findViewById<TextView>(R.id.nameTv).text}的空间"
                        Glide.with(this@MyZoneOldVersion).load(it.avatar)
                            .apply(RequestOptions.placeholderOf(R.drawable.personal_head_default))
                            .into(findViewById<View>(R.id.myZoneHeader).findViewById<CircleImageView>(R.id.headImg))
                        setAuthStatueByCode(it.authStatus)
                    }
                }
            }

            override fun onFailed(failedMsg: String?) {
            }

        })
    }

    private fun initVpTab() {
        // Cleared first so a repeated call does not stack a second set of fragments onto the
        // adapter's list.
        newsFragments.clear()

        titleList.forEachIndexed { index, title ->
            newsFragments.add(
                FriendCircleFragment.newInstance(
                    userId = userId,
                    isShowPublishImg = false,
                    isClickHeadToZone = false,
                    listType = if (userId == UserUtils.getUserInfo().userId) "u" else "o", //u为自己  o为其他人
                    friendCircleItemLayoutRes = FriendCircleBuilder.getInstance()!!.myZoneRcItemLayoutResArr[index],
                    categoryCode = categoryCode,
                    gotoWithThisComponent = true,
                    isPrivate = if (title == StringUtils.getString(R.string.need_add_is_private_str)) "1" else "0",
                    parentCode = parentCode
                )
            )
        }

        mVPAdapter = FragmentViewPagerAdapter(supportFragmentManager, newsFragments)
        findViewById<XHLViewPager>(R.id.mainVp).adapter = mVPAdapter
        // The tab layout is optional here; when it is absent the pager still works without tabs.
        findViewById<XHLTabLayout3>(R.id.mainTab)?.let {
            it.setTitles(titleList)
            it.setupWithViewPager(findViewById<XHLViewPager>(R.id.mainVp))
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        // Matches by view identity, so each branch looks its view up again inside the header.
        when (v) {
            findViewById<View>(R.id.myZoneHeader).findViewById<LinearLayout>(R.id.changeBgLl) -> {
                gotoChoosePic()
            }
            findViewById<View>(R.id.myZoneHeader).findViewById<LinearLayout>(R.id.authenticationImg) -> {
                // The badge responds only in the owner's own zone: unverified owners go to the
                // edit screen, verified ones to the real-name display screen.
                if (userId == UserUtils.getUserInfo().userId) {
                    if (!isAuthentication) {
                        Router.with(this).host("user").path("user.authenticatededitactivity").forward()
                    } else {
                        Router.with(this).host("user").path("user.showrealnameactivity").forward()
                    }
                }
            }
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.ivChangePicTransparent),
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg) -> {
                // For other users the cover is not editable, so the method returns before toggling
                // anything.
                if (userId != UserUtils.getUserInfo().userId) {
                    return
                }
                // Each tap flips GONE to VISIBLE or back, so two taps restore the original state;
                // uploadImgBatch relies on this to hide the row again.
                findViewById<View>(R.id.myZoneHeader).findViewById<LinearLayout>(R.id.changeBgLl).apply {
                    visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
                }
                findViewById<CommonTopBar>(R.id.topBar).findViewById<View>(R.id.tv_right)?.apply {
                    visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
        }
        // The more_rl view simply replays a cover tap, giving it the same toggle behaviour.
        if (v.id == R.id.more_rl) {
            findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg).callOnClick()
        }
    }


    private fun gotoChoosePic() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setFileProviderAuthority("$packageName.fileProvider")
            .setPuzzleMenu(false)//不显示拼图菜单
            .start(object : SelectCallback() {
                override fun onResult(photos: java.util.ArrayList<Photo>, paths: java.util.ArrayList<String>, isOriginal: Boolean) {
                    // Only the first selected path is uploaded.
                    if (paths.size > 0) {
                        if (paths.size > 0) {
                            // Decoding and encoding run on the IO dispatcher; only the upload call
                            // switches back to Main.
                            mainScope.launch(Dispatchers.IO) {
                                showLoadingProgress("上传中...")
                                val baos = ByteArrayOutputStream()
                                val bitmap = ImageUtils.getBitmap(paths[0])
                                // PNG is lossless, so Android ignores the quality value 80 for
                                // this format.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos)
                                val bytes = baos.toByteArray()
                                val s = EncodeUtils.base64Encode2String(bytes)
                                withContext(Dispatchers.Main) {
                                    uploadImgBatch(s)
                                }
                            }
                        }
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Stores the request in call before posting it, so onDestroy can cancel it while it is in
     * flight.
     */
    fun uploadImgBatch(base64String: String) {
        call = FriendCircleConstans.FCRequest.uploadZoneCover(base64String)
        RetrofitUtil.post(call, object : HttpCallBack<CustomResponse<String>>() {
            override fun onSuccess(response: Response<CustomResponse<String>>?) {
                // When the activity is already destroyed this returns before dismissing the
                // progress dialog.
                if (isDestroyed) return
                dismissLoadingProgress()
                Glide.with(this@MyZoneOldVersion)
                    .load(response!!.body()!!.data)
                    .apply(RequestOptions.placeholderOf(R.drawable.news_defalut_4x3))
                    .into(findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg));
                // Replays a cover tap so the change-cover row, opened to start the upload, is
                // hidden again.
                findViewById<View>(R.id.myZoneHeader).findViewById<ImageView>(R.id.zoneBgImg).callOnClick()
            }

            override fun onFailed(failedMsg: String?) {
                dismissLoadingProgress()
                ToastUtils.showLong("设置封面失败")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        val call = this.call
        // Cancels only a request that has started and is not already cancelled; a call that was
        // never posted is left alone.
        if (call != null && !call.isCanceled && call.isExecuted) {
            call.cancel()
        }
    }
}
