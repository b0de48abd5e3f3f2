/*
 * Feeds a list view with rows of two equal-width cells, pairing the n-th item of the left list
 * with the n-th item of the right. getView builds a row of two cells once (cell) and reuses it
 * when the row is recycled. bind then fills each side, or hides it when that list has no item at
 * the position. A tap on a filled cell opens the item's detail in the web view, passing the column
 * id given to the constructor.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * The two-column news list (template NEWS_TWO_LINE_PLF): row n shows the n-th item of the left
 * and of the right list, each as a picture with its title; a tap opens the item's detail.
 */
public class NewsListAdapterTwoItem extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<NewListInfo> left;
    private final ArrayList<NewListInfo> right;
    private final String columnsId;

    public NewsListAdapterTwoItem(Context context, ArrayList<NewListInfo> left, ArrayList<NewListInfo> right,
                                  String columnName, String columnsId) {
        this.mContext = context;
        this.left = left;
        this.right = right;
        this.columnsId = columnsId;
    }

    @Override
    public int getCount() {
        // The longer list decides the row count: with 5 left and 3 right items there are 5 rows,
        // and rows 3 and 4 show only their left cell.
        return Math.max(left == null ? 0 : left.size(), right == null ? 0 : right.size());
    }

    @Override
    public Object getItem(int position) {
        // Only the left item is reported for a position; a row past the end of the left list
        // yields null.
        return position < left.size() ? left.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(12, 12, 12, 0);
            // Width 0 with weight 1 gives each of the two cells half of the row; -2 is wrap
            // content for the height.
            row.addView(cell(), new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(cell(), new LinearLayout.LayoutParams(0, -2, 1));
        } else {
            row = (LinearLayout) convertView;
        }
        // Both cells are bound on every call, because a recycled row still carries the views of
        // the position it showed before.
        bind((LinearLayout) row.getChildAt(0), position < left.size() ? left.get(position) : null);
        bind((LinearLayout) row.getChildAt(1), position < right.size() ? right.get(position) : null);
        return row;
    }

    private LinearLayout cell() {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(12, 0, 12, 12);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture width is taken as half the screen less 48 pixels of padding, and the height
        // is three quarters of that (4:3). On a 1080-pixel screen: 540 - 48 = 492 wide and 492 * 3
        // / 4 = 369 high.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 2 - 48;
        cell.addView(image, new LinearLayout.LayoutParams(-1, width * 3 / 4));
        TextView title = new TextView(mContext);
        title.setMaxLines(2);
        cell.addView(title);
        return cell;
    }

    private void bind(LinearLayout cell, final NewListInfo info) {
        // INVISIBLE rather than GONE keeps the empty cell's weight, so a lone left cell stays at
        // half width instead of stretching over the row.
        cell.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
        if (info == null) {
            return;
        }
        GlideImageLoader.getInstance().loadImage(info.images, (ImageView) cell.getChildAt(0), R.drawable.icon_default4x3);
        ((TextView) cell.getChildAt(1)).setText(info.title);
        // A new listener replaces the one the recycled row kept from its previous item, so a tap
        // always opens the item now shown.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setColumnsId(columnsId);
                param.setTitleTop(info.title);
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
    }
}
