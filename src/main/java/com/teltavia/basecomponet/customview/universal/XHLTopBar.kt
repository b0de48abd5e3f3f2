/*
 * Builds a title bar as a ConstraintLayout whose children are all created in code from styled
 * attributes. The constructor copies attributes into private fields. initView then removes every
 * child, adds the back and title views (plus close and operation views for the News style), and
 * positions them through a ConstraintSet chosen by style. Each child view is created once and
 * reused on later rebuilds, so its generated id and click listener are kept; only layout params
 * and appearance are reset. Public setters update a cached view in place when its kind stays the
 * same, and call initView when the title or operation button switches between image and text.
 */
package com.teltavia.basecomponet.customview.universal

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.teltavia.basecomponet.R
import com.teltavia.basecomponet.extension.bottomToParentBottom
import com.teltavia.basecomponet.extension.constraint
import com.teltavia.basecomponet.extension.endToParentEnd
import com.teltavia.basecomponet.extension.endToStart
import com.teltavia.basecomponet.extension.startToEnd
import com.teltavia.basecomponet.extension.startToParentStart
import com.teltavia.basecomponet.extension.topToParentTop
import com.teltavia.basecomponet.utils.loadImageUrl

class XHLTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called on a back tap. Returning true marks the tap as handled. False, or no callback,
     * finishes the hosting Activity when the context is one.
     */
    var backClickCallback: (() -> Boolean)? = null

    /**
     * Same contract as backClickCallback, for the close button, which only the News style creates.
     */
    var closeClickCallback: (() -> Boolean)? = null

    /**
     * Receives the tapped operation view, image or text; when null a tap does nothing.
     */
    var operationClickCallback: ((View) -> Unit)? = null

    /**
     * Set once from attributes and changed by no setter, so every initView rebuilds the same
     * layout kind.
     */
    private var mTopBarStyle: TopBarStyle = TopBarStyle.Standard
    private var mBackBtnImageResourceId = 0 //返回图片
    private var mCloseTextSize = 0f         //关闭按钮文字大小
    private var mCloseTextColor = 0         //关闭按钮文字颜色
    private var mTitleImageResource = 0     //标题图片
    /**
     * Never read from attributes; only setTitleImageUrl sets it, and setTitleImageResource clears
     * it.
     */
    private var mTitleImageUrl = ""         //标题图片url
    private var mTitleText = ""             //标题文字
    private var mTitleTextSize = 0f         //标题文字大小
    private var mTitleTextColor = 0         // 标题文字颜色
    private var mOperationBtnText = ""      // 操作按钮文字
    private var mOperationBtnTextSize = 0f  // 操作按钮文字大小
    private var mOperationBtnTextColor = 0  // 操作按钮文字颜色
    private var mOperationBtnImageResourceId = 0 // 操作按钮图片

    /**
     * The two title setters clear each other's source, so after a setter call at most one image
     * source is set.
     */
    val titleIsImage: Boolean get() = mTitleImageUrl.isNotEmpty() || mTitleImageResource != 0

    /**
     * Empty text selects the image button, whose resource defaults to icon_top_bar_more, so the
     * News bar shows an image unless text is given.
     */
    val operationButtonIsImage: Boolean get() = mOperationBtnText.isEmpty()

    /**
     * Reading these before the matching lateinit view exists throws, so they are only used after
     * create*View has run in the same initView pass.
     */
    private val mTitleView: View get() = if (titleIsImage) mIvTitle else mTvTitle

    private val mOperationView: View get() = if (operationButtonIsImage) mIvOperation else mTvOperation

    /**
     * Created lazily by create*View and kept across rebuilds; setters check isInitialized because
     * a style may never create some of them.
     */
    private lateinit var mIvBack: ImageView
    private lateinit var mIvOperation: ImageView
    private lateinit var mIvTitle: ImageView
    private lateinit var mTvClose: TextView
    private lateinit var mTvOperation: TextView
    private lateinit var mTvTitle: TextView
    /**
     * Set at the end of each News constraint pass; the close button's layout listener clears it
     * after applying the title margin.
     */
    private var mShouldFixTitleMargin = false

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every field above
     * already holds its default here. getParams must run before initView because each create*View
     * reads the fields it fills.
     */
    init {
        getParams(context, attrs, defStyleAttr, defStyleRes)
        initView()
    }

    /**
     * 获取参数
     */
    private fun getParams(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.XHLTopBar, defStyleAttr, defStyleRes)
        // Any value other than 1 falls back to Standard through TopBarStyle.of.
        mTopBarStyle = TopBarStyle.of(attr.getInt(R.styleable.XHLTopBar_xhl_tb_style, 0))
        mBackBtnImageResourceId = attr.getResourceId(R.styleable.XHLTopBar_xhl_tb_backButtonImageResource, 0)
        // Text sizes are kept in sp, as the defaults and the text views take them; a size given in the layout comes in pixels.
        val sp = context.resources.displayMetrics.scaledDensity
        // getDimension returns pixels, so 42px at scaledDensity 3 becomes 14. With no attribute,
        // the default 14f * sp divides back to exactly 14.
        mCloseTextSize = attr.getDimension(R.styleable.XHLTopBar_xhl_tb_closeTextSize, 14f * sp) / sp
        mCloseTextColor = attr.getColor(R.styleable.XHLTopBar_xhl_tb_closeTextColor, Color.BLACK)
        mTitleText = attr.getString(R.styleable.XHLTopBar_xhl_tb_titleText) ?: ""
        mTitleTextSize = attr.getDimension(R.styleable.XHLTopBar_xhl_tb_titleTextSize, 17f * sp) / sp
        mTitleTextColor = attr.getColor(R.styleable.XHLTopBar_xhl_tb_titleTextColor, Color.BLACK)
        mTitleImageResource = attr.getResourceId(R.styleable.XHLTopBar_xhl_tb_titleImageResource, 0)
        mOperationBtnText = attr.getString(R.styleable.XHLTopBar_xhl_tb_operationButtonText) ?: ""
        mOperationBtnTextSize = attr.getDimension(R.styleable.XHLTopBar_xhl_tb_operationButtonTextSize, 15f * sp) / sp
        mOperationBtnTextColor = attr.getColor(R.styleable.XHLTopBar_xhl_tb_operationButtonTextColor, Color.BLACK)
        mOperationBtnImageResourceId = attr.getResourceId(R.styleable.XHLTopBar_xhl_tb_operationButtonImageResource, R.drawable.icon_top_bar_more)

        // The TypedArray is recycled only after its last read; every value has already been copied
        // into a field.
        attr.recycle()
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        // remove all views
        removeAllViews()

        // Each create* call returns the cached view when it exists, so a rebuild re-adds the same
        // objects with the same ids.
        val viewIds = when (mTopBarStyle) {
            TopBarStyle.Standard -> arrayListOf(createBackView(), createTitleView())
            TopBarStyle.News -> arrayListOf(createBackView(), createCloseView(), createTitleView(), createOperationView())
        }

        viewIds.forEach { id -> addView(id) }

        // Constraints are built after addView because they reference the ids of the views created
        // or reset just above.
        constraint {
            when (mTopBarStyle) {
                TopBarStyle.Standard -> createConstraintForStandard(this)
                TopBarStyle.News -> createConstraintForNews(this)
            }
        }
    }

    /**
     * 创建返回图片按钮
     */
    private fun createBackView(): View {
        // Built once. The listener reads backClickCallback at tap time, so replacing the callback
        // later needs no rebuild.
        if (!this::mIvBack.isInitialized) {
            mIvBack = ImageView(context).apply {
                setId(View.generateViewId())
                setOnClickListener {
                    val result = backClickCallback?.invoke() ?: false
                    if (!result) {
                        (context as? Activity)?.finish()
                    }
                }
            }
        }

        // A 50dp square, 150x150px at density 3, reapplied on every rebuild.
        mIvBack.layoutParams = ConstraintLayout.LayoutParams(ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f))
        mIvBack.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Zero means no attribute was given, so the bundled back icon is used;
        // getBackButtonImageResource applies the same rule.
        mIvBack.setImageResource(if (mBackBtnImageResourceId == 0) R.drawable.icon_back else mBackBtnImageResourceId)

        return mIvBack
    }

    /**
     * 创建关闭按钮
     */
    private fun createCloseView(): View {
        if (!this::mTvClose.isInitialized) {
            mTvClose = TextView(context).apply {
                setId(View.generateViewId())
                setOnClickListener {
                    val result = closeClickCallback?.invoke() ?: false
                    if (!result) {
                        (context as? Activity)?.finish()
                    }
                }
                // Starts hidden; only setCloseButtonVisible shows it.
                visibility = View.GONE
                // Registered once per close view. The title fix runs on the first global layout
                // pass after a News constraint pass in which the close button has a positive
                // width.
                viewTreeObserver.addOnGlobalLayoutListener {
                    if (mShouldFixTitleMargin && mTvClose.width > 0) {
                        // shift title end margin by close button width plus 50dp
                        mShouldFixTitleMargin = false
                        // The start side holds the 50dp back button plus the close button, so an
                        // equal end margin keeps the title centred. At density 3 with a 120px
                        // close button this gives 150 + 120 = 270px.
                        val end = ConvertUtils.dp2px(50f) + mTvClose.width
                        constraint {
                            endToParentEnd(mTitleView.id, end)
                        }
                    }
                }
            }
        }

        mTvClose.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        mTvClose.setTextSize(mCloseTextSize)
        mTvClose.setTextColor(mCloseTextColor)
        mTvClose.setText(R.string.top_bar_close)
        mTvClose.gravity = Gravity.CENTER
        // The sp number is used as pixels here: the default 14 gives 14 / 4 = 3px on each side.
        mTvClose.setPadding((mCloseTextSize / 4).toInt(), 0, (mCloseTextSize / 4).toInt(), 0)

        return mTvClose
    }

    /**
     * 创建标题图片或者文字
     */
    private fun createTitleView(): View {
        // A set URL or resource takes precedence over any title text; each rebuild adds only one
        // of mIvTitle and mTvTitle.
        if (titleIsImage) {
            if (!this::mIvTitle.isInitialized) {
                mIvTitle = ImageView(context)
                mIvTitle.setId(View.generateViewId())
            }
            // MATCH_CONSTRAINT width lets the title fill the space between its start and end
            // anchors.
            mIvTitle.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            mIvTitle.scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (mTitleImageResource != 0) {
                mIvTitle.setImageResource(mTitleImageResource)
            }
            if (mTitleImageUrl.isNotEmpty()) {
                mIvTitle.loadImageUrl(mTitleImageUrl)
            }
            return mIvTitle
        } else {
            if (!this::mTvTitle.isInitialized) {
                mTvTitle = TextView(context)
                mTvTitle.setId(View.generateViewId())
            }
            mTvTitle.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            mTvTitle.textSize = mTitleTextSize
            mTvTitle.setTextColor(mTitleTextColor)
            mTvTitle.text = mTitleText
            mTvTitle.gravity = Gravity.CENTER
            // Single line with an end ellipsis, so a long title is cut within the constrained
            // width rather than wrapping.
            mTvTitle.isSingleLine = true
            mTvTitle.ellipsize = TextUtils.TruncateAt.END
            return mTvTitle
        }
    }

    /**
     * 创建操作按钮
     */
    private fun createOperationView(): View {
        // Text mode applies whenever mOperationBtnText is non-empty.
        if (operationButtonIsImage) {
            if (!this::mIvOperation.isInitialized) {
                mIvOperation = ImageView(context).apply {
                    this.setId(View.generateViewId())
                    setOnClickListener { v ->
                        operationClickCallback?.invoke(v)
                    }
                }
            }
            // 50dp wide, and as tall as its top and bottom constraints allow.
            mIvOperation.layoutParams = ConstraintLayout.LayoutParams(ConvertUtils.dp2px(50f), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            mIvOperation.scaleType = ImageView.ScaleType.CENTER_INSIDE
            mIvOperation.setImageResource(mOperationBtnImageResourceId)
            return mIvOperation
        } else {
            if (!this::mTvOperation.isInitialized) {
                mTvOperation = TextView(context).apply {
                    this.setId(View.generateViewId())
                    setOnClickListener { v ->
                        operationClickCallback?.invoke(v)
                    }
                }
            }
            mTvOperation.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            // Half the sp size is used as pixels: the default 15 gives 7px on each side.
            mTvOperation.setPadding((mOperationBtnTextSize / 2).toInt(), 0, (mOperationBtnTextSize / 2).toInt(), 0)
            mTvOperation.setTextColor(mOperationBtnTextColor)
            mTvOperation.setTextSize(mOperationBtnTextSize)
            mTvOperation.text = mOperationBtnText

            return mTvOperation
        }
    }

    /**
     * 标准栏约束
     */
    private fun createConstraintForStandard(constraintSet: ConstraintSet) {
        // The back button is pinned to the start and centred vertically by its top and bottom
        // anchors.
        constraintSet.startToParentStart(mIvBack.id)
        constraintSet.topToParentTop(mIvBack.id)
        constraintSet.bottomToParentBottom(mIvBack.id)
        constraintSet.startToEnd(mTitleView.id, mIvBack.id)
        // The 50dp end margin matches the back button's width, so the title's free space is
        // symmetric and centred text sits mid-bar.
        constraintSet.endToParentEnd(mTitleView.id, ConvertUtils.dp2px(50f))
        constraintSet.topToParentTop(mTitleView.id)
        constraintSet.bottomToParentBottom(mTitleView.id)
    }

    /**
     * 新闻栏约束
     */
    private fun createConstraintForNews(constraintSet: ConstraintSet) {
        constraintSet.startToParentStart(mIvBack.id)
        constraintSet.topToParentTop(mIvBack.id)
        constraintSet.bottomToParentBottom(mIvBack.id)
        // The close button follows the back button; while GONE it collapses and takes no space.
        constraintSet.startToEnd(mTvClose.id, mIvBack.id)
        constraintSet.topToParentTop(mTvClose.id)
        constraintSet.bottomToParentBottom(mTvClose.id)
        // The title gets half its sp size as a pixel gap on each side (17 / 2 = 8px), between the
        // close and operation views.
        constraintSet.startToEnd(mTitleView.id, mTvClose.id, (mTitleTextSize / 2).toInt())
        constraintSet.endToStart(mTitleView.id, mOperationView.id, (mTitleTextSize / 2).toInt())
        constraintSet.topToParentTop(mTitleView.id)
        constraintSet.bottomToParentBottom(mTitleView.id)
        constraintSet.endToParentEnd(mOperationView.id)
        constraintSet.topToParentTop(mOperationView.id)
        constraintSet.bottomToParentBottom(mOperationView.id)

        // Arms the close button's layout listener so the title margin is recomputed after this
        // rebuild.
        mShouldFixTitleMargin = true
    }

    /**
     * 获取返回图片，未设置时返回默认图片
     */
    fun getBackButtonImageResource(): Int {
        return if (mBackBtnImageResourceId == 0) R.drawable.icon_back else mBackBtnImageResourceId
    }

    /**
     * 设置返回图片
     */
    fun setBackButtonImageResource(@DrawableRes value: Int) {
        // A zero value is ignored and the current image stays; mIvBack exists after construction
        // in both styles.
        if (this::mIvBack.isInitialized && value != 0) {
            mBackBtnImageResourceId = value
            mIvBack.setImageResource(mBackBtnImageResourceId)
        }
    }

    /**
     * 获取是否显示关闭按钮
     */
    fun getCloseButtonVisible(): Boolean {
        // The Standard style never creates the close view, so this reports false there.
        if (!this::mTvClose.isInitialized) {
            return false
        }
        return mTvClose.visibility == View.VISIBLE
    }

    /**
     * 设置是否显示关闭按钮
     */
    fun setCloseButtonVisible(value: Boolean) {
        // Does nothing in the Standard style, where no close view exists.
        if (this::mTvClose.isInitialized) {
            mTvClose.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * 获取标题图片地址
     */
    fun getTitleImageUrl(): String {
        return mTitleImageUrl
    }

    /**
     * 设置标题图片地址
     */
    fun setTitleImageUrl(value: String) {
        mTitleImageUrl = value
        // Clearing the resource keeps the two image sources exclusive, so an empty URL turns the
        // title back into text.
        mTitleImageResource = 0
                // 判断是否现实图片
        if (titleIsImage && this::mIvTitle.isInitialized && mIvTitle.parent === this) {
            mIvTitle.loadImageUrl(mTitleImageUrl)
        }
        // 标题状态切换
        else {
            initView()
        }
    }

    /**
     * 获取标题图片资源
     */
    fun getTitleImageResource(): Int {
        return mTitleImageResource
    }

    /**
     * 设置标题图片资源
     */
    fun setTitleImageResource(@DrawableRes value: Int) {
        mTitleImageResource = value
        mTitleImageUrl = ""
        // Works like setTitleImageUrl: zero with no URL reverts to the text title through
        // initView.
        if (titleIsImage && this::mIvTitle.isInitialized && mIvTitle.parent === this) {
            mIvTitle.setImageResource(mTitleImageResource)
        }
        // 标题状态切换
        else {
            initView()
        }
    }

    /**
     * 获取标题文字
     */
    fun getTitleText(): String {
        return mTitleText
    }

    /**
     * 设置标题文字
     */
    fun setTitleText(value: String) {
        // The text is stored even while an image title is shown. It appears once both image
        // sources are cleared and the bar rebuilds with the text view.
        mTitleText = value
        // 判断是否显示为图片
        if (titleIsImage) {
            // 标题状态切换
            initView()
        } else {
            // mTvTitle exists here: a text title was built either at construction or by the
            // rebuild that cleared the image.
            mTvTitle.text = getTitleText()
        }
    }

    /**
     * 获取标题文字大小
     */
    fun getTitleTextSize(): Float {
        return mTitleTextSize
    }

    /**
     * 设置标题文字大小
     */
    fun setTitleTextSize(value: Float) {
        // Values are in sp, like the attribute-derived size; zero or negative values are ignored.
        if (value > 0) {
            mTitleTextSize = value
            if (this::mTvTitle.isInitialized) {
                mTvTitle.textSize = mTitleTextSize
            }
        }
    }

    /**
     * 获取标题文字颜色
     */
    fun getTitleTextColor(): Int {
        return mTitleTextColor
    }

    /**
     * 设置标题文字颜色
     */
    fun setTitleTextColor(value: Int) {
        mTitleTextColor = value
        // The colour is kept while an image title is shown, and createTitleView applies it when
        // the text view is next rebuilt.
        if (this::mTvTitle.isInitialized) {
            mTvTitle.setTextColor(mTitleTextColor)
        }
    }

    /**
     * 设置操作按钮文字
     */
    fun setOperationButtonText(id: Int) {
        // Resolves a string resource and defers to the String overload.
        setOperationButtonText(context.getString(id))
    }

    /**
     * 获取操作按钮文字
     */
    fun getOperationButtonText(): String {
        return mOperationBtnText
    }

    /**
     * 设置操作按钮文字
     */
    fun setOperationButtonText(value: String) {
        // Returns early on equal text, so an unchanged value never triggers a rebuild.
        if (mOperationBtnText == value) {
            return
        }

        // Going from empty to non-empty text, or back, flips operationButtonIsImage, so a rebuild
        // must swap the views. For example, "" to "Share" replaces the image button with a text
        // button.
        if (mOperationBtnText.isEmpty() || value.isEmpty()) {
            mOperationBtnText = value
            initView()
        } else {
            mOperationBtnText = value
            // In the Standard style no operation view exists, so only the stored text changes.
            if (this::mTvOperation.isInitialized) {
                mTvOperation.text = value
            }
        }
    }

    /**
     * 获取操作按钮文字大小
     */
    fun getOperationButtonTextSize(): Float {
        return mOperationBtnTextSize
    }

    /**
     * 设置操作按钮文字大小
     */
    fun setOperationButtonTextSize(value: Float) {
        // An sp value; non-positive sizes are ignored.
        if (value > 0) {
            mOperationBtnTextSize = value
            if (this::mTvOperation.isInitialized) {
                mTvOperation.textSize = mOperationBtnTextSize
            }
        }
    }

    /**
     * 获取操作按钮文字颜色
     */
    fun getOperationButtonTextColor(): Int {
        return mOperationBtnTextColor
    }

    /**
     * 设置操作按钮文字颜色
     */
    fun setOperationButtonTextColor(value: Int) {
        mOperationBtnTextColor = value
        if (this::mTvOperation.isInitialized) {
            mTvOperation.setTextColor(mOperationBtnTextColor)
        }
    }

    /**
     * 获取操作按钮图片
     */
    fun getOperationButtonImage(): Int {
        return mOperationBtnImageResourceId
    }

    /**
     * 设置操作按钮图片
     */
    fun setOperationButtonImage(@DrawableRes value: Int) {
        // Non-empty text currently selects text mode, so clearing the text and rebuilding shows
        // the image button.
        if (mOperationBtnText.isNotEmpty()) {
            mOperationBtnImageResourceId = value
            mOperationBtnText = ""
            initView()
        } else {
            mOperationBtnImageResourceId = value
            if (this::mIvOperation.isInitialized) {
                mIvOperation.setImageResource(value)
            }
        }
    }

    /**
     * value matches the xhl_tb_style attribute: 0 for Standard, 1 for News.
     */
    sealed class TopBarStyle(val value: Int = 0) {
        // 标准
        object Standard : TopBarStyle(0)

        // 新闻
        object News : TopBarStyle(1)

        companion object {
            @JvmStatic
            fun of(value: Int): TopBarStyle {
                // Unknown values map to Standard, the same as the attribute default 0.
                return when (value) {
                    1 -> News
                    0 -> Standard
                    else -> Standard
                }
            }
        }
    }
}
