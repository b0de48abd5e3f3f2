/*
 * Holds the one shared ImageEngine instance, created lazily on the first getInstance call.
 */
package com.teltavia.basecomponet.config;

import com.oven.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to EasyPhotos.createAlbum by every picker in the app; one shared
 * instance. The picker in this build shows the system's own screens, which draw their thumbnails
 * themselves, so the engine is asked for nothing.
 */
public class GlideEngine implements ImageEngine {

    /**
     * The volatile field and the second null check inside the lock make racing first calls build a
     * single instance and publish it fully constructed.
     */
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
