/*
 * Builds Universal Image Loader display options for list pictures and avatars. Every call returns
 * a new options object. Decoding as RGB_565 stores 2 bytes per pixel instead of the 4 of
 * ARGB_8888, which halves bitmap memory but drops transparency.
 */
package com.seltatro.fengdu.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Universal Image Loader display options of the lists. */
public class Options {

    /** List pictures: cached in memory and on disk, decoded as RGB_565. */
    public static DisplayImageOptions getListOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 4:3 list pictures, cached like getListOptions. */
    public static DisplayImageOptions getListOptions4X3() {
        // Returns exactly the options of getListOptions. Nothing here crops to 4:3 or sets a
        // placeholder.
        return getListOptions();
    }

    /** Avatars: as getListOptions, shown with round corners. */
    public static DisplayImageOptions getListOptionsHeadPic() {
        // RoundedBitmapDisplayer(90) rounds the corners with a 90-pixel radius. An avatar shown
        // 180 pixels wide therefore becomes a full circle, while a larger one keeps flat edges.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();
    }
}
