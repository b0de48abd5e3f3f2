// Stand-in for Umeng social share's image media (com.umeng.socialize.media.UMImage), not served.
// Holds the image address the share card shows.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
