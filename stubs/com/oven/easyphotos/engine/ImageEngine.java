// Stands in for the easyphotos photo picker's ImageEngine (com.oven.easyphotos.engine.ImageEngine), which is not
// served: the image loader handed to EasyPhotos.createAlbum. This replacement picks through the system's own picker
// and camera screens, which draw their own thumbnails, so it asks the engine for nothing.
package com.oven.easyphotos.engine;

public interface ImageEngine {
}
