// Stands in for the xiaojinzi Component router (not served): a navigation that failed.
package com.xiaojinzi.component.impl;

public class RouterErrorResult {

    private final RouterRequest originalRequest;
    private final Throwable error;

    RouterErrorResult(RouterRequest originalRequest, Throwable error) {
        this.originalRequest = originalRequest;
        this.error = error;
    }

    @Override
    public String toString() {
        return "RouterErrorResult{" + originalRequest + ", error=" + error + "}";
    }
}
