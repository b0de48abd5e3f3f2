package com.teltavia.basecomponet.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 组件 Activity 基类: a loading dialog shared by the page and its helpers, and a click hook the
 * page overrides (register views with setOnClickListener(this)).
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private LoadingProgressDialog mLoadingDialog;

    public void showLoadingProgress() {
        showLoadingProgress("");
    }

    /**
     * Shows the loading dialog with a message; back cancels it.
     */
    public void showLoadingProgress(String message) {
        showLoading(message, true);
    }

    /**
     * Like showLoadingProgress, but back does not cancel it.
     */
    public void showLoadingProgressNoCancel(String message) {
        showLoading(message, false);
    }

    public void dismissLoadingProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoading(String message, boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(this);
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        dismissLoadingProgress();
        super.onDestroy();
    }
}
