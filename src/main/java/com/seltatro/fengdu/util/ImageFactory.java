/*
 * Turns picture files into upload-ready data. Both the Base64 path and compressAndGenImage decode
 * through decodeScaled first. It reads only the bounds, picks a power-of-two sample size that
 * brings the longest side to MAX_SIDE or less, then decodes. The result is either compressed once
 * at quality 80 into Base64 text, or compressed repeatedly into a file of limited size.
 */
package com.seltatro.fengdu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures prepared for upload: scaled, JPEG-compressed and Base64 text. */
public class ImageFactory {

    /** Longest side, in pixels, of a picture read from a file for upload. */
    private static final int MAX_SIDE = 1280;

    /** The picture at path, scaled down to MAX_SIDE, as Base64 JPEG text (one line); "" if it cannot be read. */
    public static String bitmapToString(String path) {
        Bitmap bitmap = decodeScaled(path);
        // An unreadable file gives "" rather than null.
        return bitmap == null ? "" : bitmapToString(bitmap);
    }

    /** A picture as Base64 JPEG text (quality 80, one line). */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the picture at imgPath to outPath as a JPEG of at most maxSizeKB kilobytes (lowering
     * the quality step by step); deletes imgPath afterwards when needsDelete.
     */
    public static void compressAndGenImage(String imgPath, String outPath, int maxSizeKB, boolean needsDelete) throws IOException {
        Bitmap bitmap = decodeScaled(imgPath);
        if (bitmap == null) {
            throw new IOException("cannot read picture " + imgPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 until the size in whole kilobytes is at most maxSizeKB,
        // stopping at 10. E.g. with maxSizeKB 200 and sizes 600, 380, then 190 KB, the file is
        // written at quality 80. At quality 10 it may still exceed the limit.
        while (out.size() / 1024 > maxSizeKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The whole compressed picture is held in memory before writing; the stream is closed even
        // when the write fails.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(out.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        if (needsDelete) {
            // The source is deleted only after the output was written; a failed write throws
            // before this line, so the source stays.
            new File(imgPath).delete();
        }
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode allocates no pixels and just fills outWidth and outHeight. These
        // are -1 when the file cannot be read, so the loop below does not run and the second
        // decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000×3000 picture gives 4000, then 2000 at sample 2, then 1000 at sample 4,
        // so the sample is 4 and the bitmap about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
