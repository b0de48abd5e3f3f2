// Stands in for the easyphotos photo picker's Photo (com.oven.easyphotos.models.album.entity.Photo), which is not
// served: one picked item.
package com.oven.easyphotos.models.album.entity;

public class Photo {

    /** A local file holding the item. */
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
