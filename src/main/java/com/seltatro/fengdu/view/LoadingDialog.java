/*
 * Builds a modal loading dialog in code rather than from a layout. A vertical panel holds a
 * spinner over a text line on a translucent dark background. It sits in a title-less window whose
 * own background is made transparent, so only the panel shows.
 */
package com.seltatro.fengdu.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The "加载中" spinner a screen shows (as a fragment, so it survives rotation) while it loads. */
public class LoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp converted to pixels for the screen's density; half of it is also used as the gap
        // above the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        // ARGB with alpha 0xCC over black, so the panel is mostly opaque dark.
        panel.setBackgroundColor(0xCC000000);
        panel.addView(new ProgressBar(getActivity()));
        TextView text = new TextView(getActivity());
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        panel.addView(text);
        dialog.setContentView(panel);
        // Only outside touches are blocked here; nothing in this method turns off the back key.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without this, the window's default background would frame the dark panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
