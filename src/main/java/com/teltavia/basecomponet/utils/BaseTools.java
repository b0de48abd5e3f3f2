/*
 * Static helpers for the media screens: a cache folder for cover pictures and its cleanup, a Glide
 * call that shows one video frame, and saving a base64 or file picture as a PNG that the gallery
 * can find. Save failures are reported only by a toast and are never thrown.
 */
package com.teltavia.basecomponet.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltavia.basecomponet.config.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基础组件的工具方法
 */
public class BaseTools {

    /**
     * Where picked/cut video cover pictures are written; cleared when the publish screen closes.
     */
    public static String getPickCoverDir() {
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used instead.
        File cache = Utils.getApp().getExternalCacheDir();
        if (cache == null) {
            cache = Utils.getApp().getCacheDir();
        }
        // Only builds the path; nothing here creates the folder.
        return cache.getAbsolutePath() + File.separator + "pick_cover";
    }

    /**
     * Shows the frame of a local or remote video at timeMicros (0 is the first frame) in the view.
     */
    public static void showPositionPic(ImageView imageView, String videoPath, long timeMicros) {
        if (imageView == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Glide's frameOf makes its video decoder return the frame at timeMicros instead of a
        // still picture.
        Glide.with(imageView)
                .load(videoPath)
                .apply(RequestOptions.frameOf(timeMicros))
                .into(imageView);
    }

    /**
     * 删除选取封面时生成的图片
     */
    public static void clearPickCoverDir() {
        FileUtils.deleteAllInDir(getPickCoverDir());
    }

    /**
     * 保存图片到相册: data is a base64 picture (isBase64) or a local file path. The picture is
     * written to Configs.POSTER_DIR and the media scanner is told about it.
     */
    public static void saveToAlbum(boolean isBase64, String data) {
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showLong("保存图片失败");
            return;
        }
        File dir = new File(Configs.POSTER_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showLong("保存图片失败");
            return;
        }
        // A millisecond timestamp name keeps repeated saves from overwriting one another.
        File target = new File(dir, System.currentTimeMillis() + ".png");
        try {
            Bitmap bitmap;
            if (isBase64) {
                // Strips a data-URL header: everything up to and including "base64," is dropped,
                // e.g. "data:image/png;base64,AAAA" keeps "AAAA"; 7 is the length of "base64,".
                String pure = data.contains("base64,") ? data.substring(data.indexOf("base64,") + 7) : data;
                byte[] bytes = Base64.decode(pure, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {
                bitmap = BitmapFactory.decodeFile(data);
            }
            if (bitmap == null) {
                ToastUtils.showLong("保存图片失败");
                return;
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtils.showLong("保存图片失败");
            return;
        }
        // The broadcast asks the media scanner to index the new file so it shows up in the
        // gallery.
        Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        ToastUtils.showLong("图片已保存到相册");
    }
}
