// Stands in for the easyphotos photo picker's SaveBitmapCallBack (com.oven.easyphotos.utils.bitmap.SaveBitmapCallBack),
// which is not served: the outcome of BitmapUtils.saveBitmapToDir.
package com.oven.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

public interface SaveBitmapCallBack {
    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
