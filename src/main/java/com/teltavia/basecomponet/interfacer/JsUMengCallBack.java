/*
 * Reports the outcome of a share: either success or the error that stopped it.
 */
package com.teltavia.basecomponet.interfacer;

/**
 * 网页发起分享的结果回调: the share service reports the outcome so the page's JS callback can run.
 */
public interface JsUMengCallBack {
    void shareSuccess();

    void shareError(Throwable throwable);
}
