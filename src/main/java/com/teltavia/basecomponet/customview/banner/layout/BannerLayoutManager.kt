/*
 * Lays out adapter items in one horizontal row, each item centred vertically and placed around a
 * virtual x coordinate. When the items do not fill the stage, the row is extended with wrapped
 * positions, so item 0 follows the last item. onLayoutChildren picks an anchor from a pending
 * scroll request, the child whose virtual center is nearest 0, or position 0, and fills from it.
 * scrollBy fills the side coming into view, recycles the side going out, shifts the children, and
 * then rescales and repacks them through the transform listener. The shared LayoutState cursor is
 * what fill and layoutChunk advance, and AnchorInfo carries the start point of each pass. A nested
 * snap helper, attached in onAttachedToWindow, chooses settle targets and lets an idle scroll
 * report the snapped position.
 */
package com.teltavia.basecomponet.customview.banner.layout

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.view.View

import com.teltavia.basecomponet.customview.banner.callback.OnScrollListener
import com.teltavia.basecomponet.customview.banner.transform.LinearViewTransformListener
import com.teltavia.basecomponet.customview.banner.transform.ViewTransformListener
import com.teltavia.basecomponet.customview.recycleview.layoutmanager.VirtualCoordinateLayoutManager
import kotlin.math.abs
import kotlin.math.min

/**
 * Takes separate horizontal and vertical scales and target sizes for items away from the center,
 * plus optional listeners. A null transform listener is later replaced by a linear one built from
 * the calibrated scales. Implementing ScrollVectorProvider lets LinearSmoothScroller ask which way
 * to move toward a target position.
 */
open class BannerLayoutManager(
    unselectedScaleX: Float = 1F,
    unselectedScaleY: Float = 1F,
    itemSpace: Int = 0,
    unselectedItemWidth: Float = 0F,
    unselectedItemHeight: Float = 0F,
    onScrollListener: OnScrollListener? = null,
    customViewTransformListener: ViewTransformListener? = null

) : VirtualCoordinateLayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Anchor for the current layout pass; cleared at the start of each onLayoutChildren and again
     * in onLayoutCompleted.
     */
    private val mAnchorInfo: AnchorInfo by lazy {
        AnchorInfo()
    }

    /**
     * Single cursor shared by fill, layoutChunk and recycleByLayoutState; the update methods below
     * set the fields fill depends on before it is called.
     */
    private val mLayoutState: LayoutState by lazy {
        LayoutState()
    }

    /**
     * Reset before each layoutChunk call; fill reads its mConsumed to move the cursor and shrink
     * the budget.
     */
    private val mLayoutChunkResult: LayoutChunkResult by lazy {
        LayoutChunkResult()
    }

    /**
     * Built on first use, either when the view attaches to a window or on the first idle scroll
     * state; as an inner class it reads this manager's children directly.
     */
    private val mSnapHelper: BannerSnapHelper by lazy {
        BannerSnapHelper()
    }

    /**
     * 未选中的 Item 的横向缩放比例
     */
    private var mUnselectedItemScaleX: Float = unselectedScaleX

    /**
     * 未选中的 Item 的纵向缩放比例
     */
    private var mUnselectedItemScaleY: Float = unselectedScaleY

    /**
     * Item 的间距
     */
    private var mItemSpace: Int = itemSpace

    /**
     * Target width in pixels for an item away from the center. A value of 0 or less sets no width
     * target, and recalibrateScaleBySizeSettled then relies on the height target or the configured
     * scale.
     */
    private var mUnselectedItemWidth: Float = unselectedItemWidth

    /**
     * Target height in pixels for an item away from the center; a value of 0 or less sets no
     * height target.
     */
    private var mUnselectedItemHeight: Float = unselectedItemHeight

    /**
     * 是否允许横向滚动
     */
    private var mScrollable: Boolean = true

    /**
     * Position recorded by scrollToPosition, read by updateAnchorFromPendingData and cleared in
     * onLayoutCompleted; NO_POSITION means no request is pending.
     */
    private var mPendingScrollPosition: Int = RecyclerView.NO_POSITION

    /**
     * Int.MIN_VALUE means no offset was given, and the requested item is then anchored at virtual
     * coordinate 0.
     */
    private var mPendingScrollOffset: Int = Int.MIN_VALUE

    /**
     * Item count seen by the last non-empty layout, -1 before that; computeScrollVectorForPosition
     * uses it to recognise a wrap from the last item to item 0.
     */
    private var mAdapterItemCount: Int = -1

    /**
     * Left uninitialized when no listener is given; each use in onScrollStateChanged checks
     * isInitialized first.
     */
    private lateinit var mOnScrollListener: OnScrollListener

    /**
     * Item 转换监听器
     */
    private lateinit var mViewTransformListener: ViewTransformListener

    /**
     * 当所有 View 居中时的宽高（已通过计算）
     */
    private var mOriginWidth = 0

    /**
     * Decorated height of the reference child, recorded together with mOriginWidth.
     */
    private var mOriginHeight = 0

    /**
     * 是否是 Item 效率低的模式
     */
    private var mIsItemInefficient = false

    /**
     * 已经计算好变换参数
     */
    private var mTransformParamsCalculated = false

    /**
     * Set once the scales have been adjusted from a measured child; checkIfScrollEnabled clears it
     * so that the next calibration can run again.
     */
    private var mScaleCalibrated = false

    /**
     * 页面宽度
     */
    private var mStageWidth = 0

    /**
     * Only non-null listeners are stored, so the lateinit fields stay uninitialized otherwise and
     * the isInitialized checks elsewhere can tell the two cases apart.
     */
    init {
        onScrollListener?.also {
            mOnScrollListener = it
        }
        customViewTransformListener?.also {
            mViewTransformListener = it
        }
    }

    /**
     * Uses one scale and one size for both axes and no custom transform listener; for example,
     * unselectedScale 0.8F gives both scaleX and scaleY 0.8F.
     */
    constructor(
        unselectedScale: Float = 1F,
        itemSpace: Int = 0,
        unselectedItemSize: Float = 0F,
        onScrollListener: OnScrollListener? = null
    ) : this(
        unselectedScale,
        unselectedScale,
        itemSpace,
        unselectedItemSize,
        unselectedItemSize,
        onScrollListener
    )

    /**
     * Children default to wrap-content in both directions, so each item's own measured width
     * decides how much row space layoutChunk consumes for it.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * checkIfScrollEnabled sets mScrollable and turns horizontal scrolling off when the row leaves
     * a gap on both sides.
     */
    override fun canScrollHorizontally(): Boolean = mScrollable

    /**
     * With auto-measure, RecyclerView runs the layout to measure wrap-content sizes, so
     * onLayoutChildren can also run during measuring.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

    /**
     * Returning false skips the visibility check in updateAnchorFromChildren and makes
     * layoutForPredictiveAnimations return at once.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {

        // 当 item 为0时，移除所有 view 并返回
        if (state.itemCount == 0) {
            // Nothing to lay out. Clearing leaves childCount at 0, so the next non-empty pass
            // resets mOriginWidth and mIsItemInefficient.
            removeAndRecycleAllViews(recycler)
            return
        }

        // 更新 item 总数
        mAdapterItemCount = state.itemCount

        // item 变化前的 child 数量
        val childCountBefore = childCount

        // A pass that starts with no children forgets the previously measured item width, so
        // mStageWidth below is taken from the current width.
        if (childCountBefore == 0) mOriginWidth = 0
        // Also allows wrap-around filling again, which an earlier pass may have switched off.
        if (childCountBefore == 0) mIsItemInefficient = false

        // Holds the child count before the views are scrapped. checkIfScrollEnabled treats a value
        // of 0 here, followed by children after the fill, as the first populated layout.
        val lastFirstVisiblePosition = getChildCount()

        // Reset sets mLayoutFromEnd to false and mExtraSpace to 0; updateAnchorInfoForLayout then
        // fills in the position and coordinate.
        mAnchorInfo.reset()

        // Must run before the children are scrapped, because the second choice of anchor is read
        // from the attached child nearest the center.
        updateAnchorInfoForLayout(state)

        // The detached views stay in the scrap and are handed back by getViewForPosition during
        // fill.
        detachAndScrapAttachedViews(recycler)

        // The stage width changes only when no item width is known or the new width is at least
        // one item wide. For example, with a 600 px item, a width of 500 keeps the old stage and
        // origin, while a width of 1080 becomes the new stage.
        if (mOriginWidth <= 0) {
            mStageWidth = width
        } else {
            if (width >= mOriginWidth) mStageWidth = width
        }

        var startOffset: Int
        var endOffset: Int
        // Nothing in this class sets mLayoutFromEnd to true, so the fill-to-end branch is the one
        // taken here.
        if (mAnchorInfo.mLayoutFromEnd) {
            updateLayoutStateToFillStart(mAnchorInfo.mPosition, mAnchorInfo.mBaseCoordinate)
            fill(recycler, state)
            // After filling leftwards, the row's end is the last child's decorated end.
            endOffset = updateOffsetByLayoutDirection(1)
            startOffset = updateOffsetByLayoutState()
        } else {
            // Fills rightwards from the anchor's coordinate, with the width minus that coordinate
            // as the budget; for example, width 1080 and anchor 0 give a budget of 1080.
            updateLayoutStateToFillEnd(mAnchorInfo.mPosition, mAnchorInfo.mBaseCoordinate)
            fill(recycler, state)
            // startOffset is the first child's decorated start and endOffset is the last child's
            // decorated end.
            startOffset = updateOffsetByLayoutDirection(-1)
            endOffset = updateOffsetByLayoutState()
        }

        // Adapter positions of the first and last children, used to tell whether every item is
        // already placed once.
        val (firstLayoutPosition, lastLayoutPosition) = getLayoutPositionRange(state)

        // True when the children run from position 0 to the last position.
        val notOverFillRender =
            firstLayoutPosition == 0 && lastLayoutPosition == state.itemCount - 1

        val fillRenderEnable = !notOverFillRender && childCount > 0

        // The row already covers the stage from 0 to mStageWidth while wrap filling is still
        // allowed.
        val overFillRenderEnable =
            (!mIsItemInefficient && startOffset <= 0 && endOffset >= mStageWidth)

        if (fillRenderEnable) {
            // In inefficient mode the right edge is not extended once the last item is showing, so
            // no item is repeated.
            val tailRender = mIsItemInefficient && lastLayoutPosition == state.itemCount - 1
            if (!tailRender) {
                // Each round appends the wrapped position after the last child until the right
                // edge reaches the stage width. The loop stops early when the edge does not move,
                // so a fill that places nothing cannot loop forever.
                while (endOffset < mStageWidth) {
                    mLayoutState.mLayoutDirection = LayoutState.LAYOUT_END
                    updateLayoutStateInfinity(state)
                    fill(recycler, state)
                    val newEndOffset = updateOffsetByLayoutState()
                    if (newEndOffset == endOffset) break
                    endOffset = newEndOffset
                }
            }

            // Same rule on the left: in inefficient mode, position 0 at the left edge stops any
            // extension.
            val headRender = mIsItemInefficient && firstLayoutPosition == 0
            if (!headRender) {
                // Prepends the wrapped position before the first child until the left edge reaches
                // 0, stopping when the edge no longer moves.
                while (startOffset > 0) {
                    mLayoutState.mLayoutDirection = LayoutState.LAYOUT_START
                    updateLayoutStateInfinity(state)
                    fill(recycler, state)
                    val newStartOffset = updateOffsetByLayoutState()
                    if (newStartOffset == startOffset) break
                    startOffset = newStartOffset
                }
            }

        } else if (!overFillRenderEnable) {
            // 所有 item 都已布局但未铺满页面
            mIsItemInefficient = true
        }

        // Called with the final edges, but returns at once while predictive animations are
        // unsupported.
        layoutForPredictiveAnimations(recycler, state, startOffset, endOffset)

        // Passes the child count from before the scrap and the child count after the fill.
        checkIfScrollEnabled(lastFirstVisiblePosition, childCount, startOffset, endOffset)
    }

    /**
     * 如果需要的话，变换 Item 样式
     *
     * @param startOffset startOffset
     * @param endOffset   endOffset
     */
    private fun checkIfScrollEnabled(
        lastFirstVisiblePosition: Int,
        firstVisiblePosition: Int,
        startOffset: Int,
        endOffset: Int
    ) {
        // Only the first populated layout, where the row goes from no children to some,
        // recalibrates the scale and recomputes the transform range; later passes just reapply the
        // transform.
        if (lastFirstVisiblePosition == 0 && firstVisiblePosition > 0) {
            mTransformParamsCalculated = false
            mScaleCalibrated = false

            // 重新计算缩放系数
            recalibrateScaleBySizeSettled()

            // 计算变换参数
            calculateTransformParams()

            // Scrolling is turned off when both sides show gaps. For example, children spanning
            // 100 to 900 in a 1080 px view give startOffset 100 > 0 and endOffset 900 < 1080, so
            // mScrollable becomes false.
            mScrollable = !(startOffset > 0 && endOffset < width)
            return
        }

        // Until calculateTransformParams has succeeded there is no range to apply.
        if (!mTransformParamsCalculated) return

        notifyScrollOffsetChanged()
    }

    /**
     * 根据实际子 View 尺寸反算缩放比例
     */
    private fun recalibrateScaleBySizeSettled() {
        // no children
        if (childCount == 0) return
        // Calibrates once per cycle, using the child whose virtual center is nearest 0 as the
        // measured reference.
        if (!mScaleCalibrated) {
            findReferenceChildClosestToCenter()?.apply {
                // 计算缩放比例
                val layoutScaleX = decoratedMeasuredWidth(this).let {
                    // A target width becomes a scale relative to the measured width; for example,
                    // a target of 240 over a measured 300 gives 0.8. Without a target the result
                    // is -1, meaning unset.
                    if (mUnselectedItemWidth > 0) mUnselectedItemWidth / it.toFloat() else -1F
                }

                val layoutScaleY = decoratedMeasuredHeight(this).let {
                    if (mUnselectedItemHeight > 0) mUnselectedItemHeight / it.toFloat() else -1F
                }

                // The configured scale acts as an upper bound: min keeps the smaller value, so 0.8
                // from the size and 0.9 configured give 0.8. When neither axis has a target, the
                // configured scales stay as they are.
                if (layoutScaleX > 0 && layoutScaleY > 0) {
                    mUnselectedItemScaleX = min(layoutScaleX, mUnselectedItemScaleX)
                    mUnselectedItemScaleY = min(layoutScaleY, mUnselectedItemScaleY)
                } else if (layoutScaleX <= 0 && layoutScaleY > 0) {
                    mUnselectedItemScaleY = min(layoutScaleY, mUnselectedItemScaleY)
                    mUnselectedItemScaleX = mUnselectedItemScaleY
                } else if (layoutScaleX > 0 && layoutScaleY <= 0) {
                    mUnselectedItemScaleX = min(layoutScaleX, mUnselectedItemScaleX)
                    mUnselectedItemScaleY = mUnselectedItemScaleX
                }

                // Without a custom listener, a linear one is built from the calibrated scales. It
                // is created only here, so no transform runs before the first calibration.
                if (!::mViewTransformListener.isInitialized) {
                    mViewTransformListener = LinearViewTransformListener(
                        mUnselectedItemScaleX,
                        mUnselectedItemScaleY
                    )
                }

                mScaleCalibrated = true
            }
        }
    }

    /**
     * 计算所有 item 横向位移范围
     */
    private fun calculateTransformParams() {
        if (!::mViewTransformListener.isInitialized) return

        if (childCount == 0) return

        // The range is computed once and recomputed only after checkIfScrollEnabled clears the
        // flag.
        if (mTransformParamsCalculated) return

        // 显示效果无变化不需要处理
        if (mUnselectedItemScaleX >= 1 && mUnselectedItemScaleY >= 1) {
            return
        }

        findReferenceChildClosestToCenter()?.also {

            val centerCoordinate = decoratedVirtualCenterX(it)

            // xMax lies past the reference's right edge by one item space plus half a scaled
            // neighbour, which is the next item's center. For example, an end at 150, space 20,
            // width 300 and scale 0.8 give 150 + 20 + 120 = 290.
            val xMax = decoratedVirtualEndX(it) +
                    mItemSpace +
                    decoratedMeasuredWidth(it) * mUnselectedItemScaleX / 2F

            // The range is symmetric around virtual 0, so the example gives -290 to 290.
            val xMin = -xMax

            // 记录当所有 item 都被居中时的宽高
            mOriginWidth = decoratedMeasuredWidth(it)
            mOriginHeight = decoratedMeasuredHeight(it)
            // Hands the listener the range and the reference's current virtual center.
            mViewTransformListener.onFirstLayout(
                xMin.toInt(),
                centerCoordinate,
                xMax.toInt()
            )
            mTransformParamsCalculated = true

        }
    }

    /**
     * 滑动的时候通知变化
     */
    private fun notifyScrollOffsetChanged() {
        if (!::mViewTransformListener.isInitialized) return

        if (childCount == 0) return

        if (!mTransformParamsCalculated) return

        // 显示效果无变化不需要处理
        if (mUnselectedItemScaleX >= 1 && mUnselectedItemScaleY >= 1) {
            return
        }

        findReferenceChildClosestToCenter()?.also {

            // Neighbours are walked outward from this index: higher indices to the right, lower
            // ones to the left.
            val centerIndex = indexInLayout(it)

            // getScale is called with the child's virtual center; every call in this class passes
            // 1F as the second argument.
            val (currentScaleX, currentScaleY) = mViewTransformListener
                .getScale(
                    decoratedVirtualCenterX(it),
                    1F
                )

            var scaleY = currentScaleY
            var scaleX = currentScaleX

            // A child exactly at virtual 0 is drawn unscaled, whatever the listener returns.
            if (decoratedVirtualCenterX(it) == 0) {
                scaleX = 1f
                scaleY = 1f
            }

            // Width lost to scaling; for example, a 300 px item at 0.8 loses 60, which is 30 on
            // each side.
            val currentNegativeItemOffset = (mOriginWidth * (1 - scaleX))

            it.scaleX = scaleX
            it.scaleY = scaleY

            // The scaled reference's visible right edge, from which the right-hand neighbours are
            // packed.
            val currentEndVirtualX =
                decoratedVirtualEndX(it) - currentNegativeItemOffset / 2F

            var endVirtualX = currentEndVirtualX
            var lastDistance: Float

            var i = centerIndex + 1
            if (i in 0 until childCount) {
                if (i < childCount) {
                    for (j in i until childCount) {
                        getChildAt(j)?.apply {

                            val (currentScale, currentScaleYOfChild) = mViewTransformListener
                                .getScale(
                                    decoratedVirtualCenterX(this),
                                    1F
                                )
                            lastDistance = decoratedVirtualCenterX(this).toFloat()

                            val currentEndVirtualUnitWidth =
                                currentScale * mOriginWidth.toFloat()

                            this.scaleX = currentScale
                            this.scaleY = currentScaleYOfChild

                            // Shift that puts this child's center at the packing edge plus the
                            // item space plus half its scaled width. For example, edge 120, space
                            // 20 and scaled width 240 place the center at 260, so a child centered
                            // at 320 moves by -60.
                            val offsetX =
                                endVirtualX + mItemSpace + currentEndVirtualUnitWidth / 2F - lastDistance

                            // Moves the packing edge past this child and its gap, ready for the
                            // next neighbour.
                            endVirtualX += currentEndVirtualUnitWidth + mItemSpace

                            // Float.toInt truncates toward zero, so fractional shifts are dropped.
                            offsetLeftAndRight(offsetX.toInt())

                        }
                    }
                }
            }

            i = centerIndex - 1
            if (i in 0 until childCount) {
                // Left-hand neighbours are packed leftwards from the scaled reference's visible
                // left edge, mirroring the right-hand walk.
                endVirtualX = decoratedVirtualStartX(it) + currentNegativeItemOffset / 2F
                var j = i
                while (j >= 0) {
                    getChildAt(j)?.apply {

                        val (currentScale, currentScaleYOfChild) = mViewTransformListener
                            .getScale(
                                decoratedVirtualCenterX(this),
                                1F
                            )
                        lastDistance = decoratedVirtualCenterX(this).toFloat()

                        val currentEndVirtualUnitWidth =
                            currentScale * mOriginWidth.toFloat()

                        this.scaleX = currentScale
                        this.scaleY = currentScaleYOfChild

                        // Mirror of the right side: the child's center goes one item space plus
                        // half its scaled width to the left of the edge.
                        val offsetX =
                            endVirtualX - mItemSpace - currentEndVirtualUnitWidth / 2F - lastDistance

                        // Moves the packing edge leftwards past this child and its gap.
                        endVirtualX -= currentEndVirtualUnitWidth + mItemSpace

                        offsetLeftAndRight(offsetX.toInt())
                    }
                    j--
                }
            }
        }
    }

    /**
     * Anchor priority is the pending scroll request, then the child nearest the center, then
     * position 0 at virtual 0. One of the three always sets both position and coordinate.
     */
    private fun updateAnchorInfoForLayout(
        state: RecyclerView.State
    ) {
        if (updateAnchorFromPendingData(state)) {
            return
        }
        if (updateAnchorFromChildren(state)) {
            return
        }
        mAnchorInfo.mBaseCoordinate = 0
        mAnchorInfo.mPosition = 0
    }

    private fun updateAnchorFromPendingData(
        state: RecyclerView.State
    ): Boolean {
        // Pre-layout passes ignore pending requests.
        if (state.isPreLayout) {
            return false
        }
        if (mPendingScrollPosition == RecyclerView.NO_POSITION) {
            return false
        }

        // Positions below 0 or above itemCount are dropped along with their offset, and the
        // children or the default then supply the anchor.
        if (mPendingScrollPosition < 0 || mPendingScrollPosition > state.itemCount) {
            mPendingScrollPosition = RecyclerView.NO_POSITION
            mPendingScrollOffset = Int.MIN_VALUE
            // 位置无效，交给后续的锚点处理
            return false
        }

        mAnchorInfo.mPosition = mPendingScrollPosition

        // Without an explicit offset, the requested item is centered at virtual 0.
        if (mPendingScrollOffset == Int.MIN_VALUE) {
            mAnchorInfo.mBaseCoordinate = 0

            return true
        } else {
            // 恢复具体位置
            mAnchorInfo.mBaseCoordinate = mPendingScrollOffset
        }

        return true
    }

    private fun updateAnchorFromChildren(
        state: RecyclerView.State
    ): Boolean {
        // 没有子节点
        if (childCount == 0) {
            return false
        }
        findReferenceChildClosestToCenter()?.also {

            // When the width has changed but is still at least one item wide, the anchor is
            // corrected by half the change. For example, stage 1080 and width 1000 give a delta of
            // 80, so 40 is subtracted from the anchor coordinate.
            val deltaWidth =
                if (mStageWidth > 0 &&
                    width > 0 &&
                    width != mStageWidth &&
                    mOriginWidth > 0 &&
                    width >= mOriginWidth
                ) {
                    mStageWidth - width
                } else {
                    0
                }

            // Anchors the pass on the reference child's adapter position and its corrected virtual
            // center.
            mAnchorInfo.assign(
                decoratedVirtualCenterX(it) - deltaWidth / 2,
                getPosition(it)
            )

            // 处于动画中 并且在页面中 Invisible, 使用默认定位
            if (!state.isPreLayout && supportsPredictiveItemAnimations()) {
                if (getInvisibleInDisplayArea(it)) {
                    // 使用默认的位置显示
                    mAnchorInfo.mBaseCoordinate = 0
                }
            }

            return true
        }

        return false
    }

    /**
     * Prepares the cursor for a scroll of absDx pixels, starting just past the edge child on the
     * side coming into view. Nothing changes when there are no children.
     */
    private fun updateLayoutState(absDx: Int) {
        getChildAt(0)?.also {
            getChildAt(childCount - 1)?.also {

                val scrollingOffsetX: Int
                val child: View?
                if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {

                    child = getChildAt(0)

                    mLayoutState.let {
                        // 获取第一个条目的position
                        it.mPosition =
                            getPosition(child!!) + mLayoutState.mLayoutDirection

                        // 标记首个条目起始边界和虚拟坐标

                        it.mActualStartOffset = decoratedStart(child)

                        it.mVirtualOffset =
                            decoratedVirtualStartX(child) -
                                    decoratedMeasuredWidth(child) / 2

                    }
                    // 负的表示当前的item在屏幕中的位置
                    scrollingOffsetX =
                        -decoratedStart(child)

                } else {
                    child = getChildAt(childCount - 1)

                    mLayoutState.let {
                        // 获取最后一个条目的 position
                        it.mPosition = getPosition(child!!) + mLayoutState.mLayoutDirection

                        // 标记最后一个条目的结束坐标和虚拟坐标

                        it.mActualStartOffset = decoratedEnd(child)

                        it.mVirtualOffset =
                            decoratedVirtualEndX(child) +
                                    decoratedMeasuredWidth(child) / 2
                    }

                    // Overhang of the last child beyond the right edge.
                    scrollingOffsetX =
                        decoratedEnd(child) - width
                }

                // 开始/结束坐标偏移 (起始坐标从哪里开始，结束坐标到哪里结束才有可能滚动)
                mLayoutState.mAvailable = absDx - scrollingOffsetX
                // Used as the recycle limit, so fill releases views that the scroll pushes past
                // the opposite edge.
                mLayoutState.mScrollingOffsetX = scrollingOffsetX

            }
        }
    }

    /**
     * Prepares the cursor to add a wrapped position beyond the current edge child during
     * onLayoutChildren. Position 0 is preceded by the last item, and the last item is followed by
     * position 0.
     */
    private fun updateLayoutStateInfinity(state: RecyclerView.State) {

        getChildAt(0)?.also {
            getChildAt(childCount - 1)?.also {

                val first = getChildAt(0)
                val last = getChildAt(childCount - 1)
                val firstPosition: Int = getPosition(first!!)
                val lastPosition: Int = getPosition(last!!)

                if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {

                    // The budget is the gap between the left edge and the first child; a first
                    // child starting at 120 gives 120.
                    mLayoutState.mAvailable =
                        decoratedStart(first)

                    mLayoutState.mActualStartOffset =
                        decoratedStart(first)

                    mLayoutState.mVirtualOffset =
                        decoratedVirtualStartX(first) -
                                decoratedMeasuredWidth(first) / 2

                    mLayoutState.mPosition = if (firstPosition == 0) {
                        state.itemCount - 1
                    } else {
                        firstPosition - 1
                    }

                } else {

                    // The budget is the gap between the last child's end and the right edge.
                    mLayoutState.mAvailable =
                        width - decoratedEnd(last)

                    mLayoutState.mActualStartOffset =
                        decoratedEnd(last)

                    mLayoutState.mVirtualOffset =
                        decoratedVirtualEndX(last) +
                                decoratedMeasuredWidth(last) / 2

                    mLayoutState.mPosition = if (lastPosition == state.itemCount - 1) {
                        0
                    } else {
                        lastPosition + 1
                    }

                }
                // Int.MIN_VALUE turns recycling off in fill for these extension rounds.
                mLayoutState.mScrollingOffsetX = Int.MIN_VALUE
                mLayoutState.mCalibratedOffset = Int.MIN_VALUE
            }
        }
    }

    /**
     * Gives the first child's start for LAYOUT_START and the last child's end otherwise, or 0 when
     * there are no children.
     */
    private fun updateOffsetByLayoutDirection(direction: Int): Int = getChildAt(0)?.let { first ->
        getChildAt(childCount - 1)?.let { last ->
            if (direction == LayoutState.LAYOUT_START) decoratedStart(first) else decoratedEnd(last)
        } ?: width
    } ?: 0

    private fun updateOffsetByLayoutState(): Int =
        updateOffsetByLayoutDirection(mLayoutState.mLayoutDirection)

    /**
     * 滚动时根据不同的 [layoutDirection] 来更新
     */
    private fun updateLayoutStateInfinityWhenScroll(
        offset: Int,
        state: RecyclerView.State
    ) {
        val first = getChildAt(0)
        val last = getChildAt(childCount - 1)

        if (first == null || last == null) return

        // When a scroll runs past the adapter ends, the cursor restarts at the last item when
        // moving left, or at item 0 when moving right, so the row continues by wrapping.
        if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {

            mLayoutState.mPosition = state.itemCount - 1
            mLayoutState.mActualStartOffset = decoratedStart(first)
            mLayoutState.mVirtualOffset = decoratedVirtualStartX(first) -
                    decoratedMeasuredWidth(first) / 2

        } else {

            mLayoutState.mPosition = 0
            mLayoutState.mActualStartOffset = decoratedStart(first)
            mLayoutState.mVirtualOffset = decoratedVirtualEndX(last) +
                    decoratedMeasuredWidth(last) / 2

        }

        // The whole scroll distance becomes the budget, and recycling is off for this fill.
        mLayoutState.mAvailable = offset
        mLayoutState.mScrollingOffsetX = Int.MIN_VALUE
        mLayoutState.mCalibratedOffset = Int.MIN_VALUE
    }

    /**
     * Resets the cursor to lay out leftwards from itemPosition at the given virtual coordinate,
     * using that coordinate as the budget.
     */
    private fun updateLayoutStateToFillStart(itemPosition: Int, offset: Int) {
        mLayoutState.apply {
            mPosition = itemPosition

            mAvailable = offset

            mVirtualOffset = offset

            mActualStartOffset = offset
            mActualEndOffset = offset

            mLayoutDirection = LayoutState.LAYOUT_START

            mScrollingOffsetX = Int.MIN_VALUE
            mCalibratedOffset = Int.MIN_VALUE

            // Makes layoutChunk place the first view of the sequence without a leading item space.
            mSequenceFirst = true
        }
    }

    private fun updateLayoutStateToFillEnd(itemPosition: Int, offset: Int) {
        mLayoutState.apply {
            mPosition = itemPosition
            // The budget is the width minus the start coordinate.
            mAvailable = width - offset

            mVirtualOffset = offset

            mActualStartOffset = offset
            mActualEndOffset = offset

            mLayoutDirection = LayoutState.LAYOUT_END

            mScrollingOffsetX = Int.MIN_VALUE
            mCalibratedOffset = Int.MIN_VALUE

            mSequenceFirst = true
        }
    }

    /**
     * With no children it reports the full range 0 to itemCount - 1, which onLayoutChildren reads
     * as every item already placed.
     */
    private fun getLayoutPositionRange(state: RecyclerView.State): Pair<Int, Int> {
        return getChildAt(0)?.let { first ->
            getChildAt(childCount - 1)?.let { last ->
                Pair(getPosition(first), getPosition(last))
            } ?: Pair(0, state.itemCount - 1)
        } ?: Pair(0, state.itemCount - 1)
    }

    /**
     * Virtual center of the edge child in the layout direction. In inefficient mode scrollBy
     * accepts only moves smaller than its magnitude; for example, a last child centered at 200
     * allows moves under 200.
     */
    private fun getExtraAvailableSpace(): Int = getChildAt(0)?.let { first ->
        getChildAt(childCount - 1)?.let { last ->
            if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_END) {
                decoratedVirtualCenterX(last)
            } else {
                decoratedVirtualCenterX(first)
            }
        }
    } ?: 0

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        return scrollBy(dx, recycler, state)
    }

    private fun scrollBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {

        // No children or no movement means nothing is consumed.
        if (childCount == 0 || dx == 0) {
            return 0
        }

        // Recycling is on for scroll fills; no code in this class turns it off.
        mLayoutState.mShouldRecycle = true

        // dx is nonzero here, so a negative dx reveals the left side and a positive dx reveals the
        // right side.
        mLayoutState.mLayoutDirection =
            if (dx <= 0) LayoutState.LAYOUT_START else LayoutState.LAYOUT_END

        val absDx = abs(dx)

        updateLayoutState(absDx)

        // The consumable distance is the overhang, read before fill runs, plus the pixels fill
        // adds. For example, a 50 px overhang and one new 320 px chunk give 370.
        var consumeOffset = mLayoutState.mScrollingOffsetX + fill(recycler, state)

        consumeOffset = when {
            mIsItemInefficient -> {
                // In inefficient mode the scroll is accepted whole only when smaller than the edge
                // child's center distance, and otherwise rejected with 0.
                if (absDx < abs(getExtraAvailableSpace())) absDx else 0
            }
            // 超过了最后一个位置
            consumeOffset <= 0 || mLayoutState.mPosition == state.itemCount || mLayoutState.mPosition == RecyclerView.NO_POSITION -> {
                // The fill ran past an adapter end or added nothing. The cursor restarts at the
                // wrapped position with the full distance as budget, and the whole distance is
                // consumed.
                updateLayoutStateInfinityWhenScroll(absDx, state)
                fill(recycler, state)
                absDx
            }
            else -> consumeOffset
        }

        // When less than requested was consumed, the direction sign is restored; for example, dx
        // -80 with 30 consumed returns -30.
        val snapConsumeOffset = if (absDx > consumeOffset) {
            mLayoutState.mLayoutDirection * consumeOffset
        } else {
            dx
        }

        // Children move opposite to the scroll distance, as RecyclerView expects.
        offsetChildrenHorizontal(-snapConsumeOffset)

        // Rescales and repacks the children for their new centers after every scroll step.
        notifyScrollOffsetChanged()

        return snapConsumeOffset
    }

    /**
     * Lays out chunks while budget remains and mPosition is in range, and returns the pixels that
     * were added.
     */
    private fun fill(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Int.MIN_VALUE marks a layout-pass fill; only scroll fills recycle, both before the loop
        // and after each chunk.
        if (mLayoutState.mScrollingOffsetX != Int.MIN_VALUE) {
            if (mLayoutState.mAvailable < 0) {
                mLayoutState.mScrollingOffsetX += mLayoutState.mAvailable
            }

            recycleByLayoutState(recycler)
        }

        val start = mLayoutState.mAvailable

        // mExtraFillSpace adds budget beyond mAvailable; only layoutForPredictiveAnimations sets
        // it.
        var fillSpace = start + mLayoutState.mExtraFillSpace

        // hasMore stops at position -1 or itemCount; wrapping happens only because the callers
        // move mPosition.
        while (fillSpace > 0 && mLayoutState.hasMore(state)) {

            mLayoutChunkResult.reset()

            layoutChunk(recycler)

            // The virtual cursor moves by the consumed width in the layout direction, for example
            // -320 when laying out leftwards.
            mLayoutState.mVirtualOffset +=
                mLayoutState.mLayoutDirection * mLayoutChunkResult.mConsumed
            mLayoutState.mActualEndOffset =
                actualX(mLayoutState.mVirtualOffset)

            mLayoutState.mAvailable -= mLayoutChunkResult.mConsumed

            fillSpace -= mLayoutChunkResult.mConsumed

            if (mLayoutState.mScrollingOffsetX != Int.MIN_VALUE) {

                // During scrolls the recycle limit grows with each added chunk, so views going off
                // the far side are released.
                mLayoutState.mScrollingOffsetX += mLayoutChunkResult.mConsumed

                if (mLayoutState.mAvailable < 0) {
                    mLayoutState.mScrollingOffsetX += mLayoutState.mAvailable
                }

                recycleByLayoutState(recycler)
            }
        }

        return start - mLayoutState.mAvailable
    }

    private fun layoutChunk(
        recycler: RecyclerView.Recycler
    ) {

        // A null view returns without laying anything out, leaving mConsumed at the 0 set by
        // reset.
        val view = mLayoutState.nextView(recycler) ?: return

        if (mLayoutState.mScrapList == null) {
            if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {
                // Views are prepended when laying out leftwards, so child index order stays in
                // left-to-right order.
                addView(view, 0)
            } else {
                addView(view)
            }
        } else {
            if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {
                addDisappearingView(view, 0)
            } else {
                addDisappearingView(view)
            }
        }

        measureChildWithMargins(view, 0, 0)

        val itemWidth = decoratedMeasuredWidth(view)
        val itemHeight = decoratedMeasuredHeight(view)

        var currentViewVirtualCoordinate = mLayoutState.mVirtualOffset

        // A chunk consumes the item's decorated width; every chunk after the first in a sequence
        // also consumes one item space.
        mLayoutChunkResult.mConsumed = itemWidth
        mLayoutChunkResult.mSpaceConsumed = itemWidth

        if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {
            if (mLayoutState.mSequenceFirst) {
                // 初次测量
                mLayoutState.mActualStartOffset =
                    actualX(mLayoutState.mVirtualOffset) + itemWidth / 2
                mLayoutState.mSequenceFirst = false
            } else {
                // 向左侧偏移一个 itemSpace 单元
                currentViewVirtualCoordinate -= mItemSpace
                mLayoutChunkResult.mConsumed += mItemSpace
                mLayoutChunkResult.mSpaceConsumed += mItemSpace
            }
        } else {
            if (mLayoutState.mSequenceFirst) {
                mLayoutState.mActualStartOffset =
                    actualX(mLayoutState.mVirtualOffset) - itemWidth / 2
                mLayoutState.mSequenceFirst = false
            } else {
                // 向右侧偏移一个 itemSpace 单元
                currentViewVirtualCoordinate += mItemSpace
                mLayoutChunkResult.mConsumed += mItemSpace
                mLayoutChunkResult.mSpaceConsumed += mItemSpace
            }
        }

        // The coordinate given is the view's center. With 300 px items and space 20, an anchor at
        // 0 gives centers 0, 320 and 640.
        layoutByActualCoordinate(
            view,
            itemWidth,
            itemHeight,
            currentViewVirtualCoordinate
        )
    }

    private fun layoutByActualCoordinate(
        view: View,
        measuredWidth: Int,
        measuredHeight: Int,
        transX: Int
    ) {
        // Places the view so that actualX of the given coordinate is its horizontal center.
        val left = actualX(transX) - measuredWidth / 2
        // Centers the view vertically; for example, height 400 and item height 300 give top 50.
        val top = (height - measuredHeight) / 2
        val right = left + measuredWidth
        val bottom = top + measuredHeight
        layoutDecoratedWithMargins(view, left, top, right, bottom)
    }

    private fun recycleByLayoutState(
        recycler: RecyclerView.Recycler
    ) {
        // Skipped when recycling is off for the cursor.
        if (!mLayoutState.mShouldRecycle) return

        if (mLayoutState.mLayoutDirection == LayoutState.LAYOUT_START) {

            // Scrolling left: children starting at or beyond width minus the limit leave on the
            // right and are recycled.
            val limit = width - mLayoutState.mScrollingOffsetX

            // Scans from the right for the first child that still starts before the limit, then
            // removes every child after it.
            for (i in childCount - 1 downTo 0) {
                getChildAt(i)?.also {
                    if (decoratedStart(it) < limit) {
                        recycleChildren(recycler, childCount - 1, i)
                        return
                    }
                }
            }
        } else {
            // Scrolling right: children ending at or before the limit leave on the left. For
            // example, with limit 50, a child ending at 40 is removed and one ending at 360 stays.
            val limit = mLayoutState.mScrollingOffsetX

            // The last child is never examined, so this branch leaves at least one child attached.
            for (i in 0 until childCount - 1) {
                getChildAt(i)?.also {
                    if (decoratedEnd(it) > limit) {
                        recycleChildren(recycler, 0, i)
                        return
                    }
                }
            }
        }
    }

    private fun recycleChildren(
        recycler: RecyclerView.Recycler,
        startIndex: Int,
        endIndex: Int
    ) {
        // Removes the children between the two indices, including startIndex and excluding
        // endIndex. It works from high index to low so that each removal leaves the indices still
        // to be removed unchanged.
        if (startIndex == endIndex) return

        if (startIndex < endIndex) {
            for (i in endIndex - 1 downTo startIndex) {
                removeAndRecycleViewAt(i, recycler)
            }
        } else {
            for (i in startIndex downTo endIndex + 1) {
                removeAndRecycleViewAt(i, recycler)
            }
        }
    }

    private fun layoutForPredictiveAnimations(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        startOffset: Int,
        endOffset: Int
    ) {
        if (!state.willRunPredictiveAnimations()) return

        if (state.isPreLayout) return

        if (childCount == 0) return

        // supportsPredictiveItemAnimations returns false in this class, so the steps below run
        // only in a subclass that overrides it.
        if (!supportsPredictiveItemAnimations()) return

        val scrapList = recycler.scrapList

        val firstVisiblePosition = getChildAt(0)?.let {
            getPosition(it)
        } ?: return

        var startChildSize = 0
        var endChildSize = 0

        // Adds up the widths of scrapped, non-removed views that lie before the first child and of
        // those at or after it.
        for (viewHolder in scrapList) {
            val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            if (layoutParams.isItemRemoved()) continue

            // Maps a position before the first child to -1, which equals LAYOUT_START.
            val isStart = (viewHolder.layoutPosition < firstVisiblePosition).let {
                if (it) {
                    -1
                } else {
                    1
                }
            } == LayoutState.LAYOUT_START

            if (isStart) {
                startChildSize += decoratedMeasuredWidth(viewHolder.itemView)
            } else {
                endChildSize += decoratedMeasuredWidth(viewHolder.itemView)
            }
        }

        mLayoutState.mScrapList = scrapList

        // Lays the scrapped views out beyond the left edge with zero normal budget, so only the
        // extra space drives the fill.
        if (startChildSize > 0) {
            getChildAt(0)?.also {

                updateLayoutStateToFillStart(getPosition(it), startOffset)
                mLayoutState.mExtraFillSpace = startChildSize
                mLayoutState.mAvailable = 0
                mLayoutState.assignViewFromScrapList()
                fill(recycler, state)
            } ?: return
        }

        if (endChildSize > 0) {
            getChildAt(childCount - 1)?.also {
                updateLayoutStateToFillEnd(getPosition(it), endOffset)
                mLayoutState.mExtraFillSpace = endChildSize
                mLayoutState.mAvailable = 0
                mLayoutState.assignViewFromScrapList()
                fill(recycler, state)
            } ?: return
        }

        // Clearing the list sends nextView back to the recycler.
        mLayoutState.mScrapList = null
    }

    /**
     * 获取距离中心位置 x 最小的 item
     */
    private fun findReferenceChildClosestToCenter(): View? {

        // On a tie the lower child index wins, because only a strictly smaller distance replaces
        // the target.
        var minDistance = Int.MAX_VALUE
        var targetChild: View? = null

        for (childIndex in 0 until childCount) {
            getChildAt(childIndex)?.also {

                val distance = abs(decoratedVirtualCenterX(it))
                if (distance < minDistance) {
                    minDistance = distance
                    targetChild = it
                }
            }
        }

        return targetChild
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {

            RecyclerView.SCROLL_STATE_DRAGGING -> {

                if (::mOnScrollListener.isInitialized) {
                    mOnScrollListener.onDragging()
                }
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                if (::mOnScrollListener.isInitialized) {
                    mOnScrollListener.onSettling()
                }
            }

            RecyclerView.SCROLL_STATE_IDLE -> {

                // On idle, the adapter position of the child nearest virtual 0 is reported; with
                // no children nothing is reported.
                mSnapHelper.findSnapView(this)?.also {

                    val position = getPosition(it)

                    if (::mOnScrollListener.isInitialized) {
                        mOnScrollListener.onIdle(position)
                    }
                }
            }
        }
    }

    /**
     * 设置 Anchor 为 INVALID_POSITION
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // A pending scroll request applies to one completed layout only.
        mPendingScrollPosition = RecyclerView.NO_POSITION
        mPendingScrollOffset = Int.MIN_VALUE
        mAnchorInfo.reset()
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // Attaching lets the snap helper choose where scrolls and flings settle.
        mSnapHelper.attachToRecyclerView(view)
    }

    /**
     * Only records the request and asks for a layout, in which the position is centered at virtual
     * 0.
     */
    override fun scrollToPosition(position: Int) {
        mPendingScrollPosition = position
        mPendingScrollOffset = Int.MIN_VALUE
        requestLayout()
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // An empty adapter has no target to scroll to.
        if (state.itemCount == 0) return

        SmoothScroller(recyclerView.context).also {
            it.targetPosition = position
            startSmoothScroll(it)
        }
    }

    /**
     * Returns +1 or -1 on x and 0 on y, or null with no children.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) return null

        val firstChild = getChildAt(0) ?: return null
        val lastChild = getChildAt(childCount - 1) ?: return null

        val firstChildPosition = getPosition(firstChild)
        val lastChildPosition = getPosition(lastChild)

        // With one child, forward is chosen when the target lies past it, or when wrapping from
        // the last item to item 0.
        val direction = if (childCount == 1) {
            targetPosition > firstChildPosition
                    || (mAdapterItemCount > 0 && targetPosition == 0 && lastChildPosition == mAdapterItemCount - 1)
        } else if (firstChildPosition >= lastChildPosition) {
            true
        } else {
            // targetPosition 大于最后一个位置
            targetPosition > firstChildPosition
                    && targetPosition > lastChildPosition
        }

        return PointF(
            if (direction) {
                1F
            } else {
                -1F
            }, 0F
        )
    }

    /**
     * 平滑滚动到指定位置
     */
    private inner class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Every preference works out to the view center's offset from the RecyclerView center. For
         * example, a center of 540 and a view spanning 700 to 1000 give 540 - 850 = -310.
         */
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            if (!canScrollHorizontally()) {
                return 0
            }
            // This LayoutManager is always horizontal so we won't consider dy.
            val start = decoratedStart(view)
            val end = decoratedEnd(view)
            val center = width / 2

            val targetXCenter = when (snapPreference) {
                -1 -> {
                    (center - start) - decoratedMeasuredWidth(view) / 2
                }
                0 -> {
                    val startDelta = (center - start) - decoratedMeasuredWidth(view) / 2

                    if (startDelta > 0) return startDelta

                    val endDelta = (center - end) + decoratedMeasuredWidth(view) / 2

                    if (endDelta < 0) return endDelta

                    return 0
                }
                1 -> {
                    (center - end) + decoratedMeasuredWidth(view) / 2
                }
                else -> {
                    // Any other preference is rejected with IllegalArgumentException.
                    throw IllegalArgumentException(
                        "snap preference should be one of the"
                                + " constants defined in SmoothScroller, starting with SNAP_"
                    )
                }
            }

            return targetXCenter
        }
    }

    private inner class BannerSnapHelper : SnapHelper() {
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            view: View
        ): IntArray? {
            if (layoutManager !is BannerLayoutManager) return null
            return intArrayOf(
                0, 0
            ).apply {
                // The x distance to snap is the child's virtual center, and y stays 0.
                this[0] = decoratedVirtualCenterX(view)
            }
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            // Returns NO_POSITION when there is no child to snap to.
            if (layoutManager.childCount == 0) return RecyclerView.NO_POSITION

            var previousView: View? = null
            var nexView: View? = null

            var prevDistance = Int.MIN_VALUE
            var nextDistance = Int.MAX_VALUE

            for (childIndex in 0 until layoutManager.childCount) {
                getChildAt(childIndex)?.also {

                    val distance = decoratedVirtualCenterX(it)

                    // Keeps the closest child centered at or left of virtual 0.
                    if (prevDistance + 1 <= distance && distance <= 0) {

                        prevDistance = distance
                        previousView = it

                    }

                    // Keeps the closest child centered at or right of virtual 0; a child exactly
                    // at 0 qualifies on both sides.
                    if (distance in 0..(nextDistance - 1)) {
                        nextDistance = distance
                        nexView = it

                    }
                }
            }

            val forwardDirection = isForwardFling(layoutManager, velocityX, velocityY)

            // A forward fling snaps to the right-hand candidate and a backward fling to the
            // left-hand one.
            return if (forwardDirection && nexView != null) {
                getPosition(nexView!!)
            } else if (!forwardDirection && previousView != null) {
                getPosition(previousView!!)
            } else {
                // When the fling side has no candidate, one step from the other candidate is
                // taken. For example, a forward fling with only a previous view at 5 targets 6.
                // Results outside 0 until itemCount give NO_POSITION.
                var targetView = nexView ?: previousView ?: return RecyclerView.NO_POSITION

                if (forwardDirection) {
                    targetView = previousView ?: targetView
                }

                layoutManager.getPosition(targetView).let {
                    val snapToModifiedPosition = it + if (forwardDirection) 1 else -1

                    if (snapToModifiedPosition < 0 || snapToModifiedPosition >= itemCount) {
                        RecyclerView.NO_POSITION
                    } else {
                        snapToModifiedPosition
                    }
                }
            }

        }

        /**
         * Same nearest-to-0 search as findReferenceChildClosestToCenter, and likewise keeps the
         * lower index on a tie.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            if (layoutManager.childCount == 0) return null

            if (layoutManager !is BannerLayoutManager) return null

            var minDistance = Int.MAX_VALUE
            var targetChild: View? = null

            for (childIndex in 0 until layoutManager.childCount) {
                getChildAt(childIndex)?.also {

                    val distance = abs(decoratedVirtualCenterX(it))
                    if (distance < minDistance) {
                        minDistance = distance
                        targetChild = it
                    }
                }
            }

            return targetChild
        }

        private fun isForwardFling(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Boolean {
            // This manager scrolls horizontally whenever mScrollable is true, so velocityX usually
            // decides.
            return if (layoutManager.canScrollHorizontally()) {
                velocityX > 0
            } else {
                velocityY > 0
            }
        }
    }

    /**
     * Per-chunk output written by layoutChunk; fill reads only mConsumed.
     */
    class LayoutChunkResult {
        var mConsumed: Int = 0
        var mOffset: Int = 0
        var mSpaceConsumed: Int = 0

        fun reset() {
            mOffset = 0
            mConsumed = 0
            mSpaceConsumed = 0
        }
    }

    /**
     * 辅助布局
     */
    class LayoutState {

        /**
         * 剩余可用于布局的空间
         */
        var mAvailable: Int = 0

        /**
         * 当前View的位置 相对于布局位置的 position
         */
        var mVirtualOffset: Int = 0

        /**
         * View 实际开始位置
         */
        var mActualStartOffset: Int = 0

        /**
         * View 实际结束位置
         */
        var mActualEndOffset: Int = 0

        /**
         * 辅助 View 实际位置矫正值
         */
        var mCalibratedOffset: Int = Int.MIN_VALUE

        /**
         * 当前 RecyclerView 滚动的位置
         */
        var mScrollingOffsetX: Int = Int.MIN_VALUE

        /**
         * 当前 View 的位置坐标
         */
        var mPosition: Int = 0

        /**
         * 布局方向
         * - [LayoutState.LAYOUT_END] 向后布局 (向右)
         * - [LayoutState.LAYOUT_START] 向前布局 (向左)
         */
        var mLayoutDirection: Int = LayoutState.LAYOUT_END

        /**
         * 从 [Recycler] 里获取的 View
         */
        var mScrapList: List<RecyclerView.ViewHolder>? = null

        /**
         * 是否允许回收 View
         */
        var mShouldRecycle: Boolean = true

        /**
         * 是否为此次布局最先布局的 View
         */
        var mSequenceFirst: Boolean = false

        /**
         * 填充的额外空间
         */
        var mExtraFillSpace: Int = 0

        /**
         * The direction constants double as signs: fill multiplies by them to move the virtual
         * cursor, and nextView adds them to the position.
         */
        companion object {

            const val LAYOUT_START: Int = -1

            const val LAYOUT_END: Int = 1

        }

        /**
         * Only checks the range; position -1 or itemCount ends a fill.
         */
        fun hasMore(state: RecyclerView.State): Boolean =
            mPosition >= 0 && mPosition < state.itemCount

        /**
         * With a scrap list, views come only from that list; otherwise the recycler supplies the
         * view and the position steps in the layout direction.
         */
        fun nextView(recycler: RecyclerView.Recycler): View? =
            if (mScrapList != null) nextViewFromScrapList()
            else recycler.getViewForPosition(mPosition).also {
                mPosition += mLayoutDirection
            }

        /**
         * Returns the non-removed scrapped view whose layout position equals mPosition. It then
         * moves mPosition on to the nearest other scrapped position at or after it.
         */
        fun nextViewFromScrapList(): View? {
            val l1 = mScrapList
            if (l1 != null) {

                for (i in l1.indices) {
                    val view = l1[i].itemView
                    val lp = view.layoutParams as RecyclerView.LayoutParams
                    if (lp.isItemRemoved) {
                        continue
                    }
                    if (mPosition == lp.viewLayoutPosition) {
                        assignViewFromScrapList(view)
                        return view
                    }
                }
            }
            return null
        }

        /**
         * Sets NO_POSITION when no scrapped view remains, which makes hasMore stop.
         */
        fun assignViewFromScrapList(ignore: View? = null) {
            val view = nextViewInLimitedList(ignore)
            mPosition = if (view == null) {
                RecyclerView.NO_POSITION
            } else {
                (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            }
        }

        /**
         * Picks the non-removed, non-ignored scrapped view with the smallest position at or after
         * mPosition, stopping early at distance 0. For example, positions 3, 7 and 5 with
         * mPosition 4 pick 5.
         */
        fun nextViewInLimitedList(ignore: View?): View? {
            val l1 = mScrapList
            var view: View? = null
            var useDistance = Int.MAX_VALUE

            if (l1 != null) {
                for (i in l1.indices) {
                    val viewHolder = l1[i]
                    val view2 = viewHolder.itemView
                    val lp2 = view2.layoutParams as RecyclerView.LayoutParams
                    if (view2 === ignore || lp2.isItemRemoved) {
                        continue
                    }

                    val distance =
                        lp2.viewLayoutPosition - mPosition
                    if (distance < 0) {
                        continue
                    }
                    if (distance < useDistance) {
                        view = view2
                        useDistance = distance
                        if (distance == 0) {
                            break
                        }
                    }
                }
            }
            return view
        }

    }

    /**
     * Anchor for a layout pass: the adapter position and the virtual coordinate where that item's
     * center goes.
     */
    class AnchorInfo {

        var mLayoutFromEnd: Boolean = false

        var mPosition: Int = RecyclerView.NO_POSITION

        /**
         * Int.MIN_VALUE after reset; updateAnchorInfoForLayout replaces it before fill reads it.
         */
        var mBaseCoordinate: Int = Int.MIN_VALUE

        var mExtraSpace: Int = 0

        fun reset() {
            mBaseCoordinate = Int.MIN_VALUE
            mPosition = RecyclerView.NO_POSITION
            mExtraSpace = 0
            mLayoutFromEnd = false
        }

        fun assign(coordinate: Int, position: Int) {
            mBaseCoordinate = coordinate
            mPosition = position
        }

    }

    /**
     * Falls back to the current width until a layout has set the stage width.
     */
    private fun calibrateWidth() = if (mStageWidth <= 0) width else mStageWidth

    /**
     * Half the stage width is reported as the horizontal origin, so it moves only when
     * onLayoutChildren accepts a new stage width.
     */
    override fun getOriginXInActualCoordinate(): Int = calibrateWidth() / 2

    /**
     * The vertical origin is half the current height.
     */
    override fun getOriginYInActualCoordinate(): Int = height / 2

    /**
     * Virtual x of the child's decorated center; the layout, snap and transform code all treat its
     * magnitude as the distance from the center.
     */
    private fun decoratedVirtualCenterX(child: View): Int =
        virtualX(decoratedCenterX(child))

    private fun decoratedVirtualStartX(child: View): Int =
        virtualX(decoratedStart(child))

    private fun decoratedVirtualEndX(child: View): Int =
        virtualX(decoratedEnd(child))
}
