/*
 * Lists videos and loads their thumbnails through the media store's content resolver. The
 * singleton object carries no state: both readers are static and use the static context that
 * getInstance stores.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.seltatro.fengdu.dataclass.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/** The device's videos, as the media store lists them. getInstance(context) must come first. */
public class FileManager {

    private static FileManager instance;
    private static Context context;

    public static synchronized FileManager getInstance(Context ctx) {
        // Replaced on every call, always with the application context, so the static field never
        // keeps an activity alive.
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /** Every video of the media store, newest first. */
    public static List<VideoInfo> getVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: 0 is _ID, 1 is DISPLAY_NAME and 2 is
                // DATA; the finally block closes the cursor even if reading fails.
                videos.add(new VideoInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /** The media store's small thumbnail of video id; null when it has none. */
    public static Bitmap getVideoThumbnail(int id) {
        // MINI_KIND asks for the small thumbnail size; the null options use the media store's
        // defaults.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }
}
