/*
 * Reads the options that MultiImageSelector put into its intent, runs the EasyPhotos album with
 * them, and returns the album's path list through setResult before finishing. origin and maxCount
 * read the intent again on every call instead of caching it. finishWith is the single exit that
 * answers RESULT_OK.
 */
package com.seltatro.fengdu.conversation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.oven.easyphotos.EasyPhotos;
import com.oven.easyphotos.callback.SelectCallback;
import com.oven.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * The window of {@link MultiImageSelector}: it opens the photo picker (with the camera beside it
 * when asked for), which hands back plain file paths, and answers with the origin paths plus the
 * new ones, at most the asked count.
 */
public class MultiImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, nothing is started again, so the album
        // opens only once per launch.
        if (savedInstanceState != null) {
            return;
        }
        Intent request = getIntent();
        ArrayList<String> origin = origin();
        // If the preselection already fills the limit, for example 9 origin paths with count 9, no
        // album opens. The user sees the limit and the origin list comes back unchanged as
        // RESULT_OK.
        if (origin.size() >= maxCount()) {
            Toast.makeText(this, "最多选择" + maxCount() + "张图片", Toast.LENGTH_SHORT).show();
            finishWith(origin);
            return;
        }
        // Multi mode allows up to maxCount pictures in total. Any other mode allows only one more
        // than the origin: 3 origin paths give setCount(4).
        boolean multi = request.getIntExtra(MultiImageSelector.EXTRA_SELECT_MODE, MultiImageSelector.MODE_MULTI)
                == MultiImageSelector.MODE_MULTI;
        EasyPhotos.createAlbum(this, request.getBooleanExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, true), null)
                .setCount(multi ? maxCount() : origin.size() + 1)
                .setSelectedPhotoPaths(origin)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                        finishWith(paths);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling returns RESULT_CANCELED with no data intent, so the caller
                        // must not expect EXTRA_RESULT in that case.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    private ArrayList<String> origin() {
        ArrayList<String> origin = getIntent().getStringArrayListExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED_LIST);
        // Returns a copy, so the album can change its list without touching the intent's extra. A
        // missing extra gives an empty list.
        return origin == null ? new ArrayList<String>() : new ArrayList<>(origin);
    }

    private int maxCount() {
        // 9 is used when the extra is absent, the same default as the builder.
        return getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 9);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
