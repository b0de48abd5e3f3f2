// Stands in for the xiaojinzi Component router (not served): receives activity results for callbacks.
package com.xiaojinzi.component.impl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * A view-less fragment added to the calling activity. It starts the target activity for a result
 * and hands the result to the waiting listener; listeners still waiting when the activity goes away
 * for good are told onCancel. It is retained across configuration changes.
 */
public class RouterFragment extends Fragment {

    static final String TAG = "com.xiaojinzi.component.impl.RouterFragment";

    interface ResultListener {
        void onResult(int resultCode, Intent data);

        void onCancel();
    }

    private final SparseArray<ResultListener> pending = new SparseArray<>();

    public RouterFragment() {
        setRetainInstance(true);
    }

    static RouterFragment of(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof RouterFragment) {
            return (RouterFragment) fragment;
        }
        RouterFragment routerFragment = new RouterFragment();
        fragmentManager.beginTransaction().add(routerFragment, TAG).commitNowAllowingStateLoss();
        return routerFragment;
    }

    void startForResult(Intent intent, int requestCode, ResultListener listener) {
        if (pending.get(requestCode) != null) {
            throw new IllegalStateException("request code " + requestCode + " is already waiting for a result");
        }
        pending.put(requestCode, listener);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            pending.remove(requestCode);
            throw e;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultListener listener = pending.get(requestCode);
        if (listener == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        pending.remove(requestCode);
        listener.onResult(resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SparseArray<ResultListener> waiting = pending.clone();
        pending.clear();
        for (int i = 0; i < waiting.size(); i++) {
            waiting.valueAt(i).onCancel();
        }
    }
}
