/*
 * Fills a goods grid with each item's image, name and point price, and opens a goods detail web
 * page when an item is tapped. getView reuses row views through a ViewHolder stored in the view
 * tag, and refreshAdapter swaps in a new list and redraws. The tap handler copies the item's link,
 * listing and share fields into a NewListInfo and passes it, with toolbar settings, to
 * IntentManager.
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

public class MallMoreGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsDetail> goodsInfos;

    public MallMoreGridAdapter(Context mContext, List<GoodsDetail> goodsInfos) {
        this.mContext = mContext;
        this.goodsInfos = goodsInfos;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes to it show on the next redraw.
     */
    public void refreshAdapter(List<GoodsDetail> goodsInfosNew) {
        goodsInfos = goodsInfosNew;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsInfos.get(position);
    }

    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its child lookups
        // cached in the tag; recycled rows reuse those lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_mall_goods_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_goods_list_image);
            holder.title = (TextView) view.findViewById(R.id.item_goods_list_title);
            holder.integral = (TextView) view.findViewById(R.id.item_goods_buy_integral);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_goods_list_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsDetail goodsInfo = goodsInfos.get(position);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // Makes the image a square of half the screen width minus 30; if ScreenUtils reports 1080,
        // each side is 540 - 30 = 510.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 2 - 30;
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2 - 30;
        holder.image.setLayoutParams(layoutParams);
        GlideImageLoader.getInstance().loadImage(goodsInfo.getListImg(), holder.image);
        holder.title.setText(goodsInfo.getGoodsName());
        holder.integral.setText(goodsInfo.getConsumePoint());
        // A fresh listener is set on every bind so a recycled row opens the item it now shows, not
        // the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web page chrome: back menu and top bar shown, bottom bar hidden, and the share
                // icon used as the top-right more button.
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideTopMore(false);
                webViewIntentParam.setBackMenu(true);
                webViewIntentParam.setHideBottom(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setMoreDrawable(R.drawable.ic_mall_goods_info_share_black);
                Intent intent = new Intent(mContext, X5Activity.class);
                intent.putExtra("source", "mall");
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsDetail", goodsInfo);
                // The detail page receives the item's link, id, title, list image and share text
                // through this object.
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                newListInfo.url = goodsInfo.getUrl();
                newListInfo.id = goodsInfo.getGoodsId();
                newListInfo.title = goodsInfo.getGoodsName();
                newListInfo.images = goodsInfo.getListImg();
                newListInfo.shareUrl = goodsInfo.getShareUrl();
                newListInfo.shareTitle = goodsInfo.getShareTitle();
                newListInfo.shareImgUrl = goodsInfo.getShareImg();
                newListInfo.synopsis = goodsInfo.getShareContent();
                newListInfo.sourceType = "24";
                intent.putExtras(bundle);
                // The cast requires the adapter to be built with an Activity context; any other
                // Context throws ClassCastException on tap.
                IntentManager.intentToX5WebView((Activity) mContext, webViewIntentParam, newListInfo);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView integral;
        LinearLayout layout;
    }
}
