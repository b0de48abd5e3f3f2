// Stands in for the easyphotos photo picker's BitmapUtils (com.oven.easyphotos.utils.bitmap.BitmapUtils), which is
// not served: saves a bitmap as an image file.
package com.oven.easyphotos.utils.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap to dirPath/fileName (PNG for a ".png" name, JPEG otherwise), creating the folder if needed,
     * and reports the file, or why it failed, to the callback.
     *
     * @param notifyMedia whether the media scanner is told about the new file (so galleries show it)
     */
    public static void saveBitmapToDir(Activity act, String dirPath, String fileName, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        if (bitmap == null) {
            callBack.onIOFailed(new IOException("No bitmap to save"));
            return;
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Bitmap could not be written to " + file);
            }
        } catch (IOException e) {
            callBack.onIOFailed(e);
            return;
        }
        if (notifyMedia) {
            MediaScannerConnection.scanFile(act, new String[]{file.getAbsolutePath()}, null, null);
        }
        callBack.onSuccess(file);
    }
}
