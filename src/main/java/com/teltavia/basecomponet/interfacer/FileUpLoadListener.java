/*
 * Receives an upload's outcome, either the stored file's address or an error message, plus
 * progress as a current and a total size.
 */
package com.teltavia.basecomponet.interfacer;

/**
 * 文件上传监听: videoUrl is the public address of the stored file.
 */
public interface FileUpLoadListener {
    void onSuccess(String videoUrl);

    void onFailure(String errorMsg);

    void onProgress(long currentSize, long totalSize);
}
