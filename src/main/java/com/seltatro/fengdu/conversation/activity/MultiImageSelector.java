/*
 * Collects picker options and turns them into intent extras for MultiImageSelectorActivity.
 * Nothing is sent until start, and each setter returns the same builder, so the calls can be
 * chained in any order before it.
 */
package com.seltatro.fengdu.conversation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Asks the user for pictures: {@code MultiImageSelector.create(context).count(9).multi()
 * .origin(paths).start(activity, requestCode)}. The activity gets, in onActivityResult with
 * RESULT_OK, the local paths of the whole selection (origin first) as the string list extra
 * {@link #EXTRA_RESULT}.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    /**
     * These keys and the mode value are package-private. Only this builder and
     * MultiImageSelectorActivity use them, so both must refer to these same constants.
     */
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_MODE = "select_count_mode";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    static final int MODE_MULTI = 1;

    /**
     * Defaults when a setter is not called: camera shown, up to 9 pictures, multi mode, no
     * preselection.
     */
    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private int mMode = MODE_MULTI;
    private ArrayList<String> mOriginData;

    /**
     * The context is not kept; start takes the activity that will receive the result.
     */
    private MultiImageSelector(Context context) {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    /** Whether taking a photo is offered beside the pictures. */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** At most this many pictures in the selection. */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mMode = MODE_MULTI;
        return this;
    }

    /** The pictures already chosen; they stay in the selection. */
    public MultiImageSelector origin(ArrayList<String> images) {
        // The list object itself is stored, not copied, so changes made to it before start still
        // reach the intent.
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mMode);
        // A null origin leaves the extra out, and the activity then starts from an empty
        // selection.
        if (mOriginData != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
