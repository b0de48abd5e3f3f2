// Stands in for the easyphotos photo picker's Photo (com.oven.easyphotos.models.album.entity.Photo), which is not
// served: one picked item.
package com.oven.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {

    /** Where the picker got the item from (a content:// or file:// address). */
    public Uri uri;
    /** A local file holding the item. */
    public String path;

    public Photo(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
