package com.teltavia.videocomponet.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records one video with the device's camera app. The time limit comes as "videoTime" in
 * milliseconds (int or long), or as the friend circle's "recordVideoTimeMaxSec" (milliseconds too,
 * whatever its name says). The recording is copied into this app's files and its path goes
 * back as "filePath" with RESULT_OK; a cancelled or failed recording ends with RESULT_CANCELED.
 */
public class RecordVideoActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        long limitMs = readVideoTime();
        if (limitMs > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (limitMs / 1000));
        }
        if (capture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    private long readVideoTime() {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(extras.containsKey("videoTime") ? "videoTime" : "recordVideoTimeMaxSec");
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copyToFiles(data.getData());
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("filePath", path);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String copyToFiles(Uri uri) {
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
