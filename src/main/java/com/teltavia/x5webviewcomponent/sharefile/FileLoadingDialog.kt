/*
 * Shows a modal waiting dialog over the current top activity and closes it on demand. Each
 * showDialog call builds a new TDialog under a class lock and stores it in dialog. It shows that
 * dialog only when isShowing is false. Tapping textView or calling disMiss clears the flag and
 * closes the stored dialog. disMiss needs an earlier showDialog call, since reading dialog before
 * it is set throws.
 */
package com.teltavia.x5webviewcomponent.sharefile

import android.view.Gravity

import com.blankj.utilcode.util.ActivityUtils
import com.timmy.tdialog.TDialog
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.x5webviewcomponent.R

object FileLoadingDialog {
    lateinit var dialog:TDialog
    var isShowing:Boolean = false
    fun showDialog(){

        ActivityUtils.getTopActivity().run {
            synchronized(FileLoadingDialog::class.java){
                // The top activity must be a BaseActivity, or this cast throws.
                dialog= TDialog.Builder((this as BaseActivity).supportFragmentManager)
                        .setLayoutRes(R.layout.dialog_file_wait_loading)
                        .setScreenWidthAspect(this, 0.96f)//宽度
                        .setDimAmount(0.5f)//灰色深度
                        .setGravity(Gravity.CENTER)//中央
                        .setCancelableOutside(false)
                        .addOnClickListener(R.id.textView)
                        .setOnBindViewListener { }
                        .setOnViewClickListener { _, view, _ ->
                            when (view!!.id) {
                                R.id.textView->{
                                    isShowing=false
                                    dialog.dismiss()
                                }else ->{
                                }
                            }
                        }
                        .create()
                if (!isShowing) dialog.show()
                isShowing=true
            }
        }
    }
    fun disMiss(){
        isShowing=false
        dialog.dismissAllowingStateLoss()
    }
}
