/*
 * Fills a ListView-style grid of goods cells and opens a goods detail web view when a cell is
 * tapped. Each row view is reused through a ViewHolder kept in its tag. Each bind sizes the image
 * as a square at 46% of the screen width, loads the list image, and sets the name and points. It
 * also attaches a fresh click listener that captures that row's GoodsDetail. refreshAdapter swaps
 * the backing list and redraws.
 */
package com.seltatro.fengdu.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.mall.vo.index.GoodsDetail;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.List;

public class MallGridViewAdapter extends BaseAdapter {
    private List<GoodsDetail> listData;
    private LayoutInflater inflater;
    private Context mContext;


    public MallGridViewAdapter(Context context, List<GoodsDetail> list) {
        this.listData = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference instead of adding to the old list, then redraws every cell from
     * the new one.
     */
    public void refreshAdapter(List<GoodsDetail> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // On first use a row inflates the layout and caches its child views in the tag; recycled
        // rows skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_mall_goods_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = view.findViewById(R.id.item_goods_list_image);
            viewHolder.title = view.findViewById(R.id.item_goods_list_title);
            viewHolder.integral = view.findViewById(R.id.item_goods_buy_integral);
            viewHolder.layout = view.findViewById(R.id.item_goods_list_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GoodsDetail detail = listData.get(i);

        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        // Both sides use the same factor, giving a square image, e.g. 1080 px screen width * 0.46
        // = 496.8, cast down to 496 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.46);
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) * 0.46);
        viewHolder.image.setLayoutParams(layoutParams);

        GlideImageLoader.getInstance().loadImage(detail.getListImg(), viewHolder.image);

        viewHolder.title.setText(detail.getGoodsName());
        viewHolder.integral.setText(detail.getConsumePoint());

        // A new listener is set on every bind and captures the final detail for this position, so
        // a recycled row always opens the goods it currently shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setBackMenu(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setTitleTop("商品详情");
                webViewIntentParam.setHideBottom(true);
                // Sets a share icon for the top bar's more button.
                webViewIntentParam.setMoreDrawable(R.drawable.ic_mall_goods_info_share_black);

                Intent intent = new Intent(mContext, X5Activity.class);
                intent.putExtra("source", "mall");
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsDetail", detail);
                NewListItemDataClass.NewListInfo newsNetInfo = new NewListItemDataClass.NewListInfo();
                // Copies the goods fields into the info object passed to the web view; here the
                // share text goes into synopsis.
                newsNetInfo.url = detail.getUrl();
                newsNetInfo.id = detail.getGoodsId();
                newsNetInfo.title = detail.getGoodsName();
                newsNetInfo.images = detail.getListImg();

                newsNetInfo.shareUrl = detail.getShareUrl();
                newsNetInfo.shareTitle = detail.getShareTitle();
                newsNetInfo.shareImgUrl = detail.getShareImg();
                newsNetInfo.synopsis = detail.getShareContent();

                newsNetInfo.sourceType = "24";
                intent.putExtras(bundle);
                // mContext is cast to Activity, so this adapter must be built with an Activity
                // context or the tap throws ClassCastException.
                IntentManager.intentToX5WebView((Activity) mContext, webViewIntentParam, newsNetInfo);
            }
        });

        return view;
    }

    private class ViewHolder {

        ImageView image;
        TextView title, integral;
        LinearLayout layout;
    }

}
