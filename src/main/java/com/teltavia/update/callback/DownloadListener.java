package com.teltavia.update.callback;

import java.io.File;

/**
 * Progress and end of one download; every call comes on the main thread.
 */
public interface DownloadListener {

    /** Fraction done, 0 to 1. */
    void onProgress(float progress);

    /** The whole file is saved at file. */
    void onFinished(File file);

    /** Cancelled, or failed: the partial file is gone. */
    void onCancel();

    /** Paused: the part already saved is kept and the next start resumes it. */
    void onPause();
}
