/*
 * Lets a page in a CommonWebView set its top bar, bottom comment bar and share content by passing
 * JSON text from script. Each call parses the text with Gson into a config object. It then hands
 * that object to the CommonWebView, or returns quietly when the text is bad or no CommonWebView
 * was given. The share config is handed over through post, so it is applied on the view's own
 * thread.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.webview.model.BottomBarConfig;
import com.seltatro.fengdu.webview.model.TopBarConfig;
import com.seltatro.fengdu.webview.view.CommonWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * The newer script bridge, added to the web views as "New_AppJsObj": calls take one JSON text.
 * A page shown in a CommonWebView configures the screen around it with them: its top bar
 * (TopBarConfig), its bottom comment bar (BottomBarConfig) and what the share sheet shares
 * (ShareDialogBean). In a plain web view of another screen there are no bars, and the calls
 * change nothing.
 */
public class JavascriptInterfaceUtils_New {

    /**
     * Null when the bridge was built with the plain WebView constructor; every bridge method
     * checks it and returns without doing anything.
     */
    private final CommonWebView commonWebView;

    public JavascriptInterfaceUtils_New(Context context, CommonWebView commonWebView) {
        this.commonWebView = commonWebView;
    }

    public JavascriptInterfaceUtils_New(Context context, WebView webView) {
        this.commonWebView = null;
    }

    /**
     * {"isShowTop":"1","isShowBackBtn":"1","isShowTitle":"<title or image url>","isShowMoreBtn":"1"}:
     * "1" shows, "0" hides; a flag left out keeps the bar as it is.
     */
    @JavascriptInterface
    public void setTopBarConfig(String json) {
        TopBarConfig config = parse(json, TopBarConfig.class);
        if (config == null || commonWebView == null) {
            return;
        }
        // Gson leaves a field that is absent from the JSON as null. These three flags are set to
        // "" so CommonWebView never receives null for them; isShowTitle is passed on exactly as it
        // came.
        if (config.getIsShowTop() == null) {
            config.setIsShowTop("");
        }
        if (config.getIsShowBackBtn() == null) {
            config.setIsShowBackBtn("");
        }
        if (config.getIsShowMoreBtn() == null) {
            config.setIsShowMoreBtn("");
        }
        commonWebView.setTopBarConfig(config);
    }

    /**
     * {"isShowBottom":"1","callBack_replyList":"<page function>"}: shows ("1") or hides ("0") the
     * comment bar; the function is called after a comment was saved, so the page can reload its list.
     */
    @JavascriptInterface
    public void setBottomBarConfig(String json) {
        BottomBarConfig config = parse(json, BottomBarConfig.class);
        if (config == null || commonWebView == null) {
            return;
        }
        commonWebView.setBottomBarConfig(config);
    }

    /**
     * What the share sheet of this page shares: {"shareTitle":..,"shareContext":..,"shareUrl":..,
     * "shareImageUrl":..,"successFun":..,"errorFun":..} (any field of ShareDialogBean).
     */
    @JavascriptInterface
    public void setShareConfig(String json) {
        final ShareDialogBean bean = parse(json, ShareDialogBean.class);
        if (bean == null || commonWebView == null) {
            return;
        }
        // Methods marked @JavascriptInterface are called on a background thread, not the UI
        // thread, so this change is queued onto the view's thread with post.
        commonWebView.post(new Runnable() {
            @Override
            public void run() {
                commonWebView.setShareConfig(bean, commonWebView);
            }
        });
    }

    /**
     * Makes a new Gson on every call. Null input gives null from Gson, and malformed text throws a
     * RuntimeException that is logged here and also turned into null. Either way the calling
     * bridge method then returns without changing anything.
     */
    private <T> T parse(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            BaseTools.getInstance().showLog("New_AppJsObj", "bad json for " + type.getSimpleName() + ": " + json);
            return null;
        }
    }
}
