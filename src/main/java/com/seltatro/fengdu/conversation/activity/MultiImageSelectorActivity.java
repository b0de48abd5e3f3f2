package com.seltatro.fengdu.conversation.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The window of {@link MultiImageSelector}: it opens the system picture picker (with the camera
 * beside it when asked for), copies each picked picture into the app's cache so the caller gets
 * plain file paths, and answers with the origin paths plus the new ones, at most the asked count.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 0x51;
    private static final String STATE_CAMERA_URI = "camera_uri";

    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent request = getIntent();
        if (origin().size() >= maxCount()) {
            Toast.makeText(this, "最多选择" + maxCount() + "张图片", Toast.LENGTH_SHORT).show();
            finishWith(origin());
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (request.getIntExtra(MultiImageSelector.EXTRA_SELECT_MODE, MultiImageSelector.MODE_MULTI)
                == MultiImageSelector.MODE_MULTI) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = pick;
        if (request.getBooleanExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, true)) {
            // The photo is taken into MediaStore, which hands out a content: address for it.
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new android.content.ContentValues());
                if (mCameraUri != null) {
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                    intent = Intent.createChooser(pick, null);
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
            }
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraUri != null) {
            outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (mCameraUri != null) {
            uris.add(mCameraUri);
        }

        ArrayList<String> result = origin();
        int max = maxCount();
        for (Uri uri : uris) {
            if (result.size() >= max) {
                Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                break;
            }
            String path = toLocalPath(uri);
            if (path != null && !result.contains(path)) {
                result.add(path);
            }
        }
        finishWith(result);
    }

    private ArrayList<String> origin() {
        ArrayList<String> origin = getIntent().getStringArrayListExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED_LIST);
        return origin == null ? new ArrayList<String>() : new ArrayList<>(origin);
    }

    private int maxCount() {
        return getIntent().getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 9);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private File pickDir() {
        File dir = new File(getCacheDir(), "multi_image_selector");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file path for the picture: file: pictures as they are, others copied into the cache. */
    private String toLocalPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(pickDir(), "pick_" + System.nanoTime() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
