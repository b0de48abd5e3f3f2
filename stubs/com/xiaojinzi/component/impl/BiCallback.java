// Stands in for the xiaojinzi Component router (not served): callback of a navigation that returns a value.
package com.xiaojinzi.component.impl;

/**
 * Told on the main thread how a navigation for a result ended: onSuccess with the value, onError
 * (no route, an interceptor failed, result code did not match, no Intent came back), or onCancel
 * when the page that asked went away before the result came.
 */
public interface BiCallback<T> {

    void onSuccess(RouterResult result, T t);

    void onError(RouterErrorResult errorResult);

    void onCancel(RouterRequest originalRequest);

    /** Does nothing on each event; override what you need. */
    class BiCallbackAdapter<T> implements BiCallback<T> {

        @Override
        public void onSuccess(RouterResult result, T t) {
        }

        @Override
        public void onError(RouterErrorResult errorResult) {
        }

        @Override
        public void onCancel(RouterRequest originalRequest) {
        }
    }
}
