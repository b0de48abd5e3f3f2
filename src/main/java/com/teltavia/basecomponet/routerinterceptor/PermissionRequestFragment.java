/*
 * request checks which permissions are missing. When some are, it adds a view-less instance to the
 * FragmentActivity found behind the context and has that instance ask. onRequestPermissionsResult
 * folds the grants into one boolean, removes the fragment and calls the Result once. The Result
 * and the permissions live in plain fields that are set before the fragment asks.
 */
package com.teltavia.basecomponet.routerinterceptor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions on behalf of a router interceptor: a view-less fragment is
 * added to the page that started the navigation, asks, reports the answer and removes itself.
 */
public class PermissionRequestFragment extends Fragment {

    public interface Result {
        void onResult(boolean allGranted);
    }

    private static final String TAG = "base.permission.request";
    private static final int REQUEST_CODE = 0x5a5;

    private String[] permissions;
    private Result result;

    /**
     * Reports true at once when every permission is already granted; otherwise asks through the
     * FragmentActivity behind context. Without such an activity the answer is false.
     */
    public static void request(Context context, String[] permissions, Result result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and reports true without showing any dialog.
        if (missing.isEmpty()) {
            result.onResult(true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        // A finishing activity, or one whose state is already saved, cannot take the fragment
        // transaction, so the answer is false.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            result.onResult(false);
            return;
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.result = result;
        // commitNow attaches the fragment before requestPermissions, which needs an attached
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(fragment.permissions, REQUEST_CODE);
    }

    private static FragmentActivity findActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof FragmentActivity) {
                return (FragmentActivity) ctx;
            }
            // Unwraps ContextWrapper layers until it reaches a FragmentActivity; any other kind of
            // context ends the search with null.
            ctx = ctx instanceof ContextWrapper ? ((ContextWrapper) ctx).getBaseContext() : null;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as refused. For example,
        // [GRANTED, DENIED] also gives false.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        Result callback = result;
        // Clearing result first means a repeated delivery cannot call the Result twice.
        result = null;
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss is used because the answer can arrive after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
