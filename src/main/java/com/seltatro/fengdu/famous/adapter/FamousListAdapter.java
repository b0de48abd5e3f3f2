/*
 * Binds a list of MJListItem entries to ListView rows, choosing one of four row layouts from each
 * item's listViewType and reusing inflated rows through per-layout holder objects stored as the
 * view tag. getView first inflates or recycles the row, then fills title, author, time and view
 * count. It sizes the image views from the screen width measured once in the constructor and loads
 * pictures from the comma-separated images string through the shared ImageLoader. A click on a row
 * goes to jumpToDetail, which bumps the item's view count in the shared list, refreshes the list
 * and opens the item in a web view.
 */
package com.seltatro.fengdu.famous.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.famous.dataclass.MJListItem;
import com.seltatro.fengdu.util.Options;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.CircleImageView;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;

public class FamousListAdapter extends BaseAdapter {

    /**
     * Activity used both to inflate rows and as the starting point for the web-view navigation in
     * jumpToDetail.
     */
    private Activity mContext;

    /**
     * List kept by reference, not copied: the adapter reads it on every bind and writes view
     * counts back into it in jumpToDetail. A null list gives zero rows, and the caller must call
     * notifyDataSetChanged after changing it.
     */
    private ArrayList<MJListItem> datas;
    /**
     * Screen width from ScreenUtils, read once in the constructor; every image size in getView is
     * derived from it, so it does not change for the adapter's lifetime.
     */
    private int screenWidth;
    /**
     * 是否隐藏头像
     */
    private boolean isHideHeader = false;

    /**
     * 栏目Id
     */
    private String columnsInfoId;

    /**
     * Leaves isHideHeader false and columnsInfoId null, so detail pages opened from this adapter
     * carry a null column id.
     */
    public FamousListAdapter(Activity mContext, ArrayList<MJListItem> datas) {
        super();
        this.mContext = mContext;
        this.datas = datas;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * hideHeader removes avatar and name on every row type, and columnsInfoId is passed on to each
     * web view opened by jumpToDetail.
     */
    public FamousListAdapter(Activity mContext, ArrayList<MJListItem> datas, boolean isHideHeader, String columnsInfoId) {
        super();
        this.mContext = mContext;
        this.datas = datas;
        this.isHideHeader = isHideHeader;
        this.columnsInfoId = columnsInfoId;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * ListView keeps one recycle pool per type and requires getItemViewType to return a value in
     * 0..6 for this count. Types 1, 2, 3, 5 and 6 get their own layouts; 0, 4 and any other value
     * are drawn with the no-picture layout.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Returns the item's listViewType with no range check, so item types must stay inside 0..6.
     */
    @Override
    public int getItemViewType(int position) {
        return this.datas.get(position).listViewType;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Runs in two passes: first obtain the row view and its holder, then fill the holder for the
     * item's type. Only the holder variable for the current type is set and the others stay null,
     * so both switches and the binding switch must map types to holders the same way.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolderNoPic holderNoPic = null;
        ViewHolderOnePic holderOnePic = null;
        ViewHolderBigPic holderBigPic = null;
        ViewHolderThreePic holderThreePic = null;
        int itemType = getItemViewType(position);
        // A fresh row: inflate the layout for this type, attach a new holder as its tag, then pass
        // the holder to BaseActivity.initComponents before the binding pass reads its fields.
        if (convertView == null) {
            switch (itemType) {
                case 1://1张小图标题
                    holderOnePic = new ViewHolderOnePic();
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_onepic, null);
                    itemView.setTag(holderOnePic);
                    BaseActivity.initComponents(mContext, itemView, holderOnePic);
                    break;
                // Types 2, 5 and 6 share the big-picture layout and holder.
                case 2://大图标题
                case 5:
                case 6:
                    holderBigPic = new ViewHolderBigPic();
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_bigpic, null);
                    itemView.setTag(holderBigPic);
                    BaseActivity.initComponents(mContext, itemView, holderBigPic);
                    break;
                case 3://3张小图标题
                    holderThreePic = new ViewHolderThreePic();
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_threepic, null);
                    itemView.setTag(holderThreePic);
                    BaseActivity.initComponents(mContext, itemView, holderThreePic);
                    break;
                // Type 0, type 4 and any unlisted value share the no-picture layout.
                case 0://无图标题
                default:
                    holderNoPic = new ViewHolderNoPic();
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_nopic, null);
                    itemView.setTag(holderNoPic);
                    BaseActivity.initComponents(mContext, itemView, holderNoPic);
                    break;
            }
        } else {
            // ListView only hands back a convertView from this type's pool, so casting its tag to
            // the holder of the same type matches what the inflate branch stored.
            switch (itemType) {
                case 1://1张小图标题
                    holderOnePic = (ViewHolderOnePic) convertView.getTag();
                    itemView = convertView;
                    break;
                case 2://大图标题
                case 5:
                case 6:
                    holderBigPic = (ViewHolderBigPic) convertView.getTag();
                    itemView = convertView;
                    break;
                case 3://3张小图标题
                    holderThreePic = (ViewHolderThreePic) convertView.getTag();
                    itemView = convertView;
                    break;
                case 0://无图标题
                default:
                    holderNoPic = (ViewHolderNoPic) convertView.getTag();
                    itemView = convertView;
                    break;
            }
        }
        //数据处理
        String[] images = null;
        // images stays null when item.images is null or empty. Otherwise a value like
        // "a.jpg,b.jpg" splits into two URLs, and each layout uses as many leading entries as it
        // has image views.
        final MJListItem item = datas.get(position);
        if (!TextUtils.isEmpty(item.images))
            images = item.images.split(",");
        switch (itemType) {
            case 1://1张小图标题
                // Hidden mode removes avatar and name but only makes the view count INVISIBLE, so
                // it keeps its space in the row.
                if (isHideHeader) {//隐藏头像
                    holderOnePic.iv_header.setVisibility(View.GONE);
                    holderOnePic.tv_name.setVisibility(View.GONE);
                    holderOnePic.tv_viewCount.setVisibility(View.INVISIBLE);
                } else {//显示头像
                    holderOnePic.iv_header.setVisibility(View.VISIBLE);
                    holderOnePic.tv_name.setVisibility(View.VISIBLE);
                    holderOnePic.tv_viewCount.setVisibility(View.VISIBLE);
                }
                // The thumbnail is a quarter of the screen wide at 4:3. On a 1080-wide screen that
                // is 270 wide and 270 * 3 / 4 = 202 high with integer division.
                LinearLayout.LayoutParams layoutParamsoOne = (LinearLayout.LayoutParams) holderOnePic.iv_image.getLayoutParams();
                layoutParamsoOne.width = screenWidth / 4;
                layoutParamsoOne.height = screenWidth / 4 * 3 / 4;
                holderOnePic.iv_image.setLayoutParams(layoutParamsoOne);
                holderOnePic.tv_title.setText(item.title);
                if (images != null && images.length >= 1) {
                    ImageLoader.getInstance().displayImage(images[0], holderOnePic.iv_image, Options.getListOptions4X3());
                }
                // The avatar rule runs after the hide-header block and keeps the header hidden
                // when isHideHeader is set.
                if (!isHideHeader && item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
                    holderOnePic.iv_header.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.avatar, holderOnePic.iv_header, Options.getListOptionsHeadPic());
                } else {
                    holderOnePic.iv_header.setVisibility(View.GONE);
                }
                holderOnePic.tv_name.setText(item.nickname);
                holderOnePic.tv_time.setText(item.onlineDate);
                holderOnePic.tv_viewCount.setText(Configs.VIEWCOUNT + item.viewCount);
                // The listener is replaced on each bind so a recycled row opens the item it now
                // shows; position and item are captured from this call.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(position, item);
                    }
                });
                break;
            case 2://大图标题
            case 5:
            case 6:
                if (isHideHeader) {//隐藏头像
                    holderBigPic.iv_header.setVisibility(View.GONE);
                    holderBigPic.tv_name.setVisibility(View.GONE);
                    holderBigPic.tv_viewCount.setVisibility(View.INVISIBLE);
                } else {//显示头像
                    holderBigPic.iv_header.setVisibility(View.VISIBLE);
                    holderBigPic.tv_name.setVisibility(View.VISIBLE);
                    holderBigPic.tv_viewCount.setVisibility(View.VISIBLE);
                }
                // The image and its container both get height screenWidth * 3 / 7, for example
                // 3240 / 7 = 462 on a 1080-wide screen. Multiplying before dividing rounds only
                // once, and the width is left to the layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holderBigPic.iv_image.getLayoutParams();
                layoutParams.height = screenWidth * 3 / 7;
                holderBigPic.iv_image.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holderBigPic.mj_big_img_layout.getLayoutParams();
                layoutParams2.height = screenWidth * 3 / 7;
                holderBigPic.mj_big_img_layout.setLayoutParams(layoutParams2);
                // The multi-picture icon and count end hidden in both branches below; only the
                // count text is updated when multipleImgCount is positive.
                holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
                holderBigPic.mj_big_img_num.setVisibility(View.GONE);
                if (item.multipleImgCount > 0) {// 多图
                    holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
                    holderBigPic.mj_big_img_num.setVisibility(View.GONE);
                    holderBigPic.mj_big_img_num.setText(item.multipleImgCount + "图");
                } else {
                    holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
                    holderBigPic.mj_big_img_num.setVisibility(View.GONE);
                }
                holderBigPic.tv_title.setText(item.title);
                // Only the first URL is shown here, loaded with the loader's default display
                // options rather than the 4:3 options used by the thumbnails.
                if (images != null && images.length >= 1) {
                    ImageLoader.getInstance().displayImage(images[0], holderBigPic.iv_image);
                }
                if (!isHideHeader && item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
                    holderBigPic.iv_header.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.avatar, holderBigPic.iv_header, Options.getListOptionsHeadPic());
                } else {
                    holderBigPic.iv_header.setVisibility(View.GONE);
                }
                holderBigPic.tv_name.setText(item.nickname);
                holderBigPic.tv_time.setText(item.onlineDate);
                holderBigPic.tv_viewCount.setText(Configs.VIEWCOUNT + item.viewCount);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(position, item);
                    }
                });
                break;
            case 3://3张小图标题
                if (isHideHeader) {//隐藏头像
                    holderThreePic.iv_header.setVisibility(View.GONE);
                    holderThreePic.tv_name.setVisibility(View.GONE);
                    holderThreePic.tv_viewCount.setVisibility(View.INVISIBLE);
                } else {//显示头像
                    holderThreePic.iv_header.setVisibility(View.VISIBLE);
                    holderThreePic.tv_name.setVisibility(View.VISIBLE);
                    holderThreePic.tv_viewCount.setVisibility(View.VISIBLE);
                }
                // The first thumbnail is a full third of the screen wide, the other two a third of
                // screenWidth - 20, all at 4:3. On a 1080-wide screen that gives 360 by 270 for
                // the first and 353 by 264 for the second and third.
                LinearLayout.LayoutParams layoutParamsThree = (LinearLayout.LayoutParams) holderThreePic.iv_image1.getLayoutParams();
                layoutParamsThree.height = (screenWidth / 3) * 3 / 4;
                layoutParamsThree.width = screenWidth / 3;
                holderThreePic.iv_image1.setLayoutParams(layoutParamsThree);
                LinearLayout.LayoutParams layoutParamsThree2 = (LinearLayout.LayoutParams) holderThreePic.iv_image2.getLayoutParams();
                layoutParamsThree2.height = ((screenWidth - 20) / 3) * 3 / 4;
                layoutParamsThree2.width = (screenWidth - 20) / 3;
                holderThreePic.iv_image2.setLayoutParams(layoutParamsThree2);
                LinearLayout.LayoutParams layoutParamsThree3 = (LinearLayout.LayoutParams) holderThreePic.iv_image3.getLayoutParams();
                layoutParamsThree3.height = ((screenWidth - 20) / 3) * 3 / 4;
                layoutParamsThree3.width = (screenWidth - 20) / 3;
                holderThreePic.iv_image3.setLayoutParams(layoutParamsThree3);
                holderThreePic.tv_title.setText(item.title);
                // Each of the three slots loads only when the split list reaches that index, so an
                // item with two URLs leaves the third view unloaded.
                if (images != null && images.length >= 1) {
                    ImageLoader.getInstance().displayImage(images[0], holderThreePic.iv_image1, Options.getListOptions4X3());
                }
                if (images != null && images.length >= 2) {
                    ImageLoader.getInstance().displayImage(images[1], holderThreePic.iv_image2, Options.getListOptions4X3());
                }
                if (images != null && images.length >= 3) {
                    ImageLoader.getInstance().displayImage(images[2], holderThreePic.iv_image3, Options.getListOptions4X3());
                }
                if (!isHideHeader && item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
                    holderThreePic.iv_header.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.avatar, holderThreePic.iv_header, Options.getListOptionsHeadPic());
                } else {
                    holderThreePic.iv_header.setVisibility(View.GONE);
                }
                holderThreePic.tv_name.setText(item.nickname);
                holderThreePic.tv_time.setText(item.onlineDate);
                holderThreePic.tv_viewCount.setText(Configs.VIEWCOUNT + item.viewCount);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(position, item);
                    }
                });
                break;
            case 0://无图标题
            default:
                if (isHideHeader) {//隐藏头像
                    holderNoPic.iv_header.setVisibility(View.GONE);
                    holderNoPic.tv_name.setVisibility(View.GONE);
                    holderNoPic.tv_viewCount.setVisibility(View.INVISIBLE);
                } else {//显示头像
                    holderNoPic.iv_header.setVisibility(View.VISIBLE);
                    holderNoPic.tv_name.setVisibility(View.VISIBLE);
                    holderNoPic.tv_viewCount.setVisibility(View.VISIBLE);
                }
                // This layout has no image views; only the text fields and the avatar are bound.
                holderNoPic.tv_title.setText(item.title);
                if (!isHideHeader && item.avatar != null && !TextUtils.isEmpty(item.avatar)) {
                    holderNoPic.iv_header.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.avatar, holderNoPic.iv_header, Options.getListOptionsHeadPic());
                } else {
                    holderNoPic.iv_header.setVisibility(View.GONE);
                }
                holderNoPic.tv_name.setText(item.nickname);
                holderNoPic.tv_time.setText(item.onlineDate);
                holderNoPic.tv_viewCount.setText(Configs.VIEWCOUNT + item.viewCount);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(position, item);
                    }
                });
                break;
        }
        return itemView;
    }

    /**
     * Holds the views of the no-picture row. An instance is stored as that row's tag and passed to
     * BaseActivity.initComponents when the row is inflated.
     */
    class ViewHolderNoPic {
        ImageView iv_v;
        CircleImageView iv_header;
        TextView tv_name;//作者
        TextView tv_title;
        TextView tv_time;
        TextView tv_viewCount;
    }

    class ViewHolderOnePic {
        ImageView iv_v;
        CircleImageView iv_header;
        TextView tv_name;//作者
        ImageView iv_image;
        TextView tv_title;
        TextView tv_time;
        TextView tv_viewCount;
    }

    /**
     * Besides the common fields, it holds the big image container and the multi-picture icon and
     * count that getView sizes and toggles for types 2, 5 and 6.
     */
    class ViewHolderBigPic {
        ImageView iv_v;
        CircleImageView iv_header;
        TextView tv_name;//作者
        ImageView iv_image;
        TextView tv_title;
        TextView tv_time;
        TextView tv_viewCount;
        RelativeLayout mj_big_img_layout;
        ImageView mj_big_img_icon;
        TextView mj_big_img_num;
    }

    /**
     * Three image slots filled in order from the first three comma-separated URLs.
     */
    class ViewHolderThreePic {
        ImageView iv_v;
        CircleImageView iv_header;
        TextView tv_name;//作者
        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;
        TextView tv_title;
        TextView tv_time;
        TextView tv_viewCount;
    }

    /**
     * Called from each row's click listener with the position and item captured at bind time. It
     * increments the view count stored in the list, copies the item into a NewListInfo and opens
     * it in the X5 web view.
     */
    private void jumpToDetail(int position, MJListItem item) {
        // An empty count is left unchanged, and a numeric one like "12" becomes "13" before
        // notifyDataSetChanged redraws the list. A non-numeric count throws NumberFormatException,
        // which is printed and ignored so the navigation below still happens.
        if (!TextUtils.isEmpty(item.viewCount)) {
            try {
                datas.get(position).setViewCount("" + (Integer.parseInt(datas.get(position).viewCount) + 1));
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Numeric item fields are turned into strings with + "", and id is written both as id and
        // as informationId.
        NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
        newListInfo.id = item.id + "";
        newListInfo.sortNo = item.sortNo + "";
        newListInfo.listViewType = item.listViewType + "";
        newListInfo.title = item.title;
        newListInfo.onlineTime = item.onlineTime;
        newListInfo.onlineDate = item.onlineDate;
        newListInfo.viewCount = item.viewCount;
        newListInfo.contextType = item.contextType + "";
        newListInfo.infoLabel = item.infoLabel;
        newListInfo.images = item.images;
        newListInfo.commentType = item.commentType;
        newListInfo.url = item.url;
        newListInfo.shareUrl = item.shareUrl;
        newListInfo.shareTitle = item.shareTitle;
        newListInfo.shareImgUrl = item.shareImgUrl;
        newListInfo.detailViewType = item.detailViewType;
        newListInfo.sourceType = item.sourceType;
        newListInfo.synopsis = item.synopsis;
        newListInfo.nickname = item.nickname;
        newListInfo.informationId = item.id + "";
        // All three branches build a WebViewIntentParam with top and bottom bars shown and this
        // adapter's columnsInfoId, then hand it with newListInfo to intentToX5WebView.
        if (item.listViewType == 4) {
            WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
            webViewIntentParam.setHideTop(false);
            webViewIntentParam.setHideBottom(false);
            webViewIntentParam.setColumnsId(columnsInfoId);
            IntentManager.intentToX5WebView(mContext, webViewIntentParam, newListInfo);
        } else {
            if (item.contextType == 3) {
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideBottom(false);
                webViewIntentParam.setColumnsId(columnsInfoId);
                IntentManager.intentToX5WebView(mContext, webViewIntentParam, newListInfo);
            } else {
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideBottom(false);
                webViewIntentParam.setColumnsId(columnsInfoId);
                IntentManager.intentToX5WebView(mContext, webViewIntentParam, newListInfo);
            }
        }
    }
}
