package com.oven.umengsharecomponent;

import com.teltavia.basecomponet.config.Configs;

/**
 * Constants of the share component.
 */
public class UmengConstant {

    /**
     * The picture a share card shows when the shared item has none: the app's own icon image.
     */
    public static final String SHARE_IMG_DEFAULT_URL = Configs.shareImageUrl;
}
