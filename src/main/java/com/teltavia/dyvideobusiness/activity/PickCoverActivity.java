/*
 * Lets the user choose a video cover from still frames. onCreate reads the frames on a worker
 * thread, and showFrames then builds one tappable ImageView per frame on the UI thread. pick
 * writes the tapped Bitmap to disk and returns its path to the caller. The worker hands the list
 * over once and does not touch it again.
 */
package com.teltavia.dyvideobusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltavia.basecomponet.utils.BaseTools;
import com.teltavia.dyvideobusiness.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选取视频封面: shows FRAMES frames taken evenly across the video at "filePath"; the one tapped is
 * saved as a PNG under BaseTools.getPickCoverDir() and its path goes back as "coverImgPath" with
 * RESULT_OK. Back, or a video with no readable frame, ends with RESULT_CANCELED.
 */
public class PickCoverActivity extends Activity {

    /**
     * Frame count for a video of known length; samples are evenly spaced from 0, so the last one
     * lands at 7/8 of the duration, never at the very end.
     */
    private static final int FRAMES = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_cover_activity_layout);
        final String path = getIntent().getStringExtra("filePath");
        // Frame extraction can be slow, so it runs off the UI thread; views may only be touched
        // back on it, hence runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> frames = readFrames(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrames(frames);
                    }
                });
            }
        }).start();
    }

    /** The frames at 0, 1/FRAMES, 2/FRAMES ... of the duration (only the first when it is unknown). */
    private static List<Bitmap> readFrames(String path) {
        List<Bitmap> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds, while getFrameAtTime takes microseconds. A
            // missing duration gives 0. A non-numeric one throws NumberFormatException, which the
            // RuntimeException catch below takes, leaving whatever frames were already read.
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            for (int i = 0; i < (durationUs > 0 ? FRAMES : 1); i++) {
                // Example: a 16000 ms video gives 16,000,000 µs, so i = 3 asks for 6,000,000 µs (6
                // s). CLOSEST_SYNC takes the nearest sync frame, so neighbouring samples can show
                // the same picture.
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAMES, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // A frame that can't be read is skipped, so the list may hold fewer than FRAMES
                // entries.
                if (frame != null) {
                    frames.add(frame);
                }
            }
        } catch (RuntimeException e) {
            // not a video this device can read
        } finally {
            try { retriever.release(); } catch (IOException e) { }
        }
        return frames;
    }

    private void showFrames(List<Bitmap> frames) {
        // The worker may finish after the user has left; there is no point adding views to a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        if (frames.isEmpty()) {
            Toast.makeText(this, "无法读取视频画面", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LinearLayout row = findViewById(R.id.pickCoverFramesLl);
        for (final Bitmap frame : frames) {
            ImageView view = new ImageView(this);
            view.setAdjustViewBounds(true);
            view.setPadding(2, 2, 2, 2);
            view.setImageBitmap(frame);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(frame);
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void pick(Bitmap frame) {
        File dir = new File(BaseTools.getPickCoverDir());
        // The timestamp gives each pick its own file name, so a cover saved earlier is not
        // overwritten.
        File out = new File(dir, "cover_" + System.currentTimeMillis() + ".png");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } catch (IOException e) {
            // The screen stays open after a failed save, so another frame can still be tried.
            Toast.makeText(this, "保存封面失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("coverImgPath", out.getAbsolutePath()));
        finish();
    }
}
