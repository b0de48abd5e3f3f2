/*
 * A centred dialog shown after the privacy policy is refused, telling the user it must be accepted
 * to keep using the client. Either constructor inflates the layout, wires both buttons and shows
 * the dialog, so creating it is enough to display it. With a ButtonClick the view button hands
 * control to onAgreeClick; without one it opens the privacy page in X5WebActivity. The back key
 * and touches outside do not close it.
 */
package com.teltavia.privacypolicydialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.teltavia.x5webviewcomponent.activity.X5WebActivity

class DisAgreeDialog : Dialog, View.OnClickListener {

    private lateinit var mContext: Context
    private lateinit var view: View

    /**
     * Null when built with the context-only constructor, which makes the view button fall back to
     * the web page.
     */
    private var mButtonClick: ButtonClick? = null
    //内容
    private lateinit var tvContent: TextView
    //查看协议
    private lateinit var tvOk: TextView
    //取消
    private lateinit var tvCancel: TextView


    constructor(context: Context, buttonClick: ButtonClick) : super(context, R.style.dialog_gallery) {
        mContext = context
        mButtonClick = buttonClick
        initDialogView()
    }

    constructor(context: Context) : super(context, R.style.dialog_gallery) {
        mContext = context
        initDialogView()
    }

    /**
     * 初始化dialog布局
     */
    private fun initDialogView() {
        // Inflated without a parent; the view is then handed to setContentView below.
        view = layoutInflater.inflate(R.layout.dialog_content_double_click, null)
        view.isClickable = true
        initView()
        super.setContentView(view)
        val window = super.getWindow()
        window.setGravity(Gravity.CENTER)
        super.onWindowAttributesChanged(window.attributes)
        super.setCanceledOnTouchOutside(false)
        // Shown here, so callers must not call show() again after constructing.
        super.show()//显示dialog
    }

    private fun initView() {
        tvContent = view.findViewById(R.id.tvContent)
        tvOk = view.findViewById(R.id.tvOk)
        tvCancel = view.findViewById(R.id.tvCancel)

        tvOk.setOnClickListener(this)
        tvCancel.setOnClickListener(this)

        tvOk.text = "查看协议"
        tvCancel.text = "仍不同意"

        // The message is one span in color_333333 at 16sp; the true flag makes the size sp.
        val span = SpanUtils()
                .append("抱歉，您需要接受本隐私政策才能继续使用客户端")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .setFontSize(16, true)
                .create()

        tvContent.text = span

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            // The dialog closes first, then either the callback or the privacy page takes over.
            R.id.tvOk -> {
                //查看协议
                dismiss()
                if (mButtonClick != null) {
                    mButtonClick!!.onAgreeClick(view)
                } else {
                    X5WebActivity.gotoX5Activity(mContext, "隐私政策", ConstantAddress.PRIVACY_URL)
                }
            }

            // Ends the whole app process, not just this dialog.
            R.id.tvCancel -> {
                //不同意
                android.os.Process.killProcess(android.os.Process.myPid())
                mButtonClick?.onDisAgreeClick(view)
            }
        }
    }

    override fun onBackPressed() {
        //不响应返回键
    }
}
