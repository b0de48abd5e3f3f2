/*
 * Builds what opens the X5 webview screen, either by starting X5Activity with an Intent or by
 * returning an X5Fragment with arguments attached. Every path puts a WebViewIntentParam under the
 * key "intentParam" and a NewListInfo carrying the URL under "newscontent", so the receiving
 * screen must read those same keys. The preset methods return a WebViewIntentParam for common bar
 * layouts and setInfoUrl wraps a bare URL, so a caller can build both and pass them to one of the
 * intentToX5WebView overloads.
 */
package com.seltatro.fengdu.webview.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.controller.X5Fragment;

/**
 * intent操作管理类
 */
public class IntentManager {

    /**
     * 启动webview
     *
     * @param paramsData
     */
    public static void intentToX5WebView(Context context, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent) {
        // Adds FLAG_ACTIVITY_NEW_TASK before starting, which Android requires when the context is
        // not an Activity, such as an application or service context.
        Intent intent = new Intent(context, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as the first overload plus a "MallGridViewAdapter" string, but no NEW_TASK flag
     * is set, so the new screen opens in the caller's task.
     */
    public static void intentToX5WebView(Context context, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent, String MallGridViewAdapter) {
        Intent intent = new Intent(context, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        bundle.putSerializable("MallGridViewAdapter", MallGridViewAdapter);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds a "source" string on top of the previous overload's extras; String is Serializable, so
     * putSerializable accepts it.
     */
    public static void intentToX5WebView(Context context, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent, String MallGridViewAdapter, String source) {
        Intent intent = new Intent(context, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        bundle.putSerializable("MallGridViewAdapter", MallGridViewAdapter);
        bundle.putSerializable("source", source);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Starts for a result, so the calling Activity receives the outcome in onActivityResult with
     * this requestCode.
     */
    public static void intentToX5WebView(Activity activity, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent, int requestCode) {
        Intent intent = new Intent(activity, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the caller's Intent instead of building one, so its target component and flags are
     * whatever the caller set; this method only merges the extras into it before starting it for a
     * result.
     */
    public static void intentToX5WebView(Activity activity, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent, int requestCode, Intent intent, String MallGridViewAdapter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        bundle.putSerializable("MallGridViewAdapter", MallGridViewAdapter);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void intentToX5WebView(Activity activity, WebViewIntentParam paramsData, NewListItemDataClass.NewListInfo newscontent, int requestCode, Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }


    /*******************webview参数拼接操作开始****************/

    /**
     * 显示顶部和底部
     */
    public static WebViewIntentParam nothideTopAndBottom(String titleTop) {
        // The chained assignment sets isHideTop to false and then isHideBottom to that same value,
        // so both bars show.
        WebViewIntentParam paramsData = new WebViewIntentParam();
        paramsData.isHideBottom = paramsData.isHideTop = false;
        paramsData.titleTop = titleTop;
        return paramsData;
    }

    /**
     * 传标题  显示顶部  隐藏底部
     */
    public static WebViewIntentParam hideBottom(String titleTop) {
        // Only the top flag changes here; the bottom stays hidden because WebViewIntentParam
        // defaults isHideBottom to true.
        WebViewIntentParam paramsData = new WebViewIntentParam();
        paramsData.isHideTop = false;
        paramsData.titleTop = titleTop;
        return paramsData;
    }

    /**
     * 隐藏顶部  显示底部
     */
    public static WebViewIntentParam hideTop() {
        // Sets both flags explicitly, though isHideTop already defaults to true; titleTop stays
        // null.
        WebViewIntentParam paramsData = new WebViewIntentParam();
        paramsData.isHideBottom = false;
        paramsData.isHideTop = true;
        return paramsData;
    }

    public static NewListItemDataClass.NewListInfo setInfoUrl(String url) {
        // Wraps a URL in an otherwise empty NewListInfo so it can travel under the "newscontent"
        // key.
        NewListItemDataClass.NewListInfo newscontent = new NewListItemDataClass.NewListInfo();
        newscontent.setUrl(url);
        return newscontent;
    }

    /**
     * 只显示webview，没有其他的功能
     *
     * @param url
     */
    public static X5Fragment intentOnlyWebviewFragment(String url,String templetCode,boolean isShowBack,boolean isContal) {
        WebViewIntentParam paramsData = new WebViewIntentParam();
        paramsData.setHideTop(true);
        paramsData.setHideBottom(true);
        paramsData.setTempletCode(templetCode);
        paramsData.setShowRedBack(isShowBack);
        paramsData.setContal(isContal);
        NewListItemDataClass.NewListInfo newscontent = new NewListItemDataClass.NewListInfo();
        newscontent.setUrl(url);
        // The fragment is returned with its arguments attached; the caller still has to add it
        // through a FragmentManager for it to show.
        X5Fragment x5Fragment = new X5Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", paramsData);
        bundle.putSerializable("newscontent", newscontent);
        x5Fragment.setArguments(bundle);
        return x5Fragment;
    }

    public static X5Fragment getX5Fragment(String url, String templetCode) {
        // Unlike intentOnlyWebviewFragment, only templetCode is set, so every other setting keeps
        // its WebViewIntentParam default, including hidden top and bottom bars and showRedBack
        // false.
        X5Fragment x5Fragment = new X5Fragment();
        WebViewIntentParam paramsData1 = new WebViewIntentParam();
        paramsData1.templetCode = templetCode;
        NewListItemDataClass.NewListInfo newscontent = setInfoUrl(url);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("intentParam", paramsData1);
        bundle1.putSerializable("newscontent", newscontent);
        x5Fragment.setArguments(bundle1);
        return x5Fragment;
    }

}
