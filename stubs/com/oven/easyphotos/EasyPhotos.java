// Stands in for the easyphotos photo picker (com.oven.easyphotos.EasyPhotos), which is not served: starts a pick.
// The replacement picks through the system picker (Intent.ACTION_GET_CONTENT) and camera
// (MediaStore.ACTION_IMAGE_CAPTURE) screens; see AlbumBuilder.
package com.oven.easyphotos;

import android.app.Activity;

import com.oven.easyphotos.builder.AlbumBuilder;
import com.oven.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    private EasyPhotos() {
    }

    /**
     * A pick from the device's pictures (and videos when asked for).
     *
     * @param isShowCamera whether the camera is offered beside the pictures
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
