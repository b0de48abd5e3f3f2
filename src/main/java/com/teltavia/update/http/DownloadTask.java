/*
 * Runs one HTTP download that can be paused, resumed and cancelled. start launches a worker thread
 * that runs download. pause and cancel may be called from any thread: they set volatile flags and
 * cancel the live OkHttp call, which makes the worker's blocking call throw. From those flags, the
 * catch then reports onPause and keeps the .tmp file, or reports onCancel and deletes it. The
 * downloading flag stops a second start while one is running.
 */
package com.teltavia.update.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavia.update.FilePoint;
import com.teltavia.update.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on a background thread. The bytes go to "name.tmp" in the target folder,
 * which is renamed to the file name when complete; a paused download resumes from the saved part
 * (a Range request; a server that answers with the whole file restarts it). The listener hears
 * progress and the end on the main thread.
 */
public class DownloadTask {

    /**
     * Shared by all tasks, so they reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final FilePoint point;
    private final DownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Written by the caller's thread and by the worker, hence volatile.
     */
    private volatile boolean downloading;
    private volatile boolean paused;
    private volatile boolean cancelled;
    /**
     * The call in flight, kept so pause and cancel on another thread can abort it.
     */
    private volatile Call call;

    public DownloadTask(Context context, FilePoint point, DownloadListener listener) {
        // Keeps the application context when there is one, so the task does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.point = point;
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Starts (or resumes) the download. Without repeatDownLoad an already complete file is handed
     * back as it is.
     */
    public synchronized void start(boolean repeatDownLoad) {
        // With synchronized, this check stops two starts from both launching a worker.
        if (downloading) {
            return;
        }
        final File target = new File(point.getFilePath(), point.getFileName());
        // Already done: it reports success without any network use and leaves any .tmp file alone.
        if (target.exists() && !repeatDownLoad) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(1f);
                        listener.onFinished(target);
                    }
                }
            });
            return;
        }
        downloading = true;
        paused = false;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(target);
            }
        }, "download " + point.getFileName()).start();
    }

    public void pause() {
        if (downloading) {
            paused = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }

    public void cancel() {
        // Set before the call is cancelled, so the worker's catch sees it and deletes the partial
        // file.
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        // With no worker running, nothing else will clean up, so the .tmp file is removed and
        // onCancel is reported here.
        if (!downloading) {
            new File(point.getFilePath(), point.getFileName() + ".tmp").delete();
            post(false);
        }
    }

    private void download(final File target) {
        File dir = new File(point.getFilePath());
        File part = new File(dir, point.getFileName() + ".tmp");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Example: with 1,000 bytes already in .tmp, the request carries Range bytes=1000-.
            long have = part.exists() ? part.length() : 0;
            Request.Builder request = new Request.Builder().url(point.getUrl());
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            call = CLIENT.newCall(request.build());
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Appends only on 206 Partial Content. A 200 means the server sent the whole file,
                // so have is reset and the .tmp file is opened without append, which overwrites
                // it.
                boolean append = have > 0 && response.code() == 206;
                if (!append) {
                    have = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                // Example: a 206 with Content-Length 4,000 after 1,000 saved bytes gives a total
                // of 5,000, so progress resumes at 0.2. An unknown length (-1) means no progress
                // reports until the end.
                final long total = length < 0 ? -1 : have + length;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(part, append);
                try {
                    byte[] buffer = new byte[8192];
                    long done = have;
                    int n;
                    // Once the call is cancelled, execute or this read throws an IOException,
                    // which the catch below handles.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            final float progress = (float) done / total;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onProgress(progress);
                                    }
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The old file is removed only now, so with repeatDownLoad it stays usable until the
            // new copy is complete.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
            // Cleared before the finish is posted, so the listener can start again from
            // onFinished.
            downloading = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(1f);
                        listener.onFinished(target);
                    }
                }
            });
        } catch (IOException e) {
            downloading = false;
            // A cancel that follows a pause counts as a cancel, so the partial file is deleted.
            if (paused && !cancelled) {
                post(true);
            } else {
                part.delete();
                post(false);
            }
        }
    }

    private void post(final boolean pause) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (pause) {
                    listener.onPause();
                } else {
                    listener.onCancel();
                }
            }
        });
    }
}
