/*
 * A single abstract method, so it can be written as a lambda.
 */
package com.seltatro.fengdu.interfacer;

/** Called when the close (back) button of a screen's title bar is pressed, instead of finishing it. */
public interface OnCloseInterfaceCallBack {

    void onFinishListener();
}
