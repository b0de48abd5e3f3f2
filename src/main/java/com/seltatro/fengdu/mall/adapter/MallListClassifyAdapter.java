/*
 * Shows goods as single list rows in a RecyclerView, followed by one loading footer, and opens a
 * goods detail web view when a row is tapped. The last position is reserved for the footer, and
 * getItemViewType uses it to choose the holder that onCreateViewHolder builds. onBindViewHolder
 * then fills either a goods row from mdata or the footer from hasMore. Each goods row carries its
 * adapter position as its view tag, and the shared onClick reads it to find the GoodsDetail.
 * changeHasMore sets the footer state and rebinds all rows.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.mall.vo.index.GoodsDetail;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.List;

/**
 * One listener instance handles taps on all goods rows, so the goods that opens depends only on
 * the position tag set at bind time.
 */
public class MallListClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<GoodsDetail> mdata;
    private Context mContext;
    private int normalType = 0;
    private int footType = 1;
    /**
     * Starts true, so the footer shows its loading state until changeHasMore(false) arrives.
     */
    private boolean hasMore = true;
    /**
     * Package-visible and overwritten on each inflate; holders keep their own views through
     * itemView.
     */
    View view = null;

    public MallListClassifyAdapter(Context context, List<GoodsDetail> mData) {
        this.mdata = mData;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_classify_list, null);
            NormalHolder holder1 = new NormalHolder(view);
            // Only goods rows are clickable; the footer has no listener.
            view.setOnClickListener(this);
            return holder1;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
            FootHolder holder3 = new FootHolder(view);
            return holder3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            final GoodsDetail detail=mdata.get(position);
            // Binding rewrites the tag, so a recycled row always reports the position it now
            // displays.
            holder.itemView.setTag(position);
            GlideImageLoader.getInstance().loadImage(detail.getListImg(), ((NormalHolder) holder).item_goods_list_image);

            ((NormalHolder) holder).item_goods_list_title.setText(detail.getGoodsName());
            ((NormalHolder) holder).item_goods_buy_integral.setText(detail.getConsumePoint());
            ((NormalHolder) holder).item_goods_buy_integral.setText(detail.getConsumePoint());

            // marketPrice is parsed as an integer count of hundredths, e.g. "2500" shows 市价：25.0,
            // and a string that is not an integer makes parseInt throw. An empty value hides the
            // view with GONE, so the row closes up that space.
            if(!TextUtils.isEmpty(detail.getMarketPrice())){
                ((NormalHolder) holder).tvMarketPrice.setText("市价：" + Integer.parseInt(detail.getMarketPrice()) / 100.0);
                ((NormalHolder) holder).tvMarketPrice.setVisibility(View.VISIBLE);
            }else{
                ((NormalHolder) holder).tvMarketPrice.setVisibility(View.GONE);
            }


            ((NormalHolder) holder).tvMarketPrice.setPaintFlags(((NormalHolder) holder).tvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            FootHolder holder2 = (FootHolder) holder;
            holder2.pull_to_load_text.setVisibility(View.VISIBLE);
            // The header is reset to INVISIBLE first, so a recycled footer does not carry over an
            // old visible state; the branches below then show it or remove it.
            holder2.pull_to_refresh_header.setVisibility(View.INVISIBLE);
            if(hasMore) {
                // The loading indicator and text show only when more pages exist and at least one
                // goods item is already listed; an empty list leaves the header INVISIBLE.
                if(mdata.size() > 0) {
                    holder2.pull_to_refresh_header.setVisibility(View.VISIBLE);
                    holder2.pull_to_load_text.setText("正在加载更多...");
                }

            } else {
                // With no more pages, the header part leaves the layout while the text stays
                // visible.
                holder2.pull_to_refresh_header.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Call after each page load with whether another page exists; all rows are rebound, not only
     * the footer.
     */
    public void changeHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the goods, so an empty list still has a footer at
        // position 0.
        return mdata.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 goods give a count of 4, so position 3 is the footer and positions 0 to 2
        // are goods.
        if (position == getItemCount()-1) {
            return footType;
        } else {
            return normalType;
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView item_goods_list_image;
        TextView item_goods_list_title,item_goods_buy_integral,tvMarketPrice;
        NormalHolder(View v) {
            super(v);
            tvMarketPrice = v.findViewById(R.id.tvMarketPrice);
            item_goods_list_image = v.findViewById(R.id.item_goods_list_image);
            item_goods_list_title = v.findViewById(R.id.item_goods_list_title);
            item_goods_buy_integral = v.findViewById(R.id.item_goods_buy_integral);

        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        TextView pull_to_load_text;
        RelativeLayout pull_to_refresh_header;
        FootHolder(View v) {
            super(v);
            pull_to_load_text = v.findViewById(R.id.pull_to_load_text);
            pull_to_refresh_header = v.findViewById(R.id.pull_to_refresh_header);
        }
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in onBindViewHolder to index mdata; the share text goes into
        // content.
        int postion =(int) view.getTag();
        WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
        webViewIntentParam.setHideTop(false);
        webViewIntentParam.setHideBottom(true);
        webViewIntentParam.setBackMenu(true);
        webViewIntentParam.setHideTopMore(false);
        webViewIntentParam.setTitleTop("商品详情");
        NewListItemDataClass.NewListInfo newsNetInfo = new NewListItemDataClass.NewListInfo();
        newsNetInfo.url = mdata.get(postion).getUrl();
        newsNetInfo.id = mdata.get(postion).getGoodsId();

        newsNetInfo.shareImgUrl = mdata.get(postion).getShareImg();
        newsNetInfo.shareUrl = mdata.get(postion).getShareUrl();
        newsNetInfo.shareTitle = mdata.get(postion).getShareTitle();
        newsNetInfo.content = mdata.get(postion).getShareContent();

        // Every goods opened from this list gets the same fixed source type.
        newsNetInfo.sourceType = "24";

        IntentManager.intentToX5WebView(mContext, webViewIntentParam, newsNetInfo);
    }
}
