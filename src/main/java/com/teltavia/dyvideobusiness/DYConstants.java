/*
 * Holds one app-wide switch for the short-video module, read through the single INSTANCE; the
 * value starts true and nothing shown here changes it.
 */
package com.teltavia.dyvideobusiness;

/**
 * 短视频业务的全局配置 (one instance, INSTANCE, as its callers read it).
 */
public final class DYConstants {

    public static final DYConstants INSTANCE = new DYConstants();

    /**
     * Whether a click on the publisher's head is handed on to the page (doHeadClick).
     */
    private boolean CLICK_HEAD_GOTO_ZONE = true;

    private DYConstants() {
    }

    public boolean getCLICK_HEAD_GOTO_ZONE() {
        return CLICK_HEAD_GOTO_ZONE;
    }
}
