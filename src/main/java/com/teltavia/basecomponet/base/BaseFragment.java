/*
 * Inflates the layout, hands it to initView, and calls loadData once per created view, at the
 * first moment the page is really shown; mDataLoaded tracks whether that has happened. Three
 * callbacks can reveal the page: onResume, setUserVisibleHint from a pager, and onHiddenChanged
 * from show/hide transactions. Each of them goes through loadIfShown, which checks every condition
 * together, so the order in which they arrive does not matter. onDestroyView clears the flag, so a
 * rebuilt view loads again. The fragment also owns one lazily built loading dialog tied to its
 * activity.
 */
package com.teltavia.basecomponet.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 组件 Fragment 基类: inflates getLayoutId() into mView, calls initView() once the view exists and
 * loadData() the first time the page is shown to the user (resumed, visible in its pager and not
 * hidden). fragmentHidden() runs whenever the page stops being shown.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ViewClickTarget {

    /**
     * Set in onCreateView and read by the id lookups in setClickListeners and session, which find
     * nothing while it is still null.
     */
    protected View mView;

    /**
     * The activity the fragment is attached to (set in onAttach).
     */
    protected Context mContext;

    /**
     * True once loadData has run for the current view; reset in onDestroyView.
     */
    private boolean mDataLoaded;
    private LoadingProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Clicks on these views go to onClick(View). Each item is a View or the id of a view of this
     * page; null and ids without a view are skipped.
     */
    public void setClickListeners(Object... views) {
        if (views == null) {
            return;
        }
        for (Object item : views) {
            View view = item instanceof View ? (View) item
                    : item instanceof Integer ? mView == null ? null : mView.findViewById((Integer) item) : null;
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Same as setClickListeners.
     */
    public void msetOnClick(Object... views) {
        setClickListeners(views);
    }

    /**
     * Clicks on the views with these ids in the fragment's layout go to onClick(View).
     */
    public void session(int... viewIds) {
        if (mView == null || viewIds == null) {
            return;
        }
        for (int id : viewIds) {
            View view = mView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Same as setClickListeners (views or ids).
     */
    public void C(Object... views) {
        setClickListeners(views);
    }

    /**
     * view.C(ids) in Kotlin pages: clicks on the view and on the views with these ids go to
     * onClick(View).
     */
    @Override
    public void C(@NonNull View view, int... viewIds) {
        setClickListeners(view);
        session(viewIds);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the fragment is attached or resumed; loadIfShown then does
        // nothing and onResume loads later. fragmentHidden fires only for a resumed page, so pages
        // set up as invisible while off screen get no hidden call.
        if (isVisibleToUser) {
            loadIfShown();
        } else if (isResumed()) {
            fragmentHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentHidden();
        } else {
            loadIfShown();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is built on the activity, so it is dismissed together with the view instead
        // of staying open.
        dismissLoadingProgress();
        super.onDestroyView();
        mDataLoaded = false;
    }

    private void loadIfShown() {
        if (!mDataLoaded && mView != null && isResumed() && getUserVisibleHint() && !isHidden()) {
            // Set before loadData, so a call that re-enters loadIfShown from inside loadData
            // cannot load twice. Example: a pager swipes to this page after it has resumed; the
            // hint is true, the page is resumed, the view is set and it is not hidden, so it
            // loads. Swiping away and back later loads nothing more until the view is destroyed.
            mDataLoaded = true;
            loadData();
        }
    }

    /**
     * The fragment's root view; throws when called before onCreateView or after onDestroyView
     * (the support library's Fragment has no requireView).
     */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * The page stopped being shown (hidden, or swiped away in a pager).
     */
    protected void fragmentHidden() {
    }

    /**
     * Back pressed while this page is shown; true when the page handled it.
     */
    public boolean onBackProcess() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoadingProgress() {
        showLoadingProgress("");
    }

    public void showLoadingProgress(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(getActivity());
            // Only outside touches are blocked; the back key still closes it by the Dialog
            // default.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
