/*
 * Binds shop records to banner-style ListView rows and opens a tapped record in a web view, the
 * same way BusinessInfoAdapter does. Rows are reused through a ViewHolder kept in the view tag.
 * Each bind sets the image to a 16:9 box across the screen width and shows the label and top
 * marker only when they apply. It loads the cover according to the settings row with id 1 and
 * fills in name, address and comment count. A tap builds a NewListInfo from the record and hands
 * it, with web view options, to IntentManager.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.ShopInfoDataclass;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;

public class BusinessInfoAdvertiseAdapter extends BaseAdapter {

    private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
    private Context context;
    private LayoutInflater inflater;
    private String columnsId;

    @Override
    public int getCount() {
        return mShopInfoDataInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopInfoDataInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The list is kept by reference, so getCount, getView and the click handlers all see later
     * changes to it.
     */
    public BusinessInfoAdvertiseAdapter(Context context, ArrayList<ShopInfoDataclass.ShopInfoDataInfo> list, String columnsId) {
        mShopInfoDataInfo = list;
        this.context = context;
        this.columnsId = columnsId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder = null;
        // A new row is inflated only when none is recycled, and its child views are cached in the
        // tag for reuse.
        if (convertView == null) {
            view = inflater.inflate(R.layout.busniess_adver_listview_item, null);
            holder = new ViewHolder();
            holder.buniess_listview_item_image = view.findViewById(R.id.buniess_listview_item_image);
            holder.buniess_listview_item_shopname = view.findViewById(R.id.buniess_listview_item_shopname);
            holder.buniess_listview_item_add = view.findViewById(R.id.buniess_listview_item_add);
            holder.buniess_listview_item_comments = view.findViewById(R.id.buniess_listview_item_comments);
            holder.tvSetTop = view.findViewById(R.id.tvSetTop);
            holder.tvinfoLabel = view.findViewById(R.id.tvinfoLabel);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Height is the screen width divided by 16, then multiplied by 9. On a 1080-pixel screen
        // that gives 67 * 9 = 603, a little under the 607 of an exact 16:9. The params are written
        // back with setLayoutParams.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.buniess_listview_item_image.getLayoutParams();
        relativeParams.height = ScreenUtils.getScreenWidth(context) / 16 * 9;
        holder.buniess_listview_item_image.setLayoutParams(relativeParams);

        // The label is shown only when it is non-empty. Setting GONE otherwise stops a recycled
        // row from keeping an earlier label.
        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).label)) {
            holder.tvinfoLabel.setText(mShopInfoDataInfo.get(position).label);
            holder.tvinfoLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvinfoLabel.setVisibility(View.GONE);
        }

        // The top marker is VISIBLE only when topType is "1". Every other case hides it, which
        // clears any state left on a recycled row.
        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).topType)  && mShopInfoDataInfo.get(position).topType.equals("1")) {
            holder.tvSetTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvSetTop.setVisibility(View.GONE);
        }
        // When pictures are on, coverImg goes straight to ImageLoader even if it is empty. A
        // missing settings row, or an isNoPic other than 0 or 1, leaves the image as it was.
        SettingClass sc = new SettingDao(context).queryForId(1);
        if (sc != null) {
            if (sc.isNoPic == 0){
                ImageLoader.getInstance().displayImage(mShopInfoDataInfo.get(position).coverImg, holder.buniess_listview_item_image);
            }else if (sc.isNoPic==1){
                ImageLoader.getInstance().displayImage("drawable://2131231298", holder.buniess_listview_item_image);
            }
        }
        holder.buniess_listview_item_shopname.setText(mShopInfoDataInfo.get(position).name);
        holder.buniess_listview_item_add.setText(mShopInfoDataInfo.get(position).address);
        holder.buniess_listview_item_comments.setText(mShopInfoDataInfo.get(position).replyCount + " 评论");


        // The listener is replaced on each bind and reads the record at the captured position when
        // tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The record is copied field by field into NewListInfo, and its id is used for
                // both id and informationId.
                NewListItemDataClass.NewListInfo nli = new NewListItemDataClass.NewListInfo();
                nli.id = mShopInfoDataInfo.get(position).id;
                nli.informationId = mShopInfoDataInfo.get(position).id;
                nli.replyCount = mShopInfoDataInfo.get(position).replyCount;
                nli.url = mShopInfoDataInfo.get(position).url;
                nli.images = mShopInfoDataInfo.get(position).coverImg;
                nli.shareUrl = mShopInfoDataInfo.get(position).shareUrl;
                nli.detailViewType = mShopInfoDataInfo.get(position).detailViewType;
                nli.sourceType = mShopInfoDataInfo.get(position).sourceType;
                nli.title = mShopInfoDataInfo.get(position).title;
                nli.synopsis = mShopInfoDataInfo.get(position).synopsis;
                nli.commentType = mShopInfoDataInfo.get(position).commentType;

                // The launcher gets the same bar options, source label and tag string that
                // BusinessInfoAdapter passes.
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                //加参数
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideBottom(false);
                webViewIntentParam.setHideBottomZan(true);
                webViewIntentParam.setFromactivity("商情");

                IntentManager.intentToX5WebView(context, webViewIntentParam, nli, "BusinessInfoAdapter");
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView buniess_listview_item_image;
        TextView buniess_listview_item_shopname, buniess_listview_item_add, buniess_listview_item_comments, tvSetTop, tvinfoLabel;
    }
}
