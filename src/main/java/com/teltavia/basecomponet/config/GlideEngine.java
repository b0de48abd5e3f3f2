package com.teltavia.basecomponet.config;

import com.oven.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to EasyPhotos.createAlbum by every picker in the app (pictures are
 * loaded with Glide); one shared instance.
 */
public class GlideEngine implements ImageEngine {

    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
