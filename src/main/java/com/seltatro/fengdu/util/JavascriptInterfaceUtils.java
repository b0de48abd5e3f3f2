/*
 * Connects page script to native screens in two halves. A page call either answers at once through
 * callJs, or stores the page's callback name and starts a screen or hands the work to jsCallback
 * on the UI thread. The name goes in an instance field, or in the static loginCallBackJs shared by
 * all bridges. When the screen answers, the host calls the matching answer method, which reads the
 * stored name and calls it. Picture, video and rotation answers must therefore come through the
 * bridge object that took the request. Login and fixed-name answers work through any bridge, even
 * one built from just a context and web view.
 */
package com.seltatro.fengdu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.HtmlGoToActivity;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;
import com.seltatro.fengdu.dataclass.PushToControllerDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.interfacer.JsCallbackInfterface;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.view.CommonWebView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the pages' script bridge, added to the web views as "AppJsObj". Each
 * {@code @JavascriptInterface} method is one call a page can make, e.g.
 * {@code AppJsObj.getSessionToken("onToken")}; answers go back by calling the page function whose
 * name the page passed ({@code javascript:onToken({...})}). Calls arrive on the bridge thread, so
 * everything touching views is posted to the web view's thread. Activities the bridge starts
 * answer in the host's onActivityResult, which hands the result back here by request code:
 * 291 / 10001 login, 1010 / 1011 pictures, 1111 video, 1001 a child web page, 272 a native page.
 */
public class JavascriptInterfaceUtils {

    /** Request codes of the activities a page starts through the bridge (see the hosts' onActivityResult). */
    public static final int REQUEST_LOGIN_WEBVIEW = 291;
    /**
     * login() uses this code instead of REQUEST_LOGIN_WEBVIEW when the bridge has no
     * CommonWebView.
     */
    public static final int REQUEST_LOGIN = 10001;
    public static final int REQUEST_NATIVE_PAGE = 272;
    public static final int REQUEST_CHILD_WEBVIEW = 1001;
    public static final int REQUEST_VIDEO_UPLOAD = 1111;

    /** Page function called (with the login values) once a phone login made from another screen finished. */
    public static String loginBackActionJsFunction = "";
    /** Page function called with the login values after the login the page asked for. */
    public static String loginCallBackJs = "";

    /** Page function names for the results of screens whose answer carries no function name. */
    private static final String POSITION_CALLBACK = "backPositionFunction";
    /**
     * These names are fixed, so the page must define global functions with them; the static answer
     * helpers below call them without any earlier request from the page.
     */
    private static final String QR_CODE_CALLBACK = "twoDimensionalCodeCallBack";
    private static final String ACT_CALLBACK = "actWebViewCallBack";
    private static final String APP_BACK_CALLBACK = "appBackApply";

    /**
     * Null when the bridge was built from a context that is not an Activity. Every call that
     * starts a screen then does nothing, and runOnUi falls back to posting on the web view.
     */
    private Activity activity;
    private Context context;
    private WebView webView;
    private CommonWebView commonWebView;
    private JsCallbackInfterface jsCallback;

    /** Page function that receives the uploaded pictures' addresses (choicePhoto). */
    private String updatePictureCallBack = "";
    /** Page function that receives the uploaded video (uploadVideo). */
    private String videoUploadCallBack = "";
    /** Page function told when the screen turns (setScreenRotation). */
    private String rotationCallBack = "";

    /** The bridge of a CommonWebView: the page can also drive its bars and reply box. */
    public JavascriptInterfaceUtils(Activity activity, CommonWebView commonWebView, UMShareAPI shareAPI,
                                    NewListItemDataClass.NewListInfo newListInfo, JsCallbackInfterface jsCallback, WebView webView) {
        this.activity = activity;
        // Here the context and the activity are the same object.
        this.context = activity;
        this.commonWebView = commonWebView;
        this.jsCallback = jsCallback;
        this.webView = webView;
    }

    /** The bridge of a plain web view of another screen; any of the objects may be null. */
    public JavascriptInterfaceUtils(UMShareAPI shareAPI, Context context, WebView webView, NewListItemDataClass.NewListInfo newListInfo,
                                    JsCallbackInfterface jsCallback, CommonWebView commonWebView) {
        this.context = context;
        // With an application context, activity stays null, so this bridge can answer pages but
        // cannot open screens.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.webView = webView;
        this.jsCallback = jsCallback;
        this.commonWebView = commonWebView;
    }

    /** For answering a page from a host's onActivityResult. */
    public JavascriptInterfaceUtils(Context context, WebView webView) {
        // A bridge built this way holds no stored callback names, so through it only the
        // fixed-name answers and the static login callback reach the page.
        this(null, context, webView, null, null, null);
    }

    /** The page's item is not needed by the bridge's calls. */
    public void setmNewListInfo(NewListItemDataClass.NewListInfo newListInfo) {
    }

    /** Marks that a phone login finished, so the web screen calls loginBackActionJsFunction when it shows again. */
    public static void isPhoneLogined_true(Context context) {
        SPreferencesmyy.setData(context, "isPhoneLogined", true);
    }

    // ---------------------------------------------------------------- calls a page makes

    /** Answers callback with the login values {"appId":..,"sessionId":..,"token":..} (empty when logged out). */
    @JavascriptInterface
    public void getSessionToken(String callback) {
        callJs(callback, Configs.getTokenParams(context));
    }

    /**
     * Opens the login screen; when the user logged in, callback gets the login values. A page
     * that should hear of a later login made elsewhere registers with setLoginBackAction.
     */
    @JavascriptInterface
    public void login(final String callback) {
        // Kept static so any bridge can deliver the login answer, including one made in
        // onActivityResult. A later login call from another page replaces it, and a null name
        // becomes "", so callBackJsFunction skips the call.
        loginCallBackJs = callback == null ? "" : callback;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, com.seltatro.fengdu.activity.firstpage.LoginActivity.class);
                // The code tells the host which kind of bridge asked for the login; both codes
                // open the same LoginActivity.
                activity.startActivityForResult(intent, commonWebView != null ? REQUEST_LOGIN_WEBVIEW : REQUEST_LOGIN);
            }
        });
    }

    /** The page function to call with the login values after a phone login (see isPhoneLogined_true). */
    @JavascriptInterface
    public void setLoginBackAction(String function) {
        // An unusable name clears the registration instead of keeping an older one; e.g. "onLogin"
        // is kept, "a();b" leaves "".
        loginBackActionJsFunction = isFunctionName(function) ? function : "";
    }

    /**
     * Lets the user attach up to maxNum pictures (camera or gallery); they are uploaded and
     * callback gets the addresses, comma separated.
     */
    @JavascriptInterface
    public void choicePhoto(final int maxNum, String callback) {
        // Stored on this object only, so the picture answer must come back through this same
        // bridge; a second choicePhoto before that answer replaces the name.
        updatePictureCallBack = callback == null ? "" : callback;
        SPreferencesmyy.setData(context, Configs.UPDATE_PHOTO_NUM, maxNum);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    new UpPictureUtils().choicePhoto(activity, maxNum);
                }
            }
        });
    }

    /** Lets the user pick or record a video (at most maxSeconds long); callback gets {"video":..,"picurl":..}. */
    @JavascriptInterface
    public void uploadVideo(final int maxSeconds, String callback) {
        videoUploadCallBack = callback == null ? "" : callback;
        // A final copy for the Runnable; the same name also travels to the video screen as the
        // extra "videlUploadCallback".
        final String callbackName = videoUploadCallBack;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, com.seltatro.fengdu.activity.ReadLocalVideoForJsActivity.class);
                intent.putExtra("videlUploadCallback", callbackName);
                // Seconds become milliseconds: 15 gives 15000; above 2147483 seconds the int
                // product overflows.
                intent.putExtra("videoTime", maxSeconds * 1000);
                activity.startActivityForResult(intent, REQUEST_VIDEO_UPLOAD);
            }
        });
    }

    /**
     * The page asks to reply to a comment: json is {"par":{"replyId":..,"passiveReplyId":..,
     * "passiveReplyName":..}}; the reply box of the screen opens for it.
     */
    @JavascriptInterface
    public void replyComment(String json) {
        if (jsCallback == null) {
            return;
        }
        final PushToControllerDataClass data;
        try {
            // Malformed text makes Gson throw a RuntimeException, which is logged and ignored;
            // null or empty text parses to null, which is handled below.
            data = new Gson().fromJson(json, PushToControllerDataClass.class);
        } catch (RuntimeException e) {
            BaseTools.getInstance().showLog("AppJsObj", "replyComment: bad json " + json);
            return;
        }
        if (data == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Delivered on the UI thread because the reply box is part of the screen's views.
                jsCallback.callbackReplyComment(data);
            }
        });
    }

    /** The page asks for the user's authorization; callbackName gets {"unionId":..}. */
    @JavascriptInterface
    public void authorization(final String callbackName) {
        // An unusable callback name is dropped here, before it reaches jsCallback, and the page is
        // not told.
        if (jsCallback == null || !isFunctionName(callbackName)) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                jsCallback.callBackAuthorization(callbackName);
            }
        });
    }

    /** The page asks the user to rate the reply of governance item governanceId (1 to 5 stars). */
    @JavascriptInterface
    public void showGradeDialog(final String governanceId) {
        if (jsCallback == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The login state is checked when the Runnable runs, not when the page called.
                // Without a token the login screen opens, no dialog is shown and the page gets no
                // answer.
                if (!isLoggedIn()) {
                    Configs.gotoLogin(activity);
                    return;
                }
                // A null id is passed on as "".
                jsCallback.showGradeDialog(governanceId == null ? "" : governanceId);
            }
        });
    }

    /** Opens url in a new web screen titled title; when that screen closes asking for it, this page reloads. */
    @JavascriptInterface
    public void openWebView(final String url, final String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    // A null title becomes ""; the child screen is started for a result under
                    // REQUEST_CHILD_WEBVIEW.
                    IntentManager.intentToX5WebView(activity, IntentManager.hideBottom(title == null ? "" : title),
                            IntentManager.setInfoUrl(url), REQUEST_CHILD_WEBVIEW);
                }
            }
        });
    }

    /** Closes this web screen; "1" asks the page that opened it to reload. */
    @JavascriptInterface
    public void closeWebView(final String freshLoad) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    Intent data = new Intent();
                    // Only the exact text "1" sets freshLoad to true; null or anything else sends
                    // false, and the result is RESULT_OK either way.
                    data.putExtra("freshLoad", "1".equals(freshLoad));
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Opens a native screen: json is {"Android":"<activity class>","par":{"wenzhengId":..,"title":..}};
     * par goes as the 问政 item (id, title) under "politcsdetail", where PoliticsDetailsActivity reads
     * it; the page is refreshed when that screen returns RESULT_OK.
     */
    @JavascriptInterface
    public void goToActivity(String json) {
        final HtmlGoToActivity target;
        try {
            target = new Gson().fromJson(json, HtmlGoToActivity.class);
        } catch (RuntimeException e) {
            return;
        }
        if (target == null || TextUtils.isEmpty(target.getAndroid())) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                // setClassName with this activity looks the class up in the app's own package, so
                // only the app's own screens can resolve.
                intent.setClassName(activity, target.getAndroid());
                if (target.getPar() != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", target.getPar().getWenzhengId());
                    item.addProperty("title", target.getPar().getTitle());
                    // The par values are copied through a JsonObject, so Gson fills only id (from
                    // wenzhengId) and title of PoliticsHomeVo; its other fields keep their
                    // defaults.
                    intent.putExtra("politcsdetail", new Gson().fromJson(item, PoliticsHomeVo.class));
                }
                // Checked first because starting an intent that no activity answers throws
                // ActivityNotFoundException; an unknown class shows a toast instead.
                if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                    BaseTools.getInstance().showToast(activity, "暂不支持该页面");
                    return;
                }
                activity.startActivityForResult(intent, REQUEST_NATIVE_PAGE);
            }
        });
    }

    /** Answers callback with the reading settings: {"fontsize":1..3,"isNightStyle":0|1,"isNoPic":0|1}. */
    @JavascriptInterface
    public void getReadSetting(String callback) {
        // The settings live in the row with id 1; when that row is missing, the page gets the
        // defaults fontsize 2, isNightStyle 0 and isNoPic 0.
        SettingClass setting = new SettingDao(context).queryForId(1);
        JSONObject json = new JSONObject();
        try {
            json.put("fontsize", setting == null ? 2 : setting.fontsize);
            json.put("isNightStyle", setting == null ? 0 : setting.isNightStyle);
            json.put("isNoPic", setting == null ? 0 : setting.isNoPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put is only logged, so the page still gets the object with whatever keys were
        // set.
        callJs(callback, json.toString());
    }

    /** "1": the screen follows the device into landscape and callback hears 1 / 0 on each turn; "0": portrait only. */
    @JavascriptInterface
    public void setScreenRotation(final String allow, String callback) {
        rotationCallBack = callback == null ? "" : callback;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Passes this bridge so BaseTools can report each turn through rotationCallBack;
                // "1" is the only value that allows landscape.
                BaseTools.getInstance().rotationUIListener(context, "1".equals(allow), null, JavascriptInterfaceUtils.this);
            }
        });
    }

    // ---------------------------------------------------------------- answers from the app

    /** The screen turned (see BaseTools.rotationUIListener). */
    public void rotationCallBack(boolean landscape) {
        // Sent as a bare number: with callback "onTurn" the page runs onTurn(1).
        callJs(rotationCallBack, landscape ? "1" : "0");
    }

    /** The pictures chosen through choicePhoto were uploaded: maxUrls are their addresses, comma separated. */
    public void updatePicturecallbackFn(String maxUrls) {
        // quote turns the text into a script string literal: "a,b" arrives as onPics("a,b"), with
        // any quotes inside escaped.
        callJs(updatePictureCallBack, JSONObject.quote(maxUrls == null ? "" : maxUrls));
    }

    /** The video chosen through uploadVideo was uploaded: its address and its cover picture's. */
    public void fileUploadCallackFun(String filePath, String videoImgUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("video", filePath == null ? "" : filePath);
            json.put("picurl", videoImgUrl == null ? "" : videoImgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nulls become empty strings, so both keys are always present, e.g.
        // onVideo({"video":"","picurl":""}).
        callJs(videoUploadCallBack, json.toString());
    }

    /** The login the page asked for (login) finished: its callback gets the new login values. */
    public void loginSuccessCallBack() {
        callBackJsFunction();
    }

    /** Calls the page's login callback (loginCallBackJs) with the current login values. */
    public void callBackJsFunction() {
        if (!TextUtils.isEmpty(loginCallBackJs)) {
            // Reuses getSessionToken, so the values are read when the answer is sent, not when the
            // login was requested.
            getSessionToken(loginCallBackJs);
        }
    }

    /** Tells the page that the user came back to it: appBackApply({"id":..}). */
    public void appBackApply(AppBackJsParam param) {
        JSONObject json = new JSONObject();
        try {
            // A null param or id sends {"id":""}, so the page always receives an id key.
            json.put("id", param == null || param.id == null ? "" : param.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(APP_BACK_CALLBACK, json.toString());
    }

    /** What appBackApply hands the page. */
    public static class AppBackJsParam {
        public String id;
    }

    /** A screen started by the page answered: its extras go to the page's actWebViewCallBack as a JSON object. */
    public static void actWebViewCallBack(Intent data, Activity activity, WebView webView) {
        JSONObject json = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                try {
                    // Every extra becomes text: extras id=5 and ok=true give
                    // actWebViewCallBack({"id":"5","ok":"true"}); nested bundles or arrays arrive
                    // as their toString text.
                    json.put(key, value == null ? "" : String.valueOf(value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A fresh bridge is enough because the function name is fixed; with a null webView nothing
        // is sent.
        new JavascriptInterfaceUtils(activity, webView).callJs(ACT_CALLBACK, json.toString());
    }

    /** The location picker answered: the page's backPositionFunction gets the location (JSON text). */
    public static void backPositionFunction(String locationJsonString, Activity activity, WebView webView) {
        // The location is passed as a string literal, not as an object, so the page receives JSON
        // text and must parse it.
        new JavascriptInterfaceUtils(activity, webView).callJs(POSITION_CALLBACK,
                JSONObject.quote(locationJsonString == null ? "" : locationJsonString));
    }

    /** The code scanner answered: the page's twoDimensionalCodeCallBack gets the scanned text. */
    public static void sendTwoDimensonalCodeToH5(Context context, Intent data, WebView webView) {
        // The scanned text comes from the "result" extra; a missing intent or extra sends an empty
        // string.
        String code = data == null ? null : data.getStringExtra("result");
        new JavascriptInterfaceUtils(context, webView).callJs(QR_CODE_CALLBACK, JSONObject.quote(code == null ? "" : code));
    }

    // ---------------------------------------------------------------- helpers

    private boolean isLoggedIn() {
        // Logged in means the stored user has a non-empty token.
        return !TextUtils.isEmpty(Configs.getUserInfo().getToken());
    }

    /** Only a plain (dotted) function name is called, never other script text a page handed over. */
    private static boolean isFunctionName(String name) {
        // Examples: "onToken" and "app.cb" match; "a();b", "1x", "" and null do not.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /** Calls the page function with one argument given as script text (a JSON value), on the web view's thread. */
    private void callJs(String function, String argument) {
        // A missing web view or an unusable name, including an unset "" field, ends the call
        // without any effect on the page.
        if (webView == null || !isFunctionName(function)) {
            return;
        }
        // Example: function "onToken" with argument {"a":1} gives javascript:onToken({"a":1}).
        final String script = "javascript:" + function + "(" + argument + ")";
        // Posted because loadUrl must run on the web view's thread, while bridge calls arrive on
        // another thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * With neither an activity nor a web view, the runnable is dropped without running.
     */
    private void runOnUi(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (webView != null) {
            webView.post(runnable);
        }
    }
}
