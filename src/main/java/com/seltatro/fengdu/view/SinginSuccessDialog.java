/*
 * A dialog shown after a successful sign-in that reports the points earned and, when given, the
 * continuous sign-in bonus, with shortcuts to the mall and to the points-task web page. The
 * constructor stores both values, then builds the layout, then wires the buttons. That order
 * matters because the text fields read the stored values and the listeners go on views from the
 * content just inflated. Each handled click starts its target and then closes the dialog.
 */
package com.seltatro.fengdu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.mall.activity.MallMainActivity;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

public class SinginSuccessDialog extends Dialog implements View.OnClickListener {

    private int screenWidget;

    private LinearLayout layout;
    private RelativeLayout singinCountLayout;
    private TextView singinPoint, singinCount;

    private String signPoint, signContinuousPoint;

    public SinginSuccessDialog(Context context, String signPoint, String signContinuousPoint) {
        super(context, R.style.myDialogTheme);

        this.signPoint = signPoint;
        this.signContinuousPoint = signContinuousPoint;

        initWidget();
        setEventListener();
    }

    private void initWidget() {
        setContentView(R.layout.custom_home_dialog);

        layout = findViewById(R.id.custom_home_dialog_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        screenWidget = ScreenUtils.getScreenWidth(getContext());
        // The width is 64% of the screen, truncated: a 1080-pixel screen gives 691.
        params.width = (int) (screenWidget * 0.64);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(params);

        singinCountLayout = findViewById(R.id.home_dialog_singin_count_layout);
        singinPoint = findViewById(R.id.home_dialog_singin_point);
        singinCount = findViewById(R.id.home_dialog_singin_count);

        // A null or empty point string falls back to "+5"; otherwise the value gets a plus sign,
        // so "10" shows as "+10".
        singinPoint.setText(TextUtils.isEmpty(signPoint) ? "+5" : "+".concat(signPoint));

        // With no continuous-point value the whole row is hidden instead of showing a bare "+".
        if (TextUtils.isEmpty(signContinuousPoint)) {
            singinCountLayout.setVisibility(View.GONE);
        } else {
            singinCountLayout.setVisibility(View.VISIBLE);
            singinCount.setText("+".concat(signContinuousPoint));
        }
    }

    private void setEventListener() {
        findViewById(R.id.home_dialog_mall).setOnClickListener(this);
        findViewById(R.id.home_dialog_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_dialog_mall:
                Intent intent = new Intent(getContext(), MallMainActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.home_dialog_task:
                WebViewIntentParam viewIntentParam = new WebViewIntentParam();
                // The web view opens with its top bar and title but without the bottom bar or the
                // top "more" button.
                viewIntentParam.setHideBottom(true);
                viewIntentParam.setHideTop(false);
                viewIntentParam.setHideTopMore(true);
                viewIntentParam.setTitleTop(getContext().getResources().getString(R.string.integral_task));

                // The task page URL joins the HTML5 base, the points view path and the app id as a
                // query parameter.
                String url = Net.HTML5 + "point/view.html?appId=" + Configs.appId;
                IntentManager.intentToX5WebView(getContext(), viewIntentParam, IntentManager.setInfoUrl(url));
                dismiss();
                break;
            // Any other id just closes the dialog.
            default:
                dismiss();
                break;
        }
    }
}
