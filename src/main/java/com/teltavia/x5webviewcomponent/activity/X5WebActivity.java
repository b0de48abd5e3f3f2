package com.teltavia.x5webviewcomponent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.util.WebViewUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.x5webviewcomponent.R;
import com.teltavia.x5webviewcomponent.WebViewIntentParam;
import com.teltavia.x5webviewcomponent.XHLJavascriptInterfaceUtils;

/**
 * The web component's page: a top bar (back, title) over an X5 web view that loads one address.
 * The page's script reaches the app through {@link XHLJavascriptInterfaceUtils}.
 * Started with {@link #gotoX5Activity}; the options come as "intentParam", the address as "url".
 */
public class X5WebActivity extends BaseActivity {

    private static final String EXTRA_PARAM = "intentParam";
    private static final String EXTRA_URL = "url";

    private WebView webView;
    /** The host whose pages stay here, beside the bridge; until the first page finishes, its own redirects move it. */
    private String pageHost;
    private boolean pageLoaded;

    /** Opens url with the options of param; the address is the entity's url. */
    public static void gotoX5Activity(Context context, WebViewIntentParam param, NewsEntity newsEntity) {
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra(EXTRA_PARAM, param == null ? new WebViewIntentParam() : param);
        intent.putExtra(EXTRA_URL, newsEntity == null ? null : newsEntity.getUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens url under a top bar titled title. */
    public static void gotoX5Activity(Context context, String title, String url) {
        WebViewIntentParam param = new WebViewIntentParam();
        param.setHideTop(false);
        param.setTitleTop(title);
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setUrl(url);
        gotoX5Activity(context, param, newsEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        Object extra = getIntent().getSerializableExtra(EXTRA_PARAM);
        WebViewIntentParam param = extra instanceof WebViewIntentParam ? (WebViewIntentParam) extra : new WebViewIntentParam();

        findViewById(R.id.x5web_top_bar).setVisibility(Boolean.TRUE.equals(param.getHideTop()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_back).setVisibility(Boolean.TRUE.equals(param.getHideTopBack()) ? View.INVISIBLE : View.VISIBLE);
        TextView title = findViewById(R.id.tv_top_title);
        title.setText(param.getTitleTop() == null ? "" : param.getTitleTop());
        setClickListeners(R.id.ll_back);

        webView = findViewById(R.id.x5web_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                String host = Uri.parse(link).getHost();
                if (!pageLoaded && host != null) {
                    pageHost = host;
                }
                // a link to another host goes to the browser, away from the page's bridge
                return WebViewUtils.openOutsidePageHost(X5WebActivity.this, link, pageHost);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                pageLoaded = true;
            }
        });
        webView.addJavascriptInterface(new XHLJavascriptInterfaceUtils(webView), "New_AppJsObj");
        String url = getIntent().getStringExtra(EXTRA_URL);
        pageHost = url == null ? null : Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
