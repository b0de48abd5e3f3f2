/*
 * Lets callers name the answer type once, as the type argument, and HttpHelper reads it back
 * through reflection to parse the answer.
 */
package com.seltatro.fengdu.http;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of an HttpHelper request, read (Gson) into the type T the subclass names, e.g.
 * {@code new HttpCallBack<AdverBack>() {...}}. Called on the main thread.
 */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T result);

    /** The request failed or its answer could not be read; the default only logs it. */
    public void onFailure(String error) {
        Log.w("HttpCallBack", "request failed: " + error);
    }

    /** After the answer or the failure was handed on. */
    public void onFinish() {
    }

    /** T, as given by the subclass. */
    Type getResultType() {
        // For new HttpCallBack<AdverBack>() {} the superclass is HttpCallBack<AdverBack>, giving
        // AdverBack; a subclass whose direct superclass is not parameterized falls back to
        // String.class.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
