/*
 * On first creation, puts one X5Fragment into the layout's container under a fixed tag. After
 * recreation it finds the fragment the fragment manager restored and uses that one. Results and
 * permission answers from requests this activity started are forwarded to the fragment by hand.
 * The back key is tried against the reply box, then the web history, before default handling. On
 * destroy, the fragment's web view is torn down before the activity.
 */
package com.seltatro.fengdu.webview.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.view.CommentBottomView;
import com.seltatro.fengdu.webview.view.CommonWebView;

/**
 * The web page screen of an item: hosts one X5Fragment, which gets the intent's extras as its
 * arguments ("intentParam" WebViewIntentParam, "newscontent" NewListInfo, optional
 * "MallGridViewAdapter" and "source"; see IntentManager). Results of activities started by the
 * page's views through this activity (file chooser, pictures, login, ...) and permission answers
 * are handed on to the fragment. Back closes an open reply box, then steps back through the page's
 * history, before it closes the screen.
 */
public class X5Activity extends BaseActivity {

    /**
     * Tag for finding the restored fragment again after recreation, so a second copy is never
     * added.
     */
    private static final String FRAGMENT_TAG = "x5";

    private X5Fragment x5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof X5Fragment) {
            // Reuses the restored fragment; it already has its arguments from when it was first
            // added.
            x5Fragment = (X5Fragment) existing;
        } else {
            x5Fragment = new X5Fragment();
            // A copy of the extras, or an empty Bundle when there are none, so the fragment always
            // gets a non-null arguments Bundle.
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            x5Fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.x5_activity_container, x5Fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so results of requests the fragment made itself still reach it the
        // usual way.
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the fragment made itself carry its index in the upper 16 bits and reach it
        // through super; the rest were started with this activity.
        if ((requestCode >> 16) == 0 && x5Fragment != null) {
            x5Fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same 16-bit test as results; an empty grantResults, which is how an interrupted
        // request arrives, is not passed on.
        if ((requestCode >> 16) == 0 && x5Fragment != null && grantResults.length > 0) {
            x5Fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in a chain: the reply box, then the web history, then default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5Fragment != null) {
            // an open reply box closes first
            View bottom = findViewById(R.id.comment_bottom_view);
            // A true return from the view means it used the key, so nothing further happens.
            if (bottom instanceof CommentBottomView && ((CommentBottomView) bottom).onKeyDown(keyCode, event)) {
                return true;
            }
            CommonWebView webView = x5Fragment.getWebView();
            // Each press steps back one page in the history; only when there is no history left
            // does back reach super.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        // Other keys, and back once nothing above used it, get the default handling, which for
        // back closes the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, while the fragment still holds it.
        if (x5Fragment != null && x5Fragment.getWebView() != null) {
            x5Fragment.getWebView().onDestory();
        }
        super.onDestroy();
    }
}
