/*
 * Builds its content in code: a centred vertical panel holding a spinner over a message line, on a
 * rounded translucent background. The Dialog's own window background is cleared, so only the panel
 * shows.
 */
package com.teltavia.basecomponet.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹窗 of BaseActivity/BaseFragment: a spinner with an optional message on a dark rounded
 * panel.
 */
class LoadingProgressDialog extends Dialog {

    private final TextView messageTv;

    LoadingProgressDialog(Context context) {
        super(context);
        int padding = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB: black with alpha 0xCC, so what lies behind shows faintly through.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context));
        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTv.setPadding(0, padding / 2, 0, 0);
        panel.addView(messageTv);
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    void setMessage(String message) {
        messageTv.setText(message);
        // An empty or null message hides the line, so showLoadingProgress() without text shows the
        // spinner alone.
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 20 dp is 30.0
        // + 0.5, giving 30; at density 2.625 it is 52.5 + 0.5, giving 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
