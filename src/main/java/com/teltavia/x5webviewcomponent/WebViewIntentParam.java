/*
 * Adds one setter to the app's web page options, and it forwards to the inherited setHideTopBack,
 * which X5WebActivity reads to hide its back button.
 */
package com.teltavia.x5webviewcomponent;

/**
 * The web component's page options. They are the app's web page options
 * ({@link com.seltatro.fengdu.webview.model.WebViewIntentParam}: top bar, title, bottom bar ...);
 * this name adds only setHideBack for the top bar's back/close button.
 */
public class WebViewIntentParam extends com.seltatro.fengdu.webview.model.WebViewIntentParam {

    /**
     * Fixed because instances travel as serializable intent extras.
     */
    private static final long serialVersionUID = 1L;

    /** Hides the back/close button at the left of the top bar. */
    public void setHideBack(Boolean hideBack) {
        setHideTopBack(hideBack);
    }
}
