/*
 * Measures and empties the app's internal cache folder and, when external storage is mounted, its
 * external cache folder. getAllCacheSize sums every file below both folders through getFolderSize
 * and formats the total with getFormatSize. cleanAllAppData empties the same folders, plus any
 * extra paths, through deleteContents and leaves the folders themselves in place.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/** Size and clearing of the app's caches. */
public class DataCleanManager {

    /** Size of the internal and external caches, e.g. "0.0", "512.0KB" or "3.25MB". */
    public static String getAllCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted; a null external folder adds 0
        // in getFolderSize.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** Clears the caches, then deletes the contents of every folder given. */
    public static void cleanAllAppData(Context context, String... filePaths) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
        // A null varargs array is skipped; deleteContents ignores paths that are plain files or do
        // not exist.
        if (filePaths != null) {
            for (String path : filePaths) {
                deleteContents(new File(path));
            }
        }
    }

    /**
     * Walks the tree depth first, adding file lengths; a missing file, or a folder whose listing
     * fails, counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Runs after the child's own contents are gone, because a folder that still holds
                // files cannot be deleted; a failed deletion is ignored.
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        // Example: 3407872 bytes is 3328 KB, then 3.25 MB, which is under 1 GB, so "3.25MB";
        // 524288 bytes gives "512.00KB"; anything under 1024 bytes, including 0, gives "0.0".
        double kb = size / 1024d;
        if (kb < 1) {
            return "0.0";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
