/*
 * Shows the radio item that a global radio controller is playing, with title, cover, seek bar,
 * play icon, previous/next buttons, a playback-speed picker popup and a playlist popup. In
 * initView the fragment registers its play, pause and progress lambdas on the controller's
 * listener lists, and those lambdas redraw the view as playback changes. Assigning currentData
 * always re-runs initUI, so the controller callbacks drive most UI refreshes through that
 * property. Both popups are built lazily on first use and feed user choices back to the
 * controller. onDestroy removes the registered lambdas again.
 */
package com.teltavia.radiotvcomponent.radio

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.customview.XHLTextView
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.basecomponet.fragmentgenerator.BaseGenerateFragment
import com.teltavia.basecomponet.progressbar.view.XHLPlayerLineProgressBar
import com.teltavia.basecomponet.service.shellcomponent.ShellService
import com.teltavia.basecomponet.service.x5webviewcomponent.WebviewService
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.basecomponet.utils.setTextSafe
import com.teltavia.basecomponet.utils.setVisibleSafe
import com.teltavia.basecomponet.utils.toJsonStr
import com.teltavia.radiotvcomponent.R
import com.teltavia.videocomponet.globalradio.XHLGlobalRadioController
import com.xiaojinzi.component.impl.service.ServiceManager

class RadioForPlayDetailFragment : BaseGenerateFragment() {


    override var mCustomLayoutRes = R.layout.fragment_radiotv_component_for_play_layout


    /**当前播放的数据，赋值后刷新UI*/
    var currentData: NewsEntity? = null
        set(value) {
            // Every assignment re-runs initUI, including null; initUI ignores null, so clearing
            // currentData leaves the previous title and image on screen.
            field = value
            initUI()
        }

    /**
     * Runs on the controller's play events: refreshes the total time, re-reads the current item
     * (null when there is no controller) and switches the button to the pause icon.
     */
    var playCallback: (() -> Unit)? = {
        var curentItem: NewsEntity? = null
        XHLGlobalRadioController.get()?.also {
            view?.findViewById<XHLPlayerLineProgressBar>(R.id.seekBar)?.setTotalTime(it.getTotalTime())
            curentItem = it.getCurentItem()
        }
        currentData = curentItem

        val playImg = view?.findViewById<ImageView>(R.id.playImg)
        playImg?.loadUrl(R.drawable.radiotv_component_for_play_pause_icon)
    }

    var pauseCallback: (() -> Unit)? = {
        val playImg = view?.findViewById<ImageView>(R.id.playImg)
        playImg?.loadUrl(R.drawable.radiotv_component_for_play_play_icon)
    }

    /**
     * The incoming value is divided by 100 before setPercent, e.g. 42.0 becomes 0.42f.
     */
    var progressCallback: ((progress: Double) -> Unit)? = { progress ->
        val seekBar = view?.findViewById<XHLPlayerLineProgressBar>(R.id.seekBar)
        seekBar?.setPercent((progress / 100.0).toFloat())
    }


    /** 播放倍速数据集合 */
    val speedData: ArrayList<XHLMultiRcItemEntity> = arrayListOf(
            XHLMultiRcItemEntity().apply {
                // Ids are matched against the controller speed by exact string equality in
                // speedIndex, so each entry must be spelled the way the speed value prints.
                id = "0.5"
                isSelected = false
            },
            XHLMultiRcItemEntity().apply {
                id = "0.75"
                isSelected = false
            },
            XHLMultiRcItemEntity().apply {
                id = "1.0"
                isSelected = false
            },
            XHLMultiRcItemEntity().apply {
                id = "1.25"
                isSelected = false
            },
            XHLMultiRcItemEntity().apply {
                id = "1.75"
                isSelected = false
            },
            XHLMultiRcItemEntity().apply {
                id = "2.0"
                isSelected = false
            }
    )

    /** 获取默认倍速的index */
    val speedIndex: Int by lazy {
        // Evaluated once on first access and cached. The result is the first entry matching the
        // controller speed at that moment, or -1, e.g. speed 1.25 gives 3. Later speed changes
        // never update it.
        var index = -1
        speedData.forEachIndexed { i, it ->
            if (it.id == XHLGlobalRadioController.get()?.getSpeed()?.toString()) {
                index = i
                return@lazy index
            }
        }
        return@lazy index
    }


    /** 创建播放倍速的弹窗 */
    val speedPop: PopupWindow by lazy {
        // The first access happens in initView through setSpeed, which dismisses this popup and so
        // forces it to be built. requireContext must therefore be valid by then.
        val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.pop_radio_component_speed_layout, null)
        view.findViewById<View>(R.id.shadowView)?.setOnClickListener {
            speedPop.dismiss()
        }

        view.findViewById<View>(R.id.closeTv)?.setOnClickListener {
            speedPop.dismiss()
        }

        object : BaseRcAdapter<XHLMultiRcItemEntity, BaseViewHolder>(
                R.layout.rc_item_speed_layout, speedData) {

            /** 上次选中的位置 */
            var lastFocus = speedIndex
            override fun convert(helper: BaseViewHolder, item: XHLMultiRcItemEntity?) {
                // The focus image is made visible on every row. Whether it shows as selected
                // follows the isSelected state set below.
                helper.setVisibleSafe(R.id.focusImg, View.VISIBLE)
                // The label is the entry id plus "x". Only a null item falls back to the
                // controller speed, then to "1.0".
                helper.setTextSafe(R.id.speedTv, "${item?.id ?: XHLGlobalRadioController.get()?.getSpeed() ?: "1.0"}x")

                // The selected flag is copied to every direct child of the row so their own
                // selected-state drawables follow the row.
                if (item?.isSelected == true) {
                    for (index in 0 until (helper.itemView as ViewGroup).childCount) {
                        (helper.itemView as ViewGroup).getChildAt(index).isSelected = true
                    }
                } else {
                    for (index in 0 until (helper.itemView as ViewGroup).childCount) {
                        (helper.itemView as ViewGroup).getChildAt(index).isSelected = false
                    }
                }

                helper.itemView.setOnClickListener {
                    // Tapping the row that is already selected does nothing, and the popup stays
                    // open.
                    if (helper.layoutPosition == lastFocus) {
                        return@setOnClickListener
                    }
                    // Clears the old flag in the shared speedData list and redraws that row. -1
                    // means nothing is marked yet.
                    if (lastFocus != -1) {
                        data[lastFocus].isSelected = false
                        notifyItemChanged(lastFocus)
                    }

                    // setSpeed also closes this popup, so the flag updates below are drawn the
                    // next time it opens.
                    setSpeed(item?.id)
                    lastFocus = helper.layoutPosition
                    data[lastFocus].isSelected = true
                    notifyItemChanged(lastFocus)
                }
            }
        }.also { adapter ->
            adapter.bindToRecyclerView(view.findViewById(R.id.speedRc))
        }

        val popupWindow = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isFocusable = true
        popupWindow
    }


    /**
     * Created with the controller's list as it is when the fragment is built. The list click
     * replaces it with fresh data before every showing. Rows reuse the speed row layout.
     */
    val adapter: BaseRcAdapter<NewsEntity, BaseViewHolder> = object : BaseRcAdapter<NewsEntity, BaseViewHolder>(
            R.layout.rc_item_speed_layout, XHLGlobalRadioController.get()?.getRadioData()) {

        /** 上次选中的位置 */
        var lastFocus = -1
        override fun convert(helper: BaseViewHolder, item: NewsEntity?) {
            helper.setTextSafe(R.id.speedTv, item?.title)
            // The row whose id equals the current item's id gets the theme colour and the playing
            // icon. Every other row is reset to black with the icon hidden, because rows are
            // recycled.
            if (item?.id == currentData?.id) {
                helper.getView<TextView>(R.id.speedTv)?.setTextColor(ColorUtils.getColor(R.color.app_theme_color))
                helper.setVisibleSafe(R.id.img1, View.VISIBLE)
                helper.getView<ImageView>(R.id.img1).loadUrl(R.drawable.news_audio_playing)
                helper.getView<ImageView>(R.id.img1).setColorFilter(ColorUtils.getColor(R.color.app_theme_color))
            } else {
                helper.getView<TextView>(R.id.speedTv)?.setTextColor(ColorUtils.getColor(R.color.black))
                helper.setVisibleSafe(R.id.img1, View.GONE)
            }

            helper.itemView.setOnClickListener {
                // Tapping a different row recolours the old one, plays the tapped position and
                // records it. Tapping the same row only closes the popup.
                if (helper.layoutPosition != lastFocus) {
                    if (lastFocus != -1) {
                        getViewByPosition(lastFocus, R.id.speedTv)?.let {
                            (it as TextView).setTextColor(ColorUtils.getColor(R.color.black))
                        }

                        notifyItemChanged(lastFocus)
                    }
                    helper.getView<TextView>(R.id.speedTv)?.setTextColor(ColorUtils.getColor(R.color.app_theme_color))
                    // The adapter position is passed as the controller index, which holds because
                    // the list data is set from getRadioData just before the popup opens.
                    playItem(helper.layoutPosition)
                    lastFocus = helper.layoutPosition
                }
                listPop.dismiss()
            }
        }
    }


    /** 创建列表的弹窗 */
    val listPop: PopupWindow by lazy {
        val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.pop_radio_component_speed_layout, null)
        // Reuses the speed popup layout and only replaces its title text.
        view.findViewById<TextView>(R.id.titleTips)?.text = "听单列表"
        view.findViewById<View>(R.id.shadowView)?.setOnClickListener {
            listPop.dismiss()
        }

        view.findViewById<View>(R.id.closeTv)?.setOnClickListener {
            listPop.dismiss()
        }

        // The adapter is bound once, when the popup is first built on the first list click.
        adapter.bindToRecyclerView(view.findViewById(R.id.speedRc))
        val popupWindow = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isFocusable = true
        popupWindow
    }

    override fun loadData() {

    }

    override fun initView() {
        C(R.id.listLayer,
                R.id.nextLayer,
                R.id.previousLayer,
                R.id.playImg,
                R.id.enterTv,
                R.id.speedLayer)

        /**验证如果只有一条数据，那么禁止上一条和下一条按钮*/
        checkNextAndPreviousBtn()

        XHLGlobalRadioController.get()?.also { radioController ->
            radioController.run {
                // currentData is only taken when the controller index lies inside its data list.
                // Otherwise it stays null and initUI draws nothing.
                if (getCurrentIndex() != -1 && getCurrentIndex() < (getRadioData()?.size ?: 0)) currentData = getCurentItem()
                // These registrations are matched by the removeListener calls in onDestroy.
                playCallback?.also { onPlayList.add(it) }
                pauseCallback?.also { onPauseList.add(it) }
                progressCallback?.also { onProgressList.add(it) }
            }
            view?.findViewById<XHLPlayerLineProgressBar>(R.id.seekBar)?.setProgressBarListener {
                // The bar reports a fraction that is scaled by the total time, e.g. 0.25 with a
                // total of 200000 seeks to 50000.
                radioController.seekTo((it * radioController.getTotalTime()).toLong(), true)
            }
        }

        val defaultSpeed = XHLGlobalRadioController.get()?.getSpeed()?.toString() ?: "1.0"
        // Besides setting the label and the controller speed, this first call builds speedPop and,
        // with it, evaluates speedIndex.
        setSpeed(defaultSpeed)

        // speedIndex can be -1 when the current speed is not listed, and then no entry is
        // marked. Adding an entry to speedData is the way to cover a new speed.
        speedData.getOrNull(speedIndex)?.isSelected = true
    }

    /**
     * 验证如果只有一条数据，那么禁止上一条和下一条按钮
     */
    private fun checkNextAndPreviousBtn() {
        // Index 0 is the previous button and 1 is the next button. A null list leaves both
        // unchanged. An empty list finishes the activity. With one item both are disabled. At the
        // first index previous is disabled, and at the last index next is disabled. For example,
        // size 10 and index 9 give tempInt 10, which disables next.
        XHLGlobalRadioController.get()?.also { radioController ->
            when (radioController.getRadioData()?.size ?: return@also) {
                1 -> {
                    disableBtn(0)
                    disableBtn(1)
                }
                2 -> {
                    // With two items, any index other than 0 is treated as the last one.
                    if (radioController.getCurrentIndex() == 0) {
                        disableBtn(0)
                        disableBtn(1, false)
                    } else {
                        disableBtn(1)
                        disableBtn(0, false)
                    }
                }
                0 -> requireActivity().finish()
                else -> {
                    if (radioController.getCurrentIndex() == 0) {
                        disableBtn(0)
                        disableBtn(1, false)
                    } else {
                        /**比如说size=10，第八项，getCurrentIndex是7，所以+1 */
                        val tempInt = radioController.getCurrentIndex() + 1
                        if (tempInt == radioController.getRadioData()?.size) {
                            disableBtn(1)
                            disableBtn(0, false)
                        } else {
                            disableBtn(0, false)
                            disableBtn(1, false)
                        }
                    }
                }
            }
        }
    }


    /**
     * Types other than 0 and 1 are ignored. The grey tint is applied only on Lollipop and later,
     * but clickability is toggled on every version.
     */
    private fun disableBtn(type: Int, isDisable: Boolean = true) {
        when (type) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDisable) {
                    view?.findViewById<ImageView>(R.id.previousImg)?.setColorFilter(Color.GRAY)
                } else {
                    view?.findViewById<ImageView>(R.id.previousImg)?.clearColorFilter()
                }
                view?.findViewById<View>(R.id.previousLayer)?.isClickable = !isDisable
            }
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDisable) {
                    view?.findViewById<ImageView>(R.id.nextImg)?.setColorFilter(Color.GRAY)
                } else {
                    view?.findViewById<ImageView>(R.id.nextImg)?.clearColorFilter()
                }
                view?.findViewById<View>(R.id.nextLayer)?.isClickable = !isDisable
            }
        }
    }

    /**
     * 初始化UI部分
     * 比如标题、图片、进度条和播放按钮等
     */
    private fun initUI() {
        currentData?.also { data ->
            view?.findViewById<XHLTextView>(R.id.titleTv)?.text = data.title
            /**加载当前进度条的总时长*/
            view?.findViewById<XHLPlayerLineProgressBar>(R.id.seekBar)?.setTotalTime(XHLGlobalRadioController.get()?.getTotalTime() ?: 10000L)
            view?.findViewById<ImageView>(R.id.newsPicImg)?.loadUrl(data.images)

            XHLGlobalRadioController.get()?.also {
                // Shows the pause icon while playing and the play icon otherwise, so the button
                // always offers the opposite action.
                view?.findViewById<ImageView>(R.id.playImg)?.loadUrl(if (it.isPlayingNow()) R.drawable.radiotv_component_for_play_pause_icon else R.drawable.radiotv_component_for_play_play_icon)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            /**播放还是暂停按钮*/
            R.id.playImg -> {
                XHLGlobalRadioController.get()?.also {
                    // Hands the current index back to the controller. The icon is changed by the
                    // play and pause callbacks, not here.
                    it.play(it.getCurrentIndex())
                }

            }
            /**听单列表按钮*/
            R.id.listLayer -> {
                adapter.setNewData(XHLGlobalRadioController.get()?.getRadioData())
                // Anchored to the fragment's root view; the popup itself fills the parent.
                listPop.showAsDropDown(view)
            }
            R.id.nextLayer -> {
                XHLGlobalRadioController.get()?.also {
                    it.next()
                    // Re-checked after moving, so the buttons follow the new index.
                    checkNextAndPreviousBtn()
                }
            }
            R.id.previousLayer -> {
                XHLGlobalRadioController.get()?.also {
                    it.pre()
                    checkNextAndPreviousBtn()
                }
            }
            /**倍速选择按钮*/
            R.id.speedLayer -> {
                speedPop.showAsDropDown(view)
            }

            R.id.enterTv -> {
                // The !! throws NullPointerException if the service is not available.
                val webParam = ServiceManager.get(WebviewService::class.java)!!.run {
                    getWebParam(false, false, false, false, false, true, false, "")
                }
                // The current item is passed as JSON, or null when nothing is playing.
                ServiceManager.get(ShellService::class.java)!!.newsItemJumpToH5(webParam, currentData?.toJsonStr())

            }
        }
    }


    /**
     * 设置播放倍速
     */
    private fun setSpeed(speedStr: String?) {
        // A null value is shown and applied as 1.0.
        view?.findViewById<TextView>(R.id.speedTv)?.text = "${speedStr ?: "1.0"}x"
        speedPop.dismiss()
        // toFloat throws NumberFormatException for text that is not numeric. Values from speedData
        // and from the controller's speed parse.
        XHLGlobalRadioController.get()?.setSpeed(speedStr?.toFloat() ?: 1.0f)
    }


    /**
     * 点击某一项进行播放
     */
    private fun playItem(position: Int) {
        // Re-checks the buttons because the controller index has changed.
        XHLGlobalRadioController.get()?.play(position)
        checkNextAndPreviousBtn()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Each type code is passed with the same lambda that initView added to the matching
        // listener list.
        XHLGlobalRadioController.get()?.removeListener(0, pauseCallback)
        XHLGlobalRadioController.get()?.removeListener(1, playCallback)
        XHLGlobalRadioController.get()?.removeListener(3, progressCallback)
        playCallback = null
        pauseCallback = null
    }
}
