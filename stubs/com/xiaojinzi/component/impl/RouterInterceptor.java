// Stands in for the xiaojinzi Component router (not served): an interceptor run before a route opens.
package com.xiaojinzi.component.impl;

/**
 * Runs before navigation, on the main thread. To let the request go on, call
 * {@link Chain#proceed(RouterRequest)} with {@link Chain#request()} or with a changed request (for
 * example one built from {@code request().toBuilder().path(...)}, which redirects it). Proceed may
 * also be called later, for example after a permission answer. Not calling it stops the request;
 * throwing, or {@link Chain#callback()}'s onError, stops it and hands the error to the caller's
 * callback as a RouterErrorResult.
 */
public interface RouterInterceptor {

    void intercept(Chain chain) throws Exception;

    interface Chain {

        /** The request as it reaches this interceptor. */
        RouterRequest request();

        /** Hands the request to the next interceptor, or opens the page after the last one. */
        void proceed(RouterRequest request);

        /** Ends the request for the caller, in place of proceeding. */
        Callback callback();
    }

    interface Callback {

        void onError(Throwable error);
    }
}
