/*
 * Gives component pages a single loading dialog, created on first use and reused. Its show calls
 * only update the cancelable flag and message when it is already on screen. Views are wired to
 * this page's onClick through setClickListeners, which the other register methods delegate to. On
 * destroy the dialog is dismissed and mainScope is cancelled before super.
 */
package com.teltavia.basecomponet.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * 组件 Activity 基类: a loading dialog shared by the page and its helpers, a click hook the page
 * overrides (views registered with setClickListeners), and mainScope, a coroutine scope on the
 * main thread that is cancelled when the page is destroyed.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cancelled in onDestroy, so its coroutines do not outlive the page.
     */
    protected final CoroutineScope mainScope = CoroutineScopeKt.MainScope();

    /**
     * Created on the first show and reused afterwards.
     */
    private LoadingProgressDialog mLoadingDialog;

    /**
     * Clicks on these views go to onClick(View). Each item is a View or the id of a view of this
     * page; null and ids without a view are skipped.
     */
    public void setClickListeners(Object... views) {
        if (views == null) {
            return;
        }
        for (Object item : views) {
            // An Integer is looked up with findViewById, and any other type becomes null, which is
            // skipped.
            View view = item instanceof View ? (View) item
                    : item instanceof Integer ? findViewById((Integer) item) : null;
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Same as setClickListeners.
     */
    public void setOnClickListeners(Object... views) {
        // Each alias only forwards, so all of them follow the same View-or-id rules.
        setClickListeners(views);
    }

    /**
     * Clicks on the view with this id go to onClick(View); an id without a view is skipped.
     */
    public void setOnClickById(int id) {
        setClickListeners(id);
    }

    /**
     * Same as setClickListeners (views or ids), as BaseFragment.C.
     */
    public void C(Object... views) {
        setClickListeners(views);
    }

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
        // A dialog cannot be shown for a finishing or destroyed activity, so the call does nothing
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(this);
        }
        mLoadingDialog.setCancelable(cancelable);
        // A touch outside never closes the dialog; only back does, when cancelable is true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setMessage(message);
        // If the dialog is already showing, only its flags and message change and it is not shown
        // a second time.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing by default; pages override it to handle the views registered above.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the scope cancelled before super.onDestroy.
        dismissLoadingProgress();
        CoroutineScopeKt.cancel(mainScope, null);
        super.onDestroy();
    }
}
