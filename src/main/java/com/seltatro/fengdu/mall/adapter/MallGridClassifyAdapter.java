/*
 * Shows goods in a RecyclerView, in cells sized for two per row, followed by one loading footer.
 * Tapping a goods cell opens a goods detail web view. getItemCount reserves the last position for
 * the footer, and getItemViewType uses it to pick which holder onCreateViewHolder builds.
 * onBindViewHolder then fills either a goods cell from mdata or the footer from hasMore. Each
 * goods cell stores its adapter position as its view tag during binding, and the shared onClick
 * reads that tag back to find the GoodsDetail to open.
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
import android.widget.LinearLayout;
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
 * The adapter is the one click listener for every goods cell, so onClick depends on the position
 * tag set in onBindViewHolder rather than on a captured item.
 */
public class MallGridClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<GoodsDetail> mdata;
    private Context mContext;
    private int normalType = 0;
    private int footType = 1;
    /**
     * Starts true, so the footer shows its loading state until changeHasMore(false) is called.
     */
    private boolean hasMore = true;
    /**
     * Holds only the most recently inflated view; each holder keeps its own reference through
     * itemView.
     */
    private View view = null;

    public MallGridClassifyAdapter(Context context, List<GoodsDetail> mData) {
        this.mdata = mData;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_classify_grid, null);
            NormalHolder holder1 = new NormalHolder(view);
            // Only goods cells get the listener; the footer is not clickable.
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
            // Binding rewrites the tag, so a recycled view always points at the item it currently
            // shows.
            holder.itemView.setTag(position);
            GlideImageLoader.getInstance().loadImage(detail.getListImg(), ((NormalHolder) holder).item_goods_list_image);
            // Square image side is half the screen width after 10 px is taken off, e.g. a 1080 px
            // wide screen gives (1080 - 10) / 2 = 535 px of image height.
            int width=mContext.getResources().getDisplayMetrics().widthPixels-10;
            width/=2;
            //重新测量
           ViewGroup.LayoutParams layoutParams=((NormalHolder) holder).item_goods_list_image.getLayoutParams();
            layoutParams.height=width;
            ((NormalHolder) holder).item_goods_list_image.setLayoutParams(layoutParams);
            ((NormalHolder) holder).item_goods_list_title.setText(detail.getGoodsName());
            ((NormalHolder) holder).item_goods_buy_integral.setText(detail.getConsumePoint());
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) ((NormalHolder) holder).item_goods_list_layout.getLayoutParams();
            // Odd positions get 7 px on the left and 26 px on the right, and even positions the
            // reverse, so with two cells per row the wider margin sits on the outer screen edge.
            if(position%2!=0){
                params.setMargins(7, 16, 26, 8);
            }else {
                params.setMargins(26, 16, 7, 8);
            }
            ((NormalHolder) holder).item_goods_list_layout.setLayoutParams(params);

            // marketPrice is read as an integer count of hundredths, e.g. "1999" shows 市价：19.99,
            // and a value that is not an integer string makes Integer.parseInt throw. When it is
            // empty the view is made INVISIBLE, so it still takes its space and cells keep the
            // same height.
            if(!TextUtils.isEmpty(detail.getMarketPrice())){
                ((NormalHolder) holder).tvMarketPrice.setText("市价：" + Integer.parseInt(detail.getMarketPrice()) / 100.0);
                ((NormalHolder) holder).tvMarketPrice.setVisibility(View.VISIBLE);
            }else{
                ((NormalHolder) holder).tvMarketPrice.setVisibility(View.INVISIBLE);
            }


            ((NormalHolder) holder).tvMarketPrice.setPaintFlags(((NormalHolder) holder).tvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            FootHolder holder2 = (FootHolder) holder;
            // The footer text is always shown; hasMore only controls the header part.
            holder2.pull_to_load_text.setVisibility(View.VISIBLE);
            // When more data is pending and at least one goods item exists, the footer shows its
            // loading indicator and text. With no goods yet, the footer views keep whatever
            // visibility they last had.
            if(hasMore) {
                if(mdata.size() > 0) {
                    holder2.pull_to_refresh_header.setVisibility(View.VISIBLE);
                    holder2.pull_to_load_text.setText("正在加载更多...");
                }

            } else {
                // When nothing more is expected, the header part leaves the layout and only the
                // text remains.
                holder2.pull_to_refresh_header.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Call after each page load to say whether another page exists; notifyDataSetChanged rebinds
     * every row, not only the footer.
     */
    public void changeHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is one extra slot for the footer, so an empty list still gives a count of 1 with
        // the footer at position 0.
        return mdata.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, e.g. with 4 goods the count is 5 and position 4
        // maps to footType.
        if (position == getItemCount()-1) {
            return footType;
        } else {
            return normalType;
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView item_goods_list_image;
        TextView item_goods_list_title,item_goods_buy_integral,tvMarketPrice;
        LinearLayout item_goods_list_layout;
        NormalHolder(View v) {
            super(v);
            tvMarketPrice = v.findViewById(R.id.tvMarketPrice);
            item_goods_list_image = v.findViewById(R.id.item_goods_list_image);
            item_goods_list_title = v.findViewById(R.id.item_goods_list_title);
            item_goods_buy_integral = v.findViewById(R.id.item_goods_buy_integral);
            item_goods_list_layout = v.findViewById(R.id.item_goods_list_layout);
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
        // The tag is the Integer set in onBindViewHolder, unboxed here to index mdata.
        int postion =(int) view.getTag();
        WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
        webViewIntentParam.setHideTop(false);
        webViewIntentParam.setHideBottom(true);
        webViewIntentParam.setBackMenu(true);
        webViewIntentParam.setHideTopMore(false);
        webViewIntentParam.setTitleTop("商品详情");
        NewListItemDataClass.NewListInfo newsNetInfo = new NewListItemDataClass.NewListInfo();
        // Fields are copied from the tapped item into the info object the web view receives; the
        // share text goes into content.
        newsNetInfo.url = mdata.get(postion).getUrl();
        newsNetInfo.id = mdata.get(postion).getGoodsId();
        newsNetInfo.shareImgUrl = mdata.get(postion).getShareImg();
        newsNetInfo.shareUrl = mdata.get(postion).getShareUrl();
        newsNetInfo.shareTitle = mdata.get(postion).getShareTitle();
        newsNetInfo.content = mdata.get(postion).getShareContent();
        // This fixed source type is sent with every goods detail opened from this adapter.
        newsNetInfo.sourceType = "24";
        IntentManager.intentToX5WebView(mContext, webViewIntentParam, newsNetInfo);
    }
}
