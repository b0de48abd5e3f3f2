// Stands in for the easyphotos photo picker's SelectCallback (com.oven.easyphotos.callback.SelectCallback), which is
// not served: receives the picked photos, or the cancel.
package com.oven.easyphotos.callback;

import com.oven.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /**
     * The picked items, in order, as photos and as file paths (same order).
     *
     * @param isOriginal whether the user asked for the original files; this picker always hands on the files as
     *                   picked, so it is false
     */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);

    /** The user left the picker without picking. */
    public abstract void onCancel();
}
