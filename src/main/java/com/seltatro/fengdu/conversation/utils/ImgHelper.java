/*
 * Reads a whole file into memory and encodes it as Base64 text.
 */
package com.seltatro.fengdu.conversation.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Pictures to send with a post. */
public final class ImgHelper {

    private ImgHelper() {
    }

    /** The file at path as one line of Base64 text, its bytes as they are. */
    public static String encodeImage(String path) throws IOException {
        // A missing file throws from the constructor before try, so there is nothing to close.
        // Once opened, the stream is closed in finally whether reading works or fails, and the
        // IOException goes to the caller.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
