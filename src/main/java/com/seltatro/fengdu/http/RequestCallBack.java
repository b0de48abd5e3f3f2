/*
 * onFinish has an empty default, so implementers need only the two result methods.
 */
package com.seltatro.fengdu.http;

/** Answer of an HttpHelper request as the plain text the server sent. Called on the main thread. */
public interface RequestCallBack {

    void onSuccess(String result);

    void onFailure(String error);

    /** After the answer or the failure was handed on. */
    default void onFinish() {
    }
}
