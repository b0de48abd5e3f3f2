// Stands in for the xiaojinzi Component router (not served): one navigation request.
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.os.Bundle;

/**
 * What a navigation asks for: from which context, which host/path, with which extras and request
 * code. Interceptors read it from their chain and may pass a changed copy on.
 */
public class RouterRequest {

    public final Context context;
    public final String host;
    public final String path;
    /** Extras given to the opened activity. */
    public final Bundle bundle;
    /** The request code, or null when no result is asked for. */
    public final Integer requestCode;

    RouterRequest(Context context, String host, String path, Bundle bundle, Integer requestCode) {
        this.context = context;
        this.host = host;
        this.path = path;
        this.bundle = bundle;
        this.requestCode = requestCode;
    }

    /** The route key, "host/path". */
    public String routeKey() {
        return host + "/" + path;
    }

    /** A builder holding a copy of this request (extras included). */
    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "RouterRequest{" + routeKey() + ", requestCode=" + requestCode + ", bundle=" + bundle + "}";
    }

    public static class Builder {

        private final Context context;
        private final String host;
        private String path;
        private final Bundle bundle;
        private final Integer requestCode;

        Builder(RouterRequest request) {
            context = request.context;
            host = request.host;
            path = request.path;
            bundle = new Bundle(request.bundle);
            requestCode = request.requestCode;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public RouterRequest build() {
            return new RouterRequest(context, host, path, new Bundle(bundle), requestCode);
        }
    }
}
