// Stands in for the xiaojinzi Component router (not served): a navigation that succeeded.
package com.xiaojinzi.component.impl;

public class RouterResult {

    private final RouterRequest originalRequest;
    private final RouterRequest finalRequest;

    RouterResult(RouterRequest originalRequest, RouterRequest finalRequest) {
        this.originalRequest = originalRequest;
        this.finalRequest = finalRequest;
    }

    /** The request as the caller built it. */
    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }

    /** The request after the interceptors, the one that was opened. */
    public RouterRequest getFinalRequest() {
        return finalRequest;
    }
}
