// Stands in for the xiaojinzi Component router (not served): builds and starts a navigation to an activity.
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Collects host, path, extras, request code and extra interceptors, then opens the route. The
 * interceptors run first (the ones given here, then the route's page interceptors by
 * priority); may be called from any thread, the work runs on the main thread.
 */
public class Navigator {

    private static final Random RANDOM = new Random();

    private final Context context;
    private String host;
    private String path;
    private final Bundle bundle = new Bundle();
    private Integer requestCode;
    private final List<Class<? extends RouterInterceptor>> interceptorClasses = new ArrayList<>();

    Navigator(Context context) {
        this.context = context;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    public Navigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /** Interceptors for this request only; they run before the page's. */
    @SafeVarargs
    public final Navigator interceptors(Class<? extends RouterInterceptor>... classes) {
        interceptorClasses.addAll(Arrays.asList(classes));
        return this;
    }

    /**
     * Opens the page for a result with this code. Without a callback the result goes to the
     * calling activity's onActivityResult; 0..0xffff when a callback is used.
     */
    public Navigator requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** A request code picked at random in 1..0xffff. */
    public Navigator requestCodeRandom() {
        this.requestCode = 1 + RANDOM.nextInt(0xffff);
        return this;
    }

    public void forward() {
        navigate();
    }

    public void navigate() {
        Navigation.start(buildRequest(), interceptorClasses, null, null);
    }

    /** Opens the page for a result; the Intent it returns goes to the callback's onSuccess. */
    public void forwardForIntent(BiCallback<Intent> callback) {
        ensureRequestCode();
        Navigation.start(buildRequest(), interceptorClasses, callback, null);
    }

    /** Like forwardForIntent, but a result code other than expectedResultCode goes to onError. */
    public void forwardForIntentAndResultCodeMatch(BiCallback<Intent> callback, int expectedResultCode) {
        ensureRequestCode();
        Navigation.start(buildRequest(), interceptorClasses, callback, expectedResultCode);
    }

    private void ensureRequestCode() {
        if (requestCode == null) {
            requestCodeRandom();
        }
    }

    private RouterRequest buildRequest() {
        return new RouterRequest(context, host, path, new Bundle(bundle), requestCode);
    }
}
