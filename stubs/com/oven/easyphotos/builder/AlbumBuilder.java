// Stands in for the easyphotos photo picker's album builder (com.oven.easyphotos, made by EasyPhotos.createAlbum),
// which is not served: the settings of one pick, then start. The pick runs through the system picker and camera
// screens (PickFragment).
package com.oven.easyphotos.builder;

import android.app.Activity;

import com.oven.easyphotos.callback.SelectCallback;
import com.oven.easyphotos.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {

    private final Activity activity;
    final boolean isShowCamera;

    String fileProviderAuthority;
    int count = 1;
    final ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    boolean video;
    String[] filter;
    int videoMaxSecond;

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        // imageEngine is dropped here, whereas the easyphotos album draws its thumbnails through
        // it. The system picker draws its own.
        this.isShowCamera = isShowCamera;
    }

    /** Authority of the app's FileProvider, through which the camera writes its full-size picture. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** At most this many items are handed back (counting the already selected ones). */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = Math.max(1, selectorMaxCount);
        return this;
    }

    /**
     * Items already selected: those that are files come back first in the result, as they stay selected; the
     * rest are not photos and are left out.
     */
    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        this.selectedPhotoPaths.clear();
        if (selectedPhotoPaths != null) {
            this.selectedPhotoPaths.addAll(selectedPhotoPaths);
        }
        return this;
    }

    /** Whether videos may be picked besides pictures. */
    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    /** Only these kinds may be picked: "image", "gif", "video". */
    public AlbumBuilder filter(String... types) {
        this.filter = types;
        return this;
    }

    /** Videos longer than this many seconds are not handed back. */
    public AlbumBuilder setVideoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    /** The album's collage ("puzzle") button; the system picker has none, so there is nothing to show or hide. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /** The album's "clear selection" button; the system picker has none, so there is nothing to show or hide. */
    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    /** Opens the picker; the result (or the cancel) comes to the callback on the main thread. */
    public void start(SelectCallback callback) {
        PickFragment.start(activity, this, callback);
    }

    /** MIME types the picker offers. */
    List<String> mimeTypes() {
        List<String> types = new ArrayList<>();
        if (filter != null && filter.length > 0) {
            for (String type : filter) {
                String mime = "video".equalsIgnoreCase(type) ? "video/*"
                        : "gif".equalsIgnoreCase(type) ? "image/gif"
                        : "image".equalsIgnoreCase(type) ? "image/*" : null;
                if (mime != null && !types.contains(mime)) {
                    types.add(mime);
                }
            }
        } else {
            types.add("image/*");
            if (video) {
                types.add("video/*");
            }
        }
        if (types.isEmpty()) {
            types.add("image/*");
        }
        return types;
    }

    /** The camera takes pictures, so it is offered only when pictures may be picked. */
    boolean offersCamera() {
        if (!isShowCamera) {
            return false;
        }
        for (String type : mimeTypes()) {
            if (type.startsWith("image/")) {
                return true;
            }
        }
        return false;
    }
}
