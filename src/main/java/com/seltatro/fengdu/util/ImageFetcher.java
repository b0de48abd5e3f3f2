/*
 * Keeps one process-wide cache of picture paths read from the media store. getInstance creates the
 * single fetcher from the first context passed and ignores later ones. getImagesBucketList fills
 * the list lazily and is synchronized, so two callers never query at once.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's pictures (file paths), as the media store lists them, newest first. */
public class ImageFetcher {

    private static ImageFetcher instance;

    private final Context context;
    private List<String> images;

    private ImageFetcher(Context context) {
        // Only the application context is kept, since the singleton outlives any screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    /** The picture paths; read again from the media store when refresh or not read yet. */
    public synchronized List<String> getImagesBucketList(boolean refresh) {
        if (images == null || refresh) {
            // A refresh swaps in a new list; callers still holding the old one keep its old
            // contents.
            images = new ArrayList<>();
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        images.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // The cached list itself is returned, so a change one caller makes shows up for every
        // later caller. After a null cursor the list stays empty until the next refresh.
        return images;
    }
}
