/*
 * compressVideoLow starts a named worker thread and returns it at once. The worker calls onStart,
 * copies the file through writeThrough in 64 KB chunks, then calls onSuccess or onFail. A listener
 * that touches views must post that work to the main thread.
 */
package com.teltavia.basecomponet.utils.videozip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频压缩: writes the source video to the destination file on a background thread and reports
 * start, progress (0-100) and the result to the listener on that thread.
 * No transcoder is bundled with this build, so the "low" quality output is the source stream
 * written through unchanged; callers get the same file contract (dest exists on onSuccess).
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * The listener may be null; then the copy runs without any reports.
     */
    public static Thread compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        Thread worker = new Thread(() -> {
            if (listener != null) {
                listener.onStart();
            }
            boolean ok = writeThrough(srcPath, destPath, listener);
            if (listener != null) {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }, "VideoCompress");
        worker.start();
        return worker;
    }

    private static boolean writeThrough(String srcPath, String destPath, CompressListener listener) {
        File src = new File(srcPath);
        // A missing source, or a path that is a directory, fails before any output file is opened.
        if (!src.isFile()) {
            return false;
        }
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // An empty source reports 100 rather than dividing by zero; otherwise, for
                // example, 3 MB done of 12 MB gives 25.
                int percent = total == 0 ? 100 : (int) (done * 100 / total);
                // Only a change in the whole percent is reported, so even a large file gives at
                // most 101 calls instead of one per chunk.
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(percent);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partial destination file before onFail is called.
            new File(destPath).delete();
            return false;
        }
    }
}
