/*
 * Builds the recommended-accounts row entirely in code: a heading, a horizontal scrolling strip
 * and a thick divider. Each call to setRecommendHomeData empties the strip and adds one vertical
 * item per account. Each item holds an avatar, a single-line nickname and a grey category. Item
 * width comes from the screen width passed in, so the row sizes itself without measuring.
 */
package com.seltatro.fengdu.famous.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass.RecommendDataListInfo;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

import java.util.ArrayList;

/**
 * The "recommended famous accounts" row of a news list: a horizontal strip of avatars with the
 * nickname and category under each, rebuilt from the list on every setRecommendHomeData.
 */
public class RecommendHomeView extends LinearLayout {

    private final TextView title;
    private final LinearLayout strip;
    private final View divider;

    public RecommendHomeView(Context context) {
        this(context, null);
    }

    public RecommendHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setText("推荐名家");
        // Padding values and the divider's 16 height are raw pixels, not dp, so they look thinner
        // on dense screens.
        title.setPadding(24, 12, 24, 0);
        addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // The scroll bar is hidden, so the strip scrolls with no visible indicator.
        scroll.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(HORIZONTAL);
        scroll.addView(strip);
        addView(scroll);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 16));
    }

    /**
     * @param screenWidth the width the strip shows four and a half items across
     * @param list        the accounts; null or empty hides the whole row
     * @param adapter     the list adapter hosting this row (redrawn by its own notify)
     * @param showTitle   show the "推荐名家" heading
     * @param showDivider show the thick divider under the row
     * @param wide        items take a quarter of the width instead of four and a half per screen
     */
    public void setRecommendHomeData(Context context, int screenWidth, ArrayList<RecommendDataListInfo> list,
                                     BaseAdapter adapter, boolean showTitle, boolean showDivider, boolean wide) {
        // The strip is emptied first so a reused row never keeps items from an earlier list, and
        // this happens even when the new list hides the row.
        strip.removeAllViews();
        // A null or empty list hides the whole row with GONE, so it takes no space in the list.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        title.setVisibility(showTitle ? VISIBLE : GONE);
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        // Example with screenWidth 1080: wide gives 270 per item and four fill the width exactly.
        // Otherwise 1080 / 4.5 = 240, so four and a half items show and the cut-off item hints at
        // scrolling.
        int itemWidth = wide ? screenWidth / 4 : (int) (screenWidth / 4.5f);
        for (RecommendDataListInfo info : list) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, 12, 0, 12);
            ImageView avatar = new ImageView(context);
            // The avatar is a square half the item width: 120 by 120 for a 240 item, 135 by 135
            // for a 270 item.
            int size = itemWidth / 2;
            item.addView(avatar, new LayoutParams(size, size));
            // icon_default4x3 is the image shown while the avatar loads or when it fails.
            GlideImageLoader.getInstance().loadImage(info.avatar, avatar, R.drawable.icon_default4x3);
            TextView name = new TextView(context);
            name.setText(info.nickname);
            // A single line keeps every item the same height when nicknames differ in length.
            name.setSingleLine(true);
            item.addView(name);
            TextView category = new TextView(context);
            category.setText(info.categoryName);
            category.setTextSize(11);
            category.setTextColor(Color.GRAY);
            item.addView(category);
            strip.addView(item, new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
        }
    }
}
