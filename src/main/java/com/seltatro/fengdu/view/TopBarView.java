/*
 * Builds a top bar entirely in code each time addMainTopBarView is called. A fixed-height white
 * bar holds a back button and a centred title, and a thin divider sits below it in this vertical
 * layout. The back button finishes the activity passed in. The title text comes from a switch over
 * ThemeSkin; null and any skin not listed give an empty title.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.control.ThemeSkin;

/**
 * The plain top bar of the mall pages: a back arrow that closes the page and the page's title,
 * chosen by the page's {@link ThemeSkin}.
 */
public class TopBarView extends LinearLayout {

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Fills the bar for this page: back finishes activity, the title follows skin. */
    public void addMainTopBarView(final Activity activity, ThemeSkin skin) {
        // Clears the previous bar, so a second call replaces it rather than stacking another.
        removeAllViews();
        int height = dp(48);
        FrameLayout bar = new FrameLayout(getContext());
        bar.setBackgroundColor(Color.WHITE);
        // Bar height is 48dp converted to pixels; the same value sizes the back button.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        ImageView back = new ImageView(getContext());
        // Ids from R let the page find these views with findViewById after the call.
        back.setId(R.id.ll_back);
        back.setImageResource(R.drawable.icon_back);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setContentDescription("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity given to this call, not whichever activity owns the view's
                // context.
                activity.finish();
            }
        });
        // A square of the bar's height, so the tap area is 48dp each way.
        bar.addView(back, new FrameLayout.LayoutParams(height, height, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        TextView title = new TextView(getContext());
        title.setId(R.id.tv_top_title);
        title.setText(titleOf(skin));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        // Centred on the whole bar rather than on the space right of the back button, and
        // single-line so a long title stays on one line.
        bar.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Half a dp, but never below 1px: at density 1, dp(1)/2 is 0, so 1px is used; at density
        // 3, dp(1) is 3 and 3/2 gives 1.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
    }

    /**
     * Switching on a null enum would throw a NullPointerException, hence the check first; unlisted
     * skins fall to default and give the same empty title.
     */
    private static String titleOf(ThemeSkin skin) {
        if (skin == null) {
            return "";
        }
        switch (skin) {
            case mallExchange:
                return "兑换记录";
            case MallExchangeGoods:
                return "确认兑换";
            case mall_goods_out:
                return "商品售罄";
            case mall_main_info:
                return "商城说明";
            default:
                return "";
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
