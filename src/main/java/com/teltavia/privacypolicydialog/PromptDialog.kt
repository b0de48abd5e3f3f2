/*
 * Builds a centred two-button confirmation dialog from a layout, fills in its title, content and
 * button labels, and shows it as soon as either constructor finishes. Both constructors store
 * their arguments and then call initDialogView, which inflates the layout before initView looks up
 * and fills its views. A tap on either button reports to the ButtonClick callback with the
 * inflated root view and then dismisses the dialog. Outside touches and the back key do not close
 * it.
 */
package com.teltavia.privacypolicydialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

class PromptDialog : Dialog, View.OnClickListener {

    private var mContext: Context
    private var mTitle: String
    private var mContent: String
    private var mButtonClick: ButtonClick? = null
    private lateinit var view: View
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvOk: TextView
    private lateinit var tvCancel: TextView

    /**
     * A tap on tvOk calls onAgreeClick and a tap on tvCancel calls onDisAgreeClick, and in both
     * cases the callback runs before dismiss.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvOk -> {
                mButtonClick?.let {
                    it.onAgreeClick(view)
                }
                dismiss()
            }
            R.id.tvCancel -> {
                mButtonClick?.let {
                    it.onDisAgreeClick(view)
                }
                dismiss()
            }
        }
    }

    /**
     * This constructor passes an empty title, which initView treats as blank and hides, and it
     * keeps the default button labels.
     */
    constructor(context: Context, content: String, buttonClick: ButtonClick) : super(context, R.style.dialog_gallery) {
        mContext = context
        mTitle = ""
        mContent = content
        mButtonClick = buttonClick
        initDialogView()
    }

    constructor(context: Context, title: String, content: String, leftClickContent: String, rightClickContent: String, buttonClick: ButtonClick) : super(context, R.style.dialog_gallery) {
        mContext = context
        mTitle = title
        mContent = content
        mLeftClickContent = leftClickContent
        mRightClickContent = rightClickContent
        mButtonClick = buttonClick
        initDialogView()
    }

    /**
     * These defaults are assigned before either constructor body runs, so the labels passed to the
     * six-argument constructor replace them.
     */
    private var mLeftClickContent: String = "不允许"
    private var mRightClickContent: String = "允许"

    private fun initDialogView() {
        // The view must be inflated here before initView runs, because initView looks up every
        // child view in it.
        view = layoutInflater.inflate(R.layout.dialog_content_double_click, null)
        view.isClickable = true
        initView()
        super.setContentView(view)
        val window = super.getWindow()
        window.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        super.onWindowAttributesChanged(layoutParams)
        super.setCanceledOnTouchOutside(false)
        super.show()
    }

    private fun initView() {
        tvTitle = view.findViewById(R.id.tvTitle)
        tvContent = view.findViewById(R.id.tvContent)
        // A blank title, such as the empty one from the short constructor, removes the title view
        // from the layout.
        if (mTitle.isBlank()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = mTitle
        }
        tvOk = view.findViewById(R.id.tvOk)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvOk.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        // The right label goes on tvOk and the left label goes on tvCancel.
        tvOk.text = mRightClickContent
        tvCancel.text = mLeftClickContent
        tvContent.text = mContent
    }

    /**
     * This is left empty, so the back key neither cancels nor dismisses the dialog, and only the
     * two buttons close it.
     */
    override fun onBackPressed() {

    }

}
