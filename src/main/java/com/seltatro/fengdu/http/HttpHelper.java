/*
 * Two post variants share build and TextCallback. build turns a map into form fields with time
 * outs and TLS settings. TextCallback turns an error into a toast plus a failure callback. The
 * typed variant parses the text with Gson into the type the HttpCallBack names, the plain one
 * passes the text through, and both end with the caller's onFinish.
 */
package com.seltatro.fengdu.http;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltatro.fengdu.config.Configs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/** Form POSTs to the app's server through xUtils; answers arrive on the main thread. */
public class HttpHelper {

    /**
     * One instance and one Gson for the whole app; the class keeps no per-request state.
     */
    private static final HttpHelper INSTANCE = new HttpHelper();
    private final Gson gson = new Gson();

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Posts params (null values as empty) to url and hands the answer, read as T, to callBack.
     * With a context, a failure is also shown to the user.
     */
    public <T> void post(final Context context, String url, Map<String, ?> params, final HttpCallBack<T> callBack) {
        x.http().post(build(url, params), new TextCallback(context) {
            @Override
            void success(String result) {
                T value;
                try {
                    // A malformed answer makes Gson throw a RuntimeException, which is routed to
                    // failure, so the caller gets onFailure instead of onSuccess.
                    value = gson.fromJson(result, callBack.getResultType());
                } catch (RuntimeException e) {
                    failure(e.toString());
                    return;
                }
                // Outside the try, so an exception thrown by the caller's onSuccess is not turned
                // into onFailure.
                callBack.onSuccess(value);
            }

            @Override
            void failure(String error) {
                // super runs first, so the toast (when there is a context) comes before the
                // caller's onFailure.
                super.failure(error);
                callBack.onFailure(error);
            }

            @Override
            public void onFinished() {
                callBack.onFinish();
            }
        });
    }

    /** Posts params to url and hands the answer text to callBack. */
    public void post(final Context context, String url, Map<String, ?> params, final RequestCallBack callBack) {
        x.http().post(build(url, params), new TextCallback(context) {
            @Override
            void success(String result) {
                callBack.onSuccess(result);
            }

            @Override
            void failure(String error) {
                super.failure(error);
                callBack.onFailure(error);
            }

            @Override
            public void onFinished() {
                callBack.onFinish();
            }
        });
    }

    private static RequestParams build(String url, Map<String, ?> params) {
        RequestParams requestParams = HttpsUtils.setXtuilsHttps(url);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Values go through String.valueOf: 5 becomes "5", null becomes "", and a null map
                // sends no fields.
                requestParams.addBodyParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return requestParams;
    }

    private abstract static class TextCallback implements Callback.CommonCallback<String> {
        private final Context context;

        TextCallback(Context context) {
            this.context = context;
        }

        abstract void success(String result);

        void failure(String error) {
            if (context != null) {
                Toast.makeText(context, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(String result) {
            success(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // String.valueOf turns a null message into "null" rather than passing null on.
            failure(String.valueOf(ex.getMessage()));
        }

        /**
         * Cancellation calls neither success nor failure.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
