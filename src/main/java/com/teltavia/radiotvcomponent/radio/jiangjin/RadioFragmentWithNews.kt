/*
 * Plays one radio stream from a station list fetched over HTTP, with news list tabs below it for
 * the child columns of the column id passed in the arguments. loadData first builds the tabs and
 * pager from column JSON supplied by ShellService, then requests the station data; the first
 * station becomes current and its URL feeds the GSY player built in initVideoView. Play state
 * lives in isPlaying and is changed only by doPlayRadio, which clicks, hiding and pausing all
 * reach. A floating controller is expanded or collapsed by editing one shared ConstraintSet, and a
 * Handler collapses it 6 seconds after the last interaction.
 */
package com.teltavia.radiotvcomponent.radio.jiangjin

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.customview.CircleImageView
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout
import com.teltavia.basecomponet.entity.ColumnsInfo
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.HttpCallBack
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.radiotvcomponent.R
import com.teltavia.radiotvcomponent.RadioTvComponentConfigs
import com.teltavia.radiotvcomponent.entity.RadioDataBean
import com.teltavia.videocomponet.customview.XHLVideoView
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager

import retrofit2.Response

class RadioFragmentWithNews : BaseFragment() {

    /**
     * Currently selected station; its name and icon drive setPlayingViewState, and its url is
     * copied into radioUrl.
     */
    private var mRadioBean: RadioDataBean.DataListBean.RadioBean? = null
    private var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = null
    /**
     * URL handed to the player builder; while it is empty, doPlayRadio only shows a toast.
     */
    private var radioUrl = ""
    /**
     * Flipped at the end of each doPlayRadio call that gets past the URL check.
     */
    private var isPlaying = false
    /**
     * Cloned once from radioController in initControllerSet and then mutated by every
     * doControllerAnim call, so each animation starts from the previous state rather than from the
     * layout file.
     */
    private var mainConstraintSet: ConstraintSet? = null
    private var mData: RadioDataBean? = null
    private var mVPAdapter: FragmentViewPagerAdapter? = null
    private val titleArr = mutableListOf<String>()
    private val newsFragments = mutableListOf<Fragment>()
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; it carries only collaspeRunnable.
     */
    private val collaspeHandler = Handler()
    private val collaspeRunnable = object : Runnable {
        override fun run() {
            doControllerAnim(false)
        }
    }
    private var mRadioBeans: MutableList<RadioDataBean.DataListBean.RadioBean> = mutableListOf()
    /**
     * Stays -1 until getData loads a non-empty station list; the next button does nothing while it
     * is -1.
     */
    private var mCurrentPlayIndex = -1
    private var colunmId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Column id whose child columns become the news tabs; it stays empty when no arguments are
        // set.
        arguments?.let {
            colunmId = it.getString("radiotv.tvfragment.colunm.id")
        }
    }

    override fun loadData() {
        initFragment()
        getData()
    }

    private fun initFragment() {
        val gson = Gson()
        val service = ServiceManager.get(ShellService::class.java)
        // Parses the level-1 child columns of colunmId from JSON; if the service is null, Gson
        // gets a null string and returns null, so no tabs are added.
        val list: MutableList<ColumnsInfo>? = gson.fromJson(
            service?.getColunmsByParentCode(colunmId, 1),
            object : TypeToken<List<ColumnsInfo>>() {}.type
        )
        titleArr.clear()
        list?.forEach {
            titleArr.add(it.name)
            // Each child column gets a news list fragment from the router, with its own id under
            // the same key this fragment reads; a null result adds the title but no page.
            val fragment = Router.with("news.newslistfragment")
                .putString("radiotv.tvfragment.colunm.id", it.id)
                .navigate()
            fragment?.let { fr ->
                newsFragments.add(fr)
            }
        }
        initTabAndVP()

    }

    private fun getData() {
        // Requests radio data with argument "1"; the loading indicator stays up until either
        // callback runs.
        val service = RadioTvComponentConfigs.getRequest().getRadioTvData("1")
        showLoadingProgress()
        RetrofitUtil.post(service, object : HttpCallBack<CustomResponse<RadioDataBean>>() {
            override fun onSuccess(response: Response<CustomResponse<RadioDataBean>>) {
                dismissLoadingProgress()
                // Only the first group's station list is used, and its first station becomes
                // current without starting playback.
                mData = response.body()!!.data
                mData?.let { bean ->
                    if (bean.dataList.size > 0) {
                        mRadioBeans = bean.dataList[0].dataList

                        if (mRadioBeans.isNotEmpty()) {

                            mRadioBean = mRadioBeans[0]
                            mCurrentPlayIndex = 0
                            radioUrl = mRadioBean?.url ?: ""
                            // Returns before touching views when the view is gone; the station and
                            // URL are already stored, so a later play still works.
                            if (view == null) return
                            // Starts the 6 s auto-collapse of the controller once data arrives.
                            collaspeHandler.postDelayed(collaspeRunnable, 6000)


                            Glide.with(requireView().findViewById<CircleImageView>(R.id.coverImg))
                                .load(mRadioBean?.icon).apply(
                                    RequestOptions.placeholderOf(R.drawable.live_video_cover)
                                )
                                .into(requireView().findViewById<CircleImageView>(R.id.coverImg))
                        }
                    }
                }

            }

            // The station list is left unchanged, so on a first load radioUrl stays empty and play
            // only shows the toast.
            override fun onFailed(failedMsg: String) {
                dismissLoadingProgress()
                LogUtils.i("onFailed: ")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.radio_fragment_with_news_layout
    }

    override fun initView() {
        mView?.let {
            // Builds the player without starting it; radioUrl may still be empty here, and
            // doPlayRadio rebuilds the player with the current URL before each start.
            initVideoView(false)

            msetOnClick(
                requireView().findViewById<CircleImageView>(R.id.coverImg),
                requireView().findViewById(R.id.nextBg),
                requireView().findViewById(R.id.playBg),
                requireView().findViewById(R.id.hideBg),
                requireView().findViewById(R.id.expandBg)
            )
            // Must run before any doControllerAnim call, because that method does nothing while
            // mainConstraintSet is null.
            initControllerSet()

        }
    }

    override fun fragmentHidden() {
        super.fragmentHidden()
        // Guarded because playOrStopRadio can reach setPlayingViewState, which calls requireView.
        if (view != null) {
            playOrStopRadio(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback on every pause; when already stopped, playOrStopRadio returns at once.
        playOrStopRadio(false)
    }

    private fun initControllerSet() {
        mainConstraintSet = ConstraintSet()
        mainConstraintSet?.clone(requireView().findViewById<ConstraintLayout>(R.id.radioController))
    }

    /**
     * Each call builds a fresh option builder from the current radioUrl and applies it to the
     * radioPlayer view, so switching stations means calling it again. With isNeedPlayNow true it
     * also starts playback, and the loading indicator stays until onPrepared or onPlayError. The
     * player view is registered as a lifecycle observer and the play/pause visuals are set to
     * match.
     */
    fun initVideoView(isNeedPlayNow: Boolean) {
        showLoadingProgress()
        gsyVideoOptionBuilder = GSYVideoOptionBuilder()
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
            .setUrl(radioUrl)
            .setCacheWithPlay(false)
            .setVideoTitle("")
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    dismissLoadingProgress()
                }

                override fun onPlayError(url: String, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    dismissLoadingProgress()

                }

                override fun onStartPrepared(url: String, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }
            })
        gsyVideoOptionBuilder?.build(requireView().findViewById<XHLVideoView>(R.id.radioPlayer))

        if (isNeedPlayNow) {
            showLoadingProgress()
            requireView().findViewById<XHLVideoView>(R.id.radioPlayer).startPlayLogic()
        }

        lifecycle.addObserver(requireView().findViewById<XHLVideoView>(R.id.radioPlayer))

        setPlayingViewState(isNeedPlayNow)

    }

    /**
     * Does nothing until a station is selected; the station icon goes to both the small logo and
     * the cover, and the buttons show the pause images while playing and the play images
     * otherwise.
     */
    private fun setPlayingViewState(isPlaying: Boolean) {
        mRadioBean?.let {
            val name = it.name
            val radioIcon = it.icon
            Glide.with(requireView().findViewById<View>(R.id.radioController))
                .load(radioIcon)
                .into(requireView().findViewById<ImageView>(R.id.ivRadioSmallLogo))
            Glide.with(requireView().findViewById<CircleImageView>(R.id.coverImg))
                .load(radioIcon).apply(
                    RequestOptions.placeholderOf(R.drawable.live_video_cover)
                )
                .into(requireView().findViewById<CircleImageView>(R.id.coverImg))

            if (isPlaying) {
                requireView().findViewById<TextView>(R.id.tvRadioSmallName).text = name
                Glide.with(requireView().findViewById<ImageView>(R.id.ivRadioPlay))
                    .load(R.drawable.radio_controller_pause_icon)
                    .into(requireView().findViewById<ImageView>(R.id.ivRadioPlay))

                Glide.with(requireView().findViewById<CircleImageView>(R.id.playImg))
                    .load(R.drawable.icon_radio_bg_pause)
                    .into(requireView().findViewById<CircleImageView>(R.id.playImg))
            } else {
                requireView().findViewById<TextView>(R.id.tvRadioSmallName).text = name
                Glide.with(requireView().findViewById<ImageView>(R.id.ivRadioPlay))
                    .load(R.drawable.radio_controller_play_icon)
                    .into(requireView().findViewById<ImageView>(R.id.ivRadioPlay))

                Glide.with(requireView().findViewById<CircleImageView>(R.id.playImg))
                    .load(R.drawable.icon_radio_bg_play)
                    .into(requireView().findViewById<CircleImageView>(R.id.playImg))
            }
        }
    }

    /**
     * 播放、暂停
     */
    fun playOrStopRadio(play: Boolean = true) {
        // Acts only when the requested state differs from isPlaying: while playing,
        // playOrStopRadio(false) pauses; while stopped, it returns; the default true starts
        // playback only if stopped.
        if (isPlaying == play) {
            return
        }
        doPlayRadio()

    }

    private fun initTabAndVP() {
        if (view != null) {
            mVPAdapter = FragmentViewPagerAdapter(childFragmentManager, newsFragments)

            requireView().findViewById<XHLViewPager>(R.id.mainVp).adapter = mVPAdapter

            requireView().findViewById<XHLTabLayout>(R.id.mainTab).setTitleList(titleArr.toMutableList())

            requireView().findViewById<XHLTabLayout>(R.id.mainTab).setupWithViewPager(requireView().findViewById<XHLViewPager>(R.id.mainVp))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Matches the clicked view by identity against views looked up from the root; the cover
        // and the play background both toggle playback.
        when (v) {
            requireView().findViewById<CircleImageView>(R.id.coverImg), requireView().findViewById<View>(
                R.id.playBg
            ) -> {
                //播放、暂停
                doPlayRadio()
            }
            requireView().findViewById<View>(R.id.nextBg) -> {
                if (mCurrentPlayIndex == -1) return
                mRadioBeans?.let {
                    // The index is incremented before the size check: with 3 stations at index 0
                    // it becomes 1, and 3 > 1 loads station 1. isPlaying is cleared first so
                    // doPlayRadio takes its start branch and rebuilds the player with the new URL.
                    if (it.size > ++mCurrentPlayIndex) {
                        mRadioBean = mRadioBeans[mCurrentPlayIndex]
                        radioUrl = mRadioBean?.url ?: ""
                        isPlaying = false
                        doPlayRadio()
                        //播放下一条
                    }
                }
                // Every click on next restarts the collapse countdown, even when no later station
                // exists.
                resetHandlerTime()
            }
            requireView().findViewById<View>(R.id.hideBg) -> {
                //收缩
                doControllerAnim(false)
            }
            requireView().findViewById<View>(R.id.expandBg) -> {
                //展开
                doControllerAnim(true)

            }
            else -> {
            }
        }
    }

    /**
     * While playing, it pauses the shared GSY manager and shows the stopped visuals; otherwise
     * initVideoView(true) rebuilds the player with radioUrl and starts it. isPlaying flips only
     * after one of these actions, and each toggle restarts the collapse timer.
     */
    private fun doPlayRadio() {

        if (ObjectUtils.isEmpty(radioUrl)) {
            ToastUtils.showLong("当前没有可收听的广播")
            return
        }


        if (isPlaying) {
            GSYVideoManager.onPause()
            setPlayingViewState(!isPlaying)
        } else {
            initVideoView(true)
        }
        isPlaying = !isPlaying
        resetHandlerTime()
    }

    private fun resetHandlerTime() {
        // Drops the pending collapse before scheduling a new one 6000 ms ahead.
        collaspeHandler.removeCallbacksAndMessages(null)
        collaspeHandler.postDelayed(collaspeRunnable, 6000)
    }


    /**
     * 控制器收缩与展开动画
     */
    private fun doControllerAnim(isShow: Boolean) {
        if (requireView().findViewById<View>(R.id.radioController) == null) return
        // Expanding pins the controller's start to the container's start with a 1 dp margin and
        // hides expandGroup. Collapsing anchors the controller's end to the container's start,
        // which places it past the left edge, and shows expandGroup.
        mainConstraintSet?.let { constraintSet ->
            val transition = AutoTransition()
            transition.duration = 1000
            // Must come before applyTo so the constraint change animates over 1000 ms instead of
            // jumping.
            TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.radioController), transition)
            if (isShow) {
                constraintSet.connect(R.id.controller, ConstraintSet.START, R.id.radioController, ConstraintSet.START)
                constraintSet.setMargin(R.id.controller, ConstraintSet.START, SizeUtils.dp2px(1f))

                constraintSet.clear(R.id.controller, ConstraintSet.END)

                constraintSet.setVisibility(R.id.expandGroup, View.GONE)

                // Expanding schedules an automatic collapse 6 s later; collapsing leaves the timer
                // as it is.
                resetHandlerTime()
            } else {
                constraintSet.connect(R.id.controller, ConstraintSet.END, R.id.radioController, ConstraintSet.START)

                constraintSet.clear(R.id.controller, ConstraintSet.START)

                constraintSet.setVisibility(R.id.expandGroup, View.VISIBLE)

            }
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.radioController))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending collapse, since its runnable calls requireView, which throws once the
        // fragment has no view.
        collaspeHandler.removeCallbacksAndMessages(null)
    }
}
