// Stands in for the xiaojinzi Component router (not served): runs the interceptors, then opens the route.
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One navigation: the request's own interceptors, then the page interceptors
 * of the route the request has at that point (higher priority first, equal priorities in their
 * route order). A page interceptor may redirect; the page then opened is the redirected route's
 * (its own page interceptors do not run again). Everything runs on the main thread.
 */
final class Navigation {

    private static final String TAG = "Router";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RouterRequest originalRequest;
    private final BiCallback<Intent> callback;
    private final Integer expectedResultCode;
    private boolean done;

    private Navigation(RouterRequest originalRequest, BiCallback<Intent> callback, Integer expectedResultCode) {
        this.originalRequest = originalRequest;
        this.callback = callback;
        this.expectedResultCode = expectedResultCode;
    }

    static void start(final RouterRequest request,
                      List<Class<? extends RouterInterceptor>> interceptorClasses,
                      BiCallback<Intent> callback, Integer expectedResultCode) {
        final Navigation navigation = new Navigation(request, callback, expectedResultCode);
        final List<Class<? extends RouterInterceptor>> classes = new ArrayList<>(interceptorClasses);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                navigation.run(classes);
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private void run(List<Class<? extends RouterInterceptor>> interceptorClasses) {
        List<RouterInterceptor> first;
        try {
            if (originalRequest.context == null) {
                throw new IllegalArgumentException("no context");
            }
            if (originalRequest.host == null || originalRequest.path == null) {
                throw new IllegalArgumentException("host and path are needed");
            }
            first = new ArrayList<>();
            for (Class<? extends RouterInterceptor> clazz : interceptorClasses) {
                first.add(InterceptorCenter.getInstance().getByClass(clazz));
            }
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        next(first, 0, originalRequest, new Stage() {
            @Override
            public void onDone(RouterRequest request) {
                runPageInterceptors(request);
            }
        });
    }

    private void runPageInterceptors(RouterRequest request) {
        List<RouterInterceptor> page = new ArrayList<>();
        RouterBean bean = RouterCenter.getInstance().getRouterBean(request);
        if (bean != null && bean.getPageInterceptors() != null) {
            List<PageInterceptorBean> beans = new ArrayList<>(bean.getPageInterceptors());
            // Collections.sort is stable: equal priorities keep the route's order.
            Collections.sort(beans, new Comparator<PageInterceptorBean>() {
                @Override
                public int compare(PageInterceptorBean a, PageInterceptorBean b) {
                    return Integer.compare(b.getPriority(), a.getPriority());
                }
            });
            for (PageInterceptorBean interceptorBean : beans) {
                page.add(InterceptorCenter.getInstance().getByClass(interceptorBean.getInterceptorClass()));
            }
        }
        next(page, 0, request, new Stage() {
            @Override
            public void onDone(RouterRequest finalRequest) {
                open(finalRequest);
            }
        });
    }

    private void open(final RouterRequest finalRequest) {
        RouterBean bean = RouterCenter.getInstance().getRouterBean(finalRequest);
        Intent intent;
        if (bean != null) {
            intent = new Intent(finalRequest.context, bean.getTargetClass());
        } else {
            throw new IllegalStateException("no route registered for " + finalRequest.routeKey());
        }
        intent.putExtras(finalRequest.bundle);
        Activity activity = findActivity(finalRequest.context);

        if (callback != null) {
            if (!(activity instanceof FragmentActivity)) {
                throw new IllegalStateException("a result needs a FragmentActivity context: " + finalRequest.context);
            }
            int requestCode = finalRequest.requestCode;
            if ((requestCode & 0xffff0000) != 0) {
                throw new IllegalArgumentException("request code must be in 0..0xffff: " + requestCode);
            }
            RouterFragment.of((FragmentActivity) activity).startForResult(intent, requestCode,
                    new RouterFragment.ResultListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            deliverResult(finalRequest, resultCode, data);
                        }

                        @Override
                        public void onCancel() {
                            if (finish()) {
                                callback.onCancel(originalRequest);
                            }
                        }
                    });
        } else if (finalRequest.requestCode != null) {
            if (activity == null) {
                throw new IllegalStateException("a request code needs an Activity context: " + finalRequest.context);
            }
            activity.startActivityForResult(intent, finalRequest.requestCode);
        } else if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finalRequest.context.startActivity(intent);
        }
    }

    private void deliverResult(RouterRequest finalRequest, int resultCode, Intent data) {
        if (expectedResultCode != null && resultCode != expectedResultCode) {
            fail(new IllegalStateException("result code " + resultCode + " does not match "
                    + expectedResultCode + " for " + finalRequest.routeKey()));
        } else if (data == null) {
            fail(new IllegalStateException("no Intent came back from " + finalRequest.routeKey()
                    + " (result code " + resultCode + ")"));
        } else if (finish()) {
            callback.onSuccess(new RouterResult(), data);
        }
    }

    /** Marks the navigation ended; false if it already was. */
    private boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }

    private void fail(Throwable error) {
        if (!finish()) {
            return;
        }
        if (callback != null) {
            callback.onError(new RouterErrorResult(originalRequest, error));
        } else {
            Log.e(TAG, "navigation to " + originalRequest.routeKey() + " failed", error);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private interface Stage {
        void onDone(RouterRequest request) throws Exception;
    }

    /** The chain handed to one interceptor; proceed moves to the next one, or to the stage's end. */
    private final class Chain implements RouterInterceptor.Chain {

        private final List<RouterInterceptor> interceptors;
        private final int index;
        private final RouterRequest request;
        private final Stage stage;
        private boolean proceeded;

        private Chain(List<RouterInterceptor> interceptors, int index, RouterRequest request, Stage stage) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.stage = stage;
        }

        @Override
        public RouterRequest request() {
            return request;
        }

        @Override
        public void proceed(final RouterRequest next) {
            if (proceeded) {
                throw new IllegalStateException("proceed called twice by " + interceptors.get(index).getClass().getName());
            }
            proceeded = true;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Navigation.this.next(interceptors, index + 1, next, stage);
                }
            });
        }

        @Override
        public RouterInterceptor.Callback callback() {
            return new RouterInterceptor.Callback() {
                @Override
                public void onError(Throwable error) {
                    fail(error);
                }
            };
        }
    }

    private void next(List<RouterInterceptor> interceptors, int index, RouterRequest request, Stage stage) {
        if (done) {
            return;
        }
        try {
            if (request == null) {
                throw new IllegalStateException("an interceptor proceeded with no request");
            }
            if (index < interceptors.size()) {
                interceptors.get(index).intercept(new Chain(interceptors, index, request, stage));
            } else {
                stage.onDone(request);
            }
        } catch (Exception e) {
            fail(e);
        }
    }
}
