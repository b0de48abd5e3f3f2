/*
 * Builds its layout in code: a vertical white panel with the title above the bar, set as the
 * dialog's content on a transparent window. Both setters post their changes to the views.
 */
package com.teltavia.basecomponet.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 上传进度弹窗: a title and a horizontal bar from 0 to 100; it cannot be cancelled by the user,
 * UploadFileUtils dismisses it when the upload ends.
 */
class UploadProgressDialog(activity: Activity) : Dialog(activity) {

    private val titleTv = TextView(activity).apply {
        text = "视频压缩中，请耐心等待哟~"
        setTextColor(Color.BLACK)
        textSize = 15f
        gravity = Gravity.CENTER
    }

    /**
     * The three-argument constructor with progressBarStyleHorizontal gives a bar instead of the
     * default spinner.
     */
    private val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        progress = 0
    }

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // 20 dp of padding on every side, with half of that above the bar; on an xxhdpi screen
        // that is 60 px and 30 px.
        val padding = 20.dp()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            addView(titleTv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(progressBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding / 2
            })
        }
        setContentView(content)
        // A transparent window background leaves only the white panel visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * May be called from the compress/upload threads, so the views are updated on the main thread.
     */
    fun setProgressBarPercentage(progress: Int) {
        // Values outside 0-100 are clamped, e.g. 130 shows as 100 and -5 as 0.
        progressBar.post { progressBar.progress = progress.coerceIn(0, 100) }
    }

    fun setDialogTitleText(title: String?) {
        titleTv.post { titleTv.text = title ?: "" }
    }
}
