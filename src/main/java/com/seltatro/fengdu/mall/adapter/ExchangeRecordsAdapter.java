/*
 * Lists the user's points-exchange records and turns each record's receive status and receive way
 * into labels, colours, an optional delivery block and a button action. getView binds one recycled
 * row and uses receiveStatus to pick the status text. The button's click handler either opens a
 * web page through IntentManager or starts GoodsOutActivity, depending on the shop goods status
 * and the receive status. refreshAdapter swaps in a new list reference and redraws.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.mall.activity.GoodsOutActivity;
import com.seltatro.fengdu.mall.vo.ExchangeRecords;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.List;

public class ExchangeRecordsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExchangeRecords.ExchangeInfo> exchangeInfos;
    private Drawable recordsBgRed, recordsBgWhite;

    public ExchangeRecordsAdapter(Context context, List<ExchangeRecords.ExchangeInfo> infoList) {
        this.mContext = context;
        this.exchangeInfos = infoList;
        recordsBgRed = ContextCompat.getDrawable(mContext, R.drawable.shape_mall_record );
        recordsBgWhite = ContextCompat.getDrawable(mContext, R.drawable.shape_mall_record_bg_white );
    }

    /**
     * Stores the given list without copying it and asks the list view to rebind its rows.
     */
    public void refreshAdapter(List<ExchangeRecords.ExchangeInfo> infoList){
        this.exchangeInfos = infoList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return exchangeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated, and recycled rows reuse the holder kept
        // in the tag. So each bind below must reset every view it may have changed for an earlier
        // record.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_exchange_records_list_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_time);
            holder.status = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_status);
            holder.content = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_content);
            holder.look = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_look);

            holder.tvExpressWay = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_expressWay);
            holder.tvExpressCompany = (TextView)convertView.findViewById(R.id.mall_exchange_records_list_item_expressCompany);
            holder.tvExpressNumber = (TextView) convertView.findViewById(R.id.mall_exchange_records_list_item_expressNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExchangeRecords.ExchangeInfo exchangeInfo = exchangeInfos.get(position);
        holder.time.setText(exchangeInfo.getConsumeTime());
        // Receive status "0" sets the look of both the status text and the button. Status text is
        // red for "0" and dark grey otherwise. The button gets red text on the white background
        // shape for "0", and white text on shape_mall_record otherwise, along with a matching
        // label.
        holder.status.setText(receiveStatus(exchangeInfo.getReceiveStatus(), exchangeInfo.getReceiveWays()));

        holder.status.setTextColor(exchangeInfo.getReceiveStatus().equals("0") ?
                mContext.getResources().getColor(R.color.red) : mContext.getResources().getColor(R.color.darkgrey));
        // An empty or null surplus point value is shown as 0 so the sentence never ends in a gap;
        // consumed points are inserted as returned.
        holder.content.setText("您兑换了【" + exchangeInfo.getGoodsName() + "】，消耗积分"
                + exchangeInfo.getConsumePoint() + ",剩余积分" + (TextUtils.isEmpty(exchangeInfo.getSurplusPoint()) ? "0" : exchangeInfo.getSurplusPoint()) + "。");
        holder.look.setText(exchangeInfo.getReceiveStatus().equals("0") ? "查看兑换" : "再次兑换");
        holder.look.setTextColor(exchangeInfo.getReceiveStatus().equals("0") ?
                mContext.getResources().getColor(R.color.red) : mContext.getResources().getColor(R.color.white));
        holder.look.setBackgroundResource(exchangeInfo.getReceiveStatus().equals("0") ?
                R.drawable.shape_mall_record_bg_white : R.drawable.shape_mall_record );
        // Only receive way "2", after trimming, shows the three delivery rows; any other value
        // hides them. Express ways 1 and 2 each set their own text, and other values do not set
        // it. A null company or tracking number still shows its label with nothing after it.
        if ("2".equals(exchangeInfo.getReceiveWays().trim())){
            holder.tvExpressWay.setVisibility(View.VISIBLE);
            holder.tvExpressCompany.setVisibility(View.VISIBLE);
            holder.tvExpressNumber.setVisibility(View.VISIBLE);
            if (exchangeInfo.getExpressWay() == 1){
                holder.tvExpressWay.setText("邮寄方式:包邮");
            }else if (exchangeInfo.getExpressWay() == 2){
                holder.tvExpressWay.setText("邮寄方式:运费到付");
            }
            if (exchangeInfo.getExpressCompany() != null){
                holder.tvExpressCompany.setText("快递公司:" + exchangeInfo.getExpressCompany());
            }else {
                holder.tvExpressCompany.setText("快递公司:");
            }
            if (exchangeInfo.getExpressNumber() != null){
                holder.tvExpressNumber.setText("快递单号:" + exchangeInfo.getExpressNumber());
            }else {
                holder.tvExpressNumber.setText("快递单号:");
            }
        }else {
            holder.tvExpressWay.setVisibility(View.GONE);
            holder.tvExpressCompany.setVisibility(View.GONE);
            holder.tvExpressNumber.setVisibility(View.GONE);
        }
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shop goods status "3" is checked first. It opens the web view with the success
                // URL when receive status is "0" and the details URL otherwise, then returns so
                // the branch below is skipped. Both web paths use the same settings: back menu on,
                // top bar shown with an empty title, bottom bar and top-more menu hidden.
                if ("3".equals(exchangeInfo.getShopGoodsStatus())){
                    WebViewIntentParam param = new WebViewIntentParam();
                    param.setBackMenu(true);
                    param.setHideTopMore(true);
                    param.setHideBottom(true);
                    param.setHideTop(false);
                    param.setTitleTop("");
                    IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(exchangeInfo.getReceiveStatus().equals("0")? exchangeInfo.getSuccessUrl():exchangeInfo.getDetailsUrl()));
                    return;
                }
                // Without shop goods status "3", a record with receive status "0" opens its
                // success URL. Any other status starts GoodsOutActivity with no extras.
                if (exchangeInfo.getReceiveStatus().equals("0")){
                    WebViewIntentParam param = new WebViewIntentParam();
                    param.setBackMenu(true);
                    param.setHideTopMore(true);
                    param.setHideBottom(true);
                    param.setHideTop(false);
                    param.setTitleTop("");
                    IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(exchangeInfo.getSuccessUrl()));
                }else {
                    Intent intent = new Intent(mContext, GoodsOutActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Receive way "1" uses a two-state collected/not-collected pair, where only status "0" means
     * not collected. Any other way uses the shipping labels: "0" not shipped, "2" received,
     * anything else shipped. For example, way "2" with status "1" falls to the default case and
     * shows shipped.
     */
    private String receiveStatus(String status, String receiveWays){
        if ("1".equals(receiveWays)){
            return "0".equals(status) ? "未领取" : "已领取";
        }else {
            switch (status){
                case "0":
                    return "未发货";
                case "2":
                    return "已收货";
                default:
                    return "已发货";
            }
        }
    }

    /**
     * Holds a row's seven text views so they can be reused through the row tag.
     */
    private class ViewHolder{

        private TextView time, status, content, look, tvExpressWay, tvExpressCompany, tvExpressNumber;

    }
}
