/*
 * Animates a radio controller bar inside a ConstraintLayout between expanded and collapsed
 * positions, collapsing it automatically six seconds after an expand. initControllerSet must run
 * first: it binds the container, routes the hideBg and expandBg clicks to onClick, snapshots the
 * layout into one shared ConstraintSet and observes the hosting activity's lifecycle.
 * doControllerAnim edits that set and applies it under an AutoTransition.
 */
package com.teltavia.radiotvcomponent.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.teltavia.basecomponet.utils.getImplActivity
import com.teltavia.radiotvcomponent.R

object RadioControllerUtils : LifecycleObserver, View.OnClickListener {

    private var mMainContainer: ConstraintLayout? = null

    private var mOwner: LifecycleOwner? = null

    /**
     * Shared by every call and edited in place, so each animation starts from the constraints the
     * previous one left rather than from the inflated layout.
     */
    private val mainConstraintSet  by lazy {
        ConstraintSet()
    }

    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that first
     * initializes this object.
     */
    private val collaspeHandler = Handler()
    private val collaspeRunnable: Runnable = Runnable {  doControllerAnim(false) }

    fun initControllerSet(mMainContainer: ConstraintLayout) {
        // Detaches from any earlier owner first, so a second init does not leave an old activity
        // delivering ON_DESTROY to this shared object.
        mOwner?.lifecycle?.removeObserver(this)
        mOwner = null
        mMainContainer.context.getImplActivity()?.let {
            if (it is LifecycleOwner) {
                mOwner = it
                it.lifecycle.addObserver(this)
            }
        }
        this.mMainContainer = mMainContainer
        mMainContainer.findViewById<View>(R.id.hideBg).setOnClickListener(this)
        mMainContainer.findViewById<View>(R.id.expandBg).setOnClickListener(this)
        // The snapshot has to exist before any doControllerAnim call, because applyTo writes this
        // whole set back onto the container.
        mainConstraintSet.clone(mMainContainer)
    }

    /**
     * 处理控制栏的展开/收起动画
     * @param isExpand true：展开控制栏
     */
    fun doControllerAnim(isExpand: Boolean) {
        val transition = AutoTransition()
        transition.duration = 1000L
        // Must come before applyTo so the constraint change animates over 1000 ms instead of
        // jumping.
        TransitionManager.beginDelayedTransition(mMainContainer, transition)
        if (isExpand) {
            mainConstraintSet.connect(R.id.controller, ConstraintSet.START, R.id.radioController, ConstraintSet.START)
            mainConstraintSet.setMargin(R.id.controller, ConstraintSet.START, SizeUtils.dp2px(1f))
            mainConstraintSet.clear(R.id.controller, ConstraintSet.END)
            mainConstraintSet.setVisibility(R.id.expandGroup, View.GONE)
            // Only expanding arms the six-second collapse; the collapse branch leaves any pending
            // timer as it is.
            resetHandlerTime()
        } else {
            mainConstraintSet.connect(R.id.controller, ConstraintSet.END, R.id.radioController, ConstraintSet.START)
            mainConstraintSet.clear(R.id.controller, ConstraintSet.START)
            mainConstraintSet.setVisibility(R.id.expandGroup, View.VISIBLE)
        }
        mainConstraintSet.applyTo(mMainContainer)
    }

    fun resetHandlerTime() {
        collaspeHandler.removeCallbacksAndMessages(null)
        collaspeHandler.postDelayed(collaspeRunnable, 6 * 1000L)
    }

    /**
     * Cancels the pending collapse and drops the container and owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        collaspeHandler.removeCallbacksAndMessages(null)
        mMainContainer = null
        mOwner = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.hideBg -> {
                doControllerAnim(false)
            }
            R.id.expandBg -> {
                doControllerAnim(true)
            }
        }
    }
}
