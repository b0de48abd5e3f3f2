/*
 * Subclass that only passes the context and the already inflated content view to the base dialog's
 * constructor, adding no behaviour of its own.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.view.View;

/**
 * The app's centred dialog showing a view the caller inflated (the report reasons, the mobile-data
 * note): the base component's DialogView under the name the app's screens use. It is not shown on
 * creation; callers call show() and dismiss().
 */
public class DialogView extends com.teltavia.basecomponet.customview.DialogView {

    public DialogView(Context context, View contentView) {
        super(context, contentView);
    }
}
