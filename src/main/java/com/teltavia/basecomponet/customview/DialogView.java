/*
 * Puts a caller-built view into a Dialog: it first detaches the view from any parent, then sets it
 * as content and sizes the window.
 */
package com.teltavia.basecomponet.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing the caller's view, without title or frame, as wide as the screen. The caller
 * wires the view's buttons and dismisses it.
 */
public class DialogView extends Dialog {

    public DialogView(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view that already has a parent cannot be added as the dialog's content, so it is
        // removed from the old parent first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
