/*
 * Describes one entry in a share panel with a display name and an int picture value. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

public class ShareItemDataClass implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean isShow = false;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int sharePicture;
    private String shareName;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getSharePicture() {
        return sharePicture;
    }

    public void setSharePicture(int sharePicture) {
        this.sharePicture = sharePicture;
    }
}
