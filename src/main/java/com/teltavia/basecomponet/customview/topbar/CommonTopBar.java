/*
 * Inflates the bar's layout into itself and wires only the back button; the page looks up and
 * fills the other views. A back press goes to the activity's onBackPressed, and handlingBack
 * catches that call coming back into handleBack.
 */
package com.teltavia.basecomponet.customview.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.utils.KtExtKt;

/**
 * 组件页面通用顶栏: back button (R.id.ll_back), title (R.id.tv_top_title), a right text button
 * (R.id.tv_right, hidden until the page shows it) and the "more" button (R.id.more_rl). Pages find
 * these by id and set texts and listeners; shareItems are the extra entries the page's share
 * dialog offers.
 */
public class CommonTopBar extends LinearLayout {

    /**
     * Extra menu entries for the share dialog opened from "more" (e.g. "赞", "收藏", "举报"); null for
     * none.
     */
    private String[] shareItems;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes the inflated views children of this vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.base_common_top_bar, this, true);
        findViewById(R.id.ll_back).setOnClickListener(v -> handleBack());
    }

    /**
     * Returns the field itself, not a copy; it is null by default.
     */
    public String[] getShareItems() {
        return shareItems;
    }

    /** True while handleBack waits for the page's onBackPressed. */
    private boolean handlingBack;

    /**
     * Back button: the hosting activity handles it like the system back key. A page whose
     * onBackPressed hands back to this method (PublishSmallVideoActivity) is closed then.
     */
    public void handleBack() {
        Activity activity = KtExtKt.getImplActivity(getContext());
        if (activity == null) {
            return;
        }
        // Re-entry from the page's onBackPressed lands here and closes the activity instead of
        // calling onBackPressed again without end.
        if (handlingBack) {
            activity.finish();
            return;
        }
        handlingBack = true;
        try {
            activity.onBackPressed();
        } finally {
            // finally clears the flag even if onBackPressed throws, so the next press is not taken
            // for re-entry.
            handlingBack = false;
        }
    }
}
