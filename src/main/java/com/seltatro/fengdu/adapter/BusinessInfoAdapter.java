/*
 * Binds a list of shop records to ListView rows and opens a tapped record in a web view. getView
 * reuses rows through a ViewHolder stored in the view tag. On each bind it sizes the cover image
 * from the screen width and chooses the image from the settings row with id 1. It then fills in
 * name, address, comment count and price. A tap copies the record's fields into a NewListInfo and
 * passes it, with web view options, to IntentManager.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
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

public class BusinessInfoAdapter extends BaseAdapter {

    /**
     * The list is held by reference from the constructor, and count, item and click lookups read
     * it when they are called.
     */
    private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
    private Context context;
    private LayoutInflater inflater;
    private String columnsId;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.icon_default2x1)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_default2x1)
            //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.icon_default2x1)
            .build();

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
     * The inflater is built once here from the given context and reused by getView for every new
     * row.
     */
    public BusinessInfoAdapter(Context context, ArrayList<ShopInfoDataclass.ShopInfoDataInfo> list, String columnsId) {
        mShopInfoDataInfo = list;
        this.context = context;
        this.columnsId = columnsId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder = null;
        // With no recycled row, a new one is inflated and its child views are cached in a
        // ViewHolder set as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.busniess_one_listview_item, null);
            holder = new ViewHolder();
            holder.buniess_listview_item_image = view.findViewById(R.id.buniess_listview_item_image);
            holder.buniess_listview_item_shopname = view.findViewById(R.id.buniess_listview_item_shopname);
            holder.buniess_listview_item_add = view.findViewById(R.id.buniess_listview_item_add);
            holder.buniess_listview_item_comments = view.findViewById(R.id.buniess_listview_item_comments);
            holder.tvSetTop = view.findViewById(R.id.tvSetTop);
            holder.tvinfoLabel = view.findViewById(R.id.tvinfoLabel);
            holder.tv_price = view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The cover takes a quarter of the screen width at a 4:3 ratio, worked out with integer
        // division. On a 1080-pixel-wide screen that is 270 wide and 270 * 3 / 4 = 202 high. The
        // params object is changed in place.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.buniess_listview_item_image.getLayoutParams();
        linearParams.width = ScreenUtils.getScreenWidth(context) / 4;
        linearParams.height = ScreenUtils.getScreenWidth(context) / 4 * 3 / 4;

        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).label)) {
            holder.tvinfoLabel.setText(mShopInfoDataInfo.get(position).label);
            holder.tvinfoLabel.setVisibility(View.GONE);
        } else {
            holder.tvinfoLabel.setVisibility(View.GONE);
        }

        // topType is compared as the string "1". The emptiness check comes first, so a null
        // topType never reaches equals.
        if (!TextUtils.isEmpty(mShopInfoDataInfo.get(position).topType) && mShopInfoDataInfo.get(position).topType.equals("1")) {
            holder.tvSetTop.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSetTop.setVisibility(View.GONE);
        }

        // The settings row with id 1 is queried on every bind. If it is absent, or isNoPic is
        // neither 0 nor 1, no image is set and a recycled row keeps the picture it showed before.
        SettingClass sc = new SettingDao(context).queryForId(1);
        if (sc != null) {
            if (sc.isNoPic == 0) {
                // With pictures on, an empty coverImg is shown by decoding the bundled default
                // drawable directly. Otherwise the URL goes to the shared ImageLoader instance.
                if (TextUtils.isEmpty(mShopInfoDataInfo.get(position).coverImg)) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default2x1);
                    holder.buniess_listview_item_image.setImageBitmap(bmp);
                } else {
                    ImageLoader.getInstance().displayImage(mShopInfoDataInfo.get(position).coverImg, holder.buniess_listview_item_image);
                }
            } else if (sc.isNoPic == 1) {
                ImageLoader.getInstance().displayImage("drawable://2131231298", holder.buniess_listview_item_image);
            }
        }
        holder.buniess_listview_item_shopname.setText(mShopInfoDataInfo.get(position).name);
        holder.buniess_listview_item_add.setText(mShopInfoDataInfo.get(position).address);
        holder.buniess_listview_item_comments.setText(mShopInfoDataInfo.get(position).replyCount + " 评论");
        holder.tv_price.setText("¥ " + mShopInfoDataInfo.get(position).price);


        // A new listener is set on every bind and replaces the one from the row's earlier use.
        // position is captured as final, and the record at that position is read from the list
        // again when the row is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shop record is copied into the NewListInfo shape that the web view launcher
                // takes. Its id fills both id and informationId.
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

                // The top and bottom bars are kept while the bottom Zan item is hidden. The source
                // label and the string "BusinessInfoAdapter" are passed to IntentManager along
                // with the record.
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

    /**
     * Caches one row's child views. One instance is made per inflated row and reached through the
     * view tag.
     */
    private class ViewHolder {
        ImageView buniess_listview_item_image;
        TextView buniess_listview_item_shopname, buniess_listview_item_add, buniess_listview_item_comments, tvSetTop, tvinfoLabel, tv_price;
    }
}
