/*
 * A centred dialog asking the user to accept the privacy policy and user agreement. Construction
 * inflates dialog_privacy, wires the two buttons and both term links and shows the dialog, so the
 * caller only needs to create it. Agreeing needs the cbPrivacyPolicy box ticked; otherwise a toast
 * asks for it and the dialog stays open. Term link clicks go to the caller's TermsClick when
 * independentClick is set, or else open the matching page in X5WebActivity. The back key and
 * touches outside do not close it.
 */
package com.teltavia.privacypolicydialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.teltavia.x5webviewcomponent.activity.X5WebActivity

/**
 * 居中弹出框
 */
open class PrivacyPolicyDialog : Dialog, View.OnClickListener {


    private lateinit var mContext: Context
    private lateinit var view: View

    /**
     * Required by both constructors, so agree and disagree clicks always have a handler.
     */
    private val mButtonClick: ButtonClick

    //隐私政策
    private lateinit var tvPrivacyCheck: TextView
    //用户协议
    private lateinit var tvUserProtocol: TextView
    //取消
    private lateinit var btDisAgree: Button
    //同意
    private lateinit var btConfirm: Button

    //条款点击是否交给 mTermsClick 处理
    private var independentClick: Boolean = false
    private lateinit var tvContent: TextView
    /**
     * Only set by the four-argument constructor; the two-argument one leaves independentClick
     * false, so this field is never read there.
     */
    private lateinit var mTermsClick: TermsClick

    constructor(context: Context, buttonClick: ButtonClick) : super(context, R.style.dialog_gallery) {
        mContext = context
        this.mButtonClick = buttonClick
        independentClick = false
        initDialogView()
    }

    constructor(context: Context, buttonClick: ButtonClick, independentClick: Boolean, termsClick: TermsClick) : super(context, R.style.dialog_gallery) {
        mContext = context
        this.mButtonClick = buttonClick
        this.independentClick = independentClick
        this.mTermsClick = termsClick
        initDialogView()
    }

    /**
     * 初始化dialog布局
     */
    private fun initDialogView() {
        view = layoutInflater.inflate(R.layout.dialog_privacy, null)
        view.isClickable = true
        initView()
        super.setContentView(view)
        val window = super.getWindow()
        window.setGravity(Gravity.CENTER)// 设置生效
        super.onWindowAttributesChanged(window.attributes)
        super.setCanceledOnTouchOutside(false)
        // Shown at the end of construction, so the caller must not call show() again.
        super.show()//显示dialog
    }

    private fun initView() {
        btConfirm = view.findViewById(R.id.btConfirm)
        btDisAgree = view.findViewById(R.id.btDisAgree)
        tvPrivacyCheck = view.findViewById(R.id.tvPrivacyCheck)
        tvUserProtocol = view.findViewById(R.id.tvUserProtocol)
        tvContent = view.findViewById(R.id.tvContent)


        btConfirm.setOnClickListener(this)
        btDisAgree.setOnClickListener(this)
        tvPrivacyCheck.setOnClickListener(this)
        tvUserProtocol.setOnClickListener(this)
        // Body text comes from the privacy_toast_modify_again string resource.
        tvContent.text = mContext.getString(R.string.privacy_toast_modify_again)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.btConfirm -> {
                //同意
                val cbPrivacyPolicy = findViewById(R.id.cbPrivacyPolicy) as CheckBox
                if (!cbPrivacyPolicy.isChecked()) {
                    Toast.makeText(mContext, "请勾选并同意隐私政策与用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only once the box is ticked; the dialog closes before onAgreeClick runs.
                dismiss()
                mButtonClick.onAgreeClick(view)

            }

            // Declining does not close the dialog; what follows is left to the caller's
            // onDisAgreeClick.
            R.id.btDisAgree -> {
                //不同意
                mButtonClick.onDisAgreeClick(view)
            }

            // For example, with independentClick true the caller's onPolicyClick gets the click
            // and no page opens here.
            R.id.tvPrivacyCheck -> {
                //隐私政策
                if (independentClick) {
                    mTermsClick.onPolicyClick(view)
                } else {
                    X5WebActivity.gotoX5Activity(mContext, "隐私政策", ConstantAddress.PRIVACY_URL)
                }

            }

            // Same choice as the policy link, opening the user agreement page when no TermsClick
            // is used.
            R.id.tvUserProtocol -> {
                //用户协议
                if (independentClick) {
                    mTermsClick.onProtocolClick(view)
                } else {
                    X5WebActivity.gotoX5Activity(mContext, "用户协议", ConstantAddress.USER_PROTOCOL_URL)
                }

            }
        }
    }

    override fun onBackPressed() {
        //不响应返回键
    }
}
