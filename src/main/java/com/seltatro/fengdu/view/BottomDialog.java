package com.seltatro.fengdu.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two choices and a cancel button stacked at the bottom of the screen (e.g. camera or gallery).
 * It shows itself when built; the caller sets the texts and listeners and dismisses it from them.
 */
public class BottomDialog {

    private final Dialog dialog;
    private final Button button1;
    private final Button button2;
    private final Button buttonCancel;

    public BottomDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int gap = dp(activity, 8);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(gap, gap, gap, gap);
        button1 = addButton(activity, panel, 0);
        button2 = addButton(activity, panel, 1);
        buttonCancel = addButton(activity, panel, gap);
        buttonCancel.setText("取消");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private static Button addButton(Activity activity, LinearLayout panel, int topMargin) {
        Button button = new Button(activity);
        button.setBackgroundColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 50));
        lp.topMargin = topMargin;
        panel.addView(button, lp);
        return button;
    }

    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    public View getButton1() {
        return button1;
    }

    public View getButton2() {
        return button2;
    }

    public void btn_1_Listener(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
    }

    public void btn_2_Listener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }

    public void btn_cancel_Listener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
