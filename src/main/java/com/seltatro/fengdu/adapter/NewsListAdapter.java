/*
 * Binds a list of NewListInfo news items to ListView rows, choosing one of seven row layouts per
 * item: no picture, one picture, big picture, three pictures, big-picture list, a short text
 * entry, and an embedded recommend view. getItemViewType picks the layout from the screen name,
 * the template code and the item's sourceType and listViewType. getView inflates a row or reuses
 * one, keeps a holder in the row's tag and fills it. A tap goes to JumpEvent, which opens a
 * short-video or web detail screen, or straight to SatinDetailActivity. Delete checkboxes write
 * isCheckState into the items and collect favoriteIds, which getIdsList exposes and setIdsList
 * resets.
 */
package com.seltatro.fengdu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.SatinDetailActivity;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.dataclass.SatinDataClass.SatinInfo;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass.RecommendDataListInfo;
import com.seltatro.fengdu.famous.view.RecommendHomeView;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.CustomRoundAngleImageView;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list object itself. Items the caller adds or removes show up on
 * the next refresh, and the caller sees the viewCount and isCheckState values this adapter writes
 * into the items.
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * These codes are what getItemViewType returns and also the keys of the three switches in
     * getView. A value read from the data that matches none of them ends up as TYPE_ITEM0.
     */
    private final int TYPE_ITEM0 = 0;//无图片
    private final int TYPE_ITEM1 = 1;//一张图片
    private final int TYPE_ITEM2 = 2;//大图图片
    private final int TYPE_ITEM3 = 3;//三张图片
    private final int TYPE_ITEM4 = 4;//大图列表
    /**
     * Reached only for rows in the MyCollection screen whose sourceType is "5". getView binds such
     * a row as a short text entry that opens SatinDetailActivity when tapped.
     */
    private final int TYPE_ITEM5 = 5;//糟点
    //____________________________________________________________推荐专家显示开始_________________________
    private final int TYPE_ITEM20 = 20;//推荐专家显示
    /**
     * Holder of the recommend row, kept as a field rather than a local like the other holders.
     * getView overwrites it each time a type-20 row is created or reused, then binds through it
     * straight after.
     */
    private FamousIndexShow famousIndexShow;
    //____________________________________________________________推荐专家显示结束_________________________
    private boolean onePicFlag = true;
    /**
     * Used to inflate rows, read the isdeleteitem preference, open SettingDao, load drawables and
     * start detail activities, so it must stay valid for as long as the list is shown.
     */
    private Context mContext;
    /**
     * Backing data. The positions passed to getView, JumpEvent and the checkbox listeners all
     * index this list, and the list is also published to NewListFragement when a row is tapped.
     */
    private ArrayList<NewListInfo> mListArticleListInfo;
    /**
     * Name of the hosting screen. "MyCollection" turns on the collection rules in getItemViewType
     * and hides big-picture labels. "NewsSearchActivity" and "源生专题" only change how listViewType
     * "4" is drawn.
     */
    private String columnitem;
    /**
     * Read once at construction. Every width and height set during binding comes from this value,
     * so a later change in screen width is not picked up by this adapter.
     */
    private int screenWidth;
    /**
     * Subtracted once from the screen width before that width is split into three image widths in
     * the three-picture row.
     */
    private int threeSpace;//三张图片间距
    /**
     * Forwarded unchanged into WebViewIntentParam when a row opens the web detail screen.
     */
    private String columnsId;
    /**
     * When it equals "NEWS_NORMAL_NOTOP_PLF", every item with a non-empty listViewType that
     * reaches the normal branch of getItemViewType is drawn as TYPE_ITEM4, whatever that
     * listViewType says.
     */
    private String templetCode;
    /**
     * Data handed to the recommend view in type-20 rows. It stays null unless the second
     * constructor or setRecommendDataClass supplies it, and a null value is passed on as is.
     */
    private ArrayList<RecommendDataListInfo> mRecommendDataClass;
    /**
     * The favoriteId of each row the user checks, in click order. Unchecking removes the first
     * equal entry. getIdsList hands out this same list object.
     */
    private ArrayList<String> mFavoriteIdList;
    /**
     * Positions of checked rows. A position is appended on every check and is not removed on
     * uncheck, so it can appear more than once. setIdsList walks this list to clear isCheckState
     * on those items.
     */
    private ArrayList<Integer> mFavoriteIdRecordList;
    //____________________________________________________________推荐专家数据开始_________________________

    public void setRecommendDataClass(ArrayList<RecommendDataListInfo> recommendDataClass) {
        // Replaces only the reference. Rows bound afterwards read the new list; rows already on
        // screen keep what they were given until they are bound again.
        mRecommendDataClass = recommendDataClass;
    }

    //____________________________________________________________推荐专家数据结束_________________________
    public NewsListAdapter(Context context, ArrayList<NewListInfo> listArticleListInfo,
                           String columnitem, String columnsId, String templetCode) {
        // With this constructor the recommend data stays null. Supply it through
        // setRecommendDataClass before a type-20 row is bound if that row should show data.
        mContext = context;
        mListArticleListInfo = listArticleListInfo;
        this.columnitem = columnitem;
        this.columnsId = columnsId;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // threeSpace holds what BaseTools.dip2px returns for 50 with this context. The
        // three-picture sizing in getView subtracts it from the screen width.
        threeSpace = BaseTools.getInstance().dip2px(mContext, 50);
        this.templetCode = templetCode;
        // Both selection lists start empty and are created here, so the checkbox listeners and
        // setIdsList never find them null.
        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();

    }

    //____________________________________________________________推荐专家显示开始_________________________

    public NewsListAdapter(Activity recommendListActivity, ArrayList<NewListInfo> listArticleListInfo,
                           String columnitem, String columnsId, String templetCode,
                           ArrayList<RecommendDataListInfo> recommendDataClass) {
        // Same setup as the other constructor. It takes an Activity as the context and also stores
        // the recommend data list used by type-20 rows.
        mContext = recommendListActivity;
        mListArticleListInfo = listArticleListInfo;
        this.columnitem = columnitem;
        this.columnsId = columnsId;
        // Screen width is read from the passed Activity, just as the first constructor reads it
        // from its Context.
        screenWidth = ScreenUtils.getScreenWidth(recommendListActivity);
        threeSpace = BaseTools.getInstance().dip2px(mContext, 50);
        this.templetCode = templetCode;
        mRecommendDataClass = recommendDataClass;
        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
    }

    //____________________________________________________________推荐专家显示结束_________________________
    @Override
    public int getCount() {
        // One row per list entry. A type-20 recommend row is an ordinary entry whose listViewType
        // is "20", not an extra row added by the adapter.
        return mListArticleListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the NewListInfo at the position. An out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.get.
        return mListArticleListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Evaluates to 1000. ListView keeps recycled rows in one pool per type and needs every
        // value from getItemViewType to be below this count. The largest value returned here is
        // 20.
        return 1 * 10 * 10 * 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at TYPE_ITEM0. That value is kept whenever the steps below leave it unchanged,
        // including when parsing throws.
        int listViewType = 0;
        // The normal branch runs unless all three of these hold: columnitem is "MyCollection",
        // sourceType is non-empty, and sourceType is not "1". Example: in MyCollection, an item
        // with sourceType "5" goes to the else branch and becomes type 5, one with "2" becomes
        // type 3, and one with "1" is treated like any other list item.
        if (TextUtils.isEmpty(columnitem) || !columnitem.equals("MyCollection") || TextUtils.isEmpty(mListArticleListInfo.get(position).sourceType) || mListArticleListInfo.get(position).sourceType.equals("1")) {
            // An item without a listViewType falls back to the no-picture row.
            if (mListArticleListInfo.get(position) == null || TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)) {
                listViewType = 0;
            } else {
                // Order matters here: the template check wins over the screen check. With template
                // "NEWS_NORMAL_NOTOP_PLF", a listViewType of "1" still gives 4. Without that
                // template, "4" in NewsSearchActivity gives 2, and "4" in an ordinary column stays
                // 4.
                try {
                    //该模板固定按类型4显示；收藏、检索和源生专题中类型4按大图显示
                    if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                        listViewType = 4;
                    } else {
                        if (!TextUtils.isEmpty(columnitem) && (columnitem.equals("MyCollection") || columnitem.equals("NewsSearchActivity") || columnitem.equals("源生专题")) &&
                                mListArticleListInfo.get(position).listViewType.equals("4")) {
                            // The collection, search and "源生专题" screens draw type-4 items with the
                            // single big-picture layout instead of the big-picture list layout.
                            listViewType = 2;
                        } else listViewType = Integer.parseInt(mListArticleListInfo.get(position).listViewType);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric listViewType such as "abc" only logs the stack trace.
                    // listViewType keeps 0 and the row is drawn without a picture.
                    e.printStackTrace();
                }
            }
        } else {
            //收藏
            if (mListArticleListInfo.get(position).sourceType.equals("5")) {
                // Collection entries from sources other than "1" skip listViewType entirely.
                // Source "5" uses the short text row, and every other source uses the
                // three-picture row.
                listViewType = 5;
            } else listViewType = 3;
        }
        // Maps the chosen number onto the known types. An unknown number such as 9, parsed from
        // the data, is not returned as is; it falls through to TYPE_ITEM0 below. That keeps every
        // result inside the range getViewTypeCount declares.
        switch (listViewType) {
            case TYPE_ITEM0:
                return TYPE_ITEM0;//无图
            case TYPE_ITEM1:
                return TYPE_ITEM1;//一张图片
            //____________________________________________________________推荐专家显示开始_________________________
            case TYPE_ITEM20:
                return TYPE_ITEM20;//推荐专家显示
            //____________________________________________________________推荐专家显示结束_________________________
            case TYPE_ITEM2:
                return TYPE_ITEM2;//大图图片
            case TYPE_ITEM3:
                return TYPE_ITEM3;//三张图片
            case TYPE_ITEM4:
                return TYPE_ITEM4;//大图列表
            case TYPE_ITEM5:
                return TYPE_ITEM5;//糟点

        }
        // Reached for any number outside the listed cases.
        return TYPE_ITEM0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The same type decides inflation, the tag cast and binding. So only the holder local for
        // this type is assigned, and the binding switch reads only that one.
        final int type = getItemViewType(position);
        //无图片
        ViewHolderNo viewHolderNo = null;
        //一张图片
        ViewHolderOne viewHolderOne = null;
        //大图图片
        ViewHolderBig viewHolderBig = null;
        ViewHolderBigList viewHolderBigList = null;
        //三张图片
        ViewHolderthree viewHolderthree = null;
        ViewHolderSatin mViewHolderSatin = null;
        // A fresh row is inflated for the type and its holder is stored as the tag. Then
        // BaseActivity.initComponents is given both the row and the holder. A later reuse reads
        // the same holder back with getTag.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM0:
                    viewHolderNo = new ViewHolderNo();
                    // With a null parent, the inflater does not apply the root's XML layout
                    // parameters. The binding below sets sizes on inner views directly.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                    convertView.setTag(viewHolderNo);
                    BaseActivity.initComponents(mContext, convertView, viewHolderNo);
                    break;
                case TYPE_ITEM1:
                    viewHolderOne = new ViewHolderOne();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onepicture, null);
                    convertView.setTag(viewHolderOne);
                    BaseActivity.initComponents(mContext, convertView, viewHolderOne);
                    break;
                //____________________________________________________________推荐专家显示开始_________________________
                case TYPE_ITEM20:
                    // Writes the field, not a local, so the binding switch below reads the holder
                    // that was just created.
                    famousIndexShow = new FamousIndexShow();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_item_indexshow, null);
                    convertView.setTag(famousIndexShow);
                    BaseActivity.initComponents(mContext, convertView, famousIndexShow);
                    break;
                //____________________________________________________________推荐专家显示结束_________________________
                case TYPE_ITEM2:
                    viewHolderBig = new ViewHolderBig();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicture, null);
                    convertView.setTag(viewHolderBig);
                    BaseActivity.initComponents(mContext, convertView, viewHolderBig);
                    break;
                case TYPE_ITEM3:
                    viewHolderthree = new ViewHolderthree();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_threepicture, null);
                    convertView.setTag(viewHolderthree);
                    BaseActivity.initComponents(mContext, convertView, viewHolderthree);
                    break;
                case TYPE_ITEM4:
                    viewHolderBigList = new ViewHolderBigList();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicturelist, null);
                    convertView.setTag(viewHolderBigList);
                    BaseActivity.initComponents(mContext, convertView, viewHolderBigList);
                    break;
                case TYPE_ITEM5:
                    mViewHolderSatin = new ViewHolderSatin();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_satin, null);
                    convertView.setTag(mViewHolderSatin);
                    BaseActivity.initComponents(mContext, convertView, mViewHolderSatin);
                    break;
            }
        } else {
            // ListView hands back only a row built for the same type, as long as getItemViewType
            // and getViewTypeCount agree. That keeps each cast below matching the holder class
            // stored at inflation.
            switch (type) {
                case TYPE_ITEM0:
                    viewHolderNo = (ViewHolderNo) convertView.getTag();
                    break;
                case TYPE_ITEM1:
                    viewHolderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case TYPE_ITEM2:
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case TYPE_ITEM3:
                    viewHolderthree = (ViewHolderthree) convertView.getTag();
                    break;
                case TYPE_ITEM4:
                    viewHolderBigList = (ViewHolderBigList) convertView.getTag();
                    break;
                case TYPE_ITEM5:
                    mViewHolderSatin = (ViewHolderSatin) convertView.getTag();
                    break;
                //____________________________________________________________推荐专家显示开始_________________________
                case TYPE_ITEM20:
                    famousIndexShow = (FamousIndexShow) convertView.getTag();
                    break;
                //____________________________________________________________推荐专家显示结束_________________________
            }
        }

        // Each branch sets its fields and listeners again on every call, because a reused row
        // still carries text, images, visibility and listeners from the item it showed before.
        switch (type) {
            case TYPE_ITEM0: {
                // An empty viewCount is shown as "0". A non-empty one is shown as is, without
                // parsing.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    viewHolderNo.tvnoviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else viewHolderNo.tvnoviewCount.setText("0");
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    viewHolderNo.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    viewHolderNo.tvinfosource.setVisibility(View.VISIBLE);
                } else viewHolderNo.tvinfosource.setVisibility(View.GONE);
                // title, replyCount and onlineDate are set without checks. TextView shows a null
                // value as empty text.
                viewHolderNo.tvnopicturetitle.setText(mListArticleListInfo.get(position).title);
                viewHolderNo.tvnopicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                viewHolderNo.tvnopictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                // The cast requires llonepictureview to sit directly in a RelativeLayout in
                // item_nopicture; if that parent changes, this line throws ClassCastException. The
                // width is forced to the screen width stored at construction.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewHolderNo.llonepictureview.getLayoutParams();
                params2.width = screenWidth;
                viewHolderNo.llonepictureview.setLayoutParams(params2);
                // The isdeleteitem preference is read twice: once converted to a string to test
                // for emptiness, then compared with "1". Only "1" shows the checkbox. Any other
                // value unchecks and hides it. The isCheckState block further down then sets the
                // checked state again, for hidden and shown boxes alike.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    viewHolderNo.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNo.cbisdelete.setChecked(false);
                    viewHolderNo.cbisdelete.setVisibility(View.GONE);
                }
                // Shows the first non-empty piece of the comma-separated labels. Example:
                // "hot,,top" shows "hot" and ",news" shows "news". "," splits into an empty array,
                // so the loop finds nothing and the label gets null text, which TextView shows as
                // empty while the label stays visible.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] tabs = mListArticleListInfo.get(position).infoLabel.split(",");
                    String tablastString = null;
                    for (int j = 0; j < tabs.length; j++) {
                        if (!"".equals(tabs[j])) {
                            tablastString = tabs[j];
                            break;
                        }
                    }
                    viewHolderNo.tvinfoLabel.setText(tablastString);
                    viewHolderNo.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNo.tvinfoLabel.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so a reused row opens the item now at
                // this position, not the item it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
                //------------------------添加直播状态开始---------------------
                final ViewHolderNo holder = viewHolderNo;
                // Live status block. The same rules repeat in the one-picture, big, three-picture
                // and big-list rows, which differ only in which date or comment views they hide.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position) {
                    // type "4" marks a live item. The comment layer and date are hidden and the
                    // live status view is shown before the status is examined, so statuses not
                    // handled below keep this layout.
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
                        //代表是直播
                        holder.llCommentViews.setVisibility(View.GONE);
                        holder.tvnopictureonlineDate.setVisibility(View.GONE);
                        holder.llDirectSeedingView.setVisibility(View.VISIBLE);
                        holder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                        //重置背景颜色
                        resetdirectSeedingStatus(holder.tvDirectSeedingStatus);
                        // resetdirectSeedingStatus runs first to clear icons and colors left by an
                        // earlier bind. Three cases leave the live view shown with that reset
                        // styling and no new text set: an empty liveStatus, a liveType other than
                        // "1" or "2", or a status other than "0", "1", "2" and "-1".
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                            // liveType "1" styles the badge with setdirectSeedingStatus, and
                            // liveType "2" with setdirectSeedingStatusVideo. Both helpers receive
                            // liveStatus.
                            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                                // Statuses "0", "1" and "2" each set a label, apply the matching
                                // badge style and clear the message line. The two trailing spaces
                                // sit between the text and the right-hand icon that the style
                                // helper adds.
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                                // For liveType "2", the wording differs for statuses "0" and "2",
                                // and setdirectSeedingStatusVideo supplies the icons.
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("回看" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        // Non-live items need every live view hidden explicitly, because the row
                        // may have shown a live item before.
                        holder.llCommentViews.setVisibility(View.VISIBLE);
                        holder.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                        holder.llDirectSeedingView.setVisibility(View.GONE);
                        holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }

                //------------------------添加直播状态结束---------------------
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    // The checked state is restored from the item's isCheckState field, not from
                    // the view, since the view may still show another item's state. setChecked
                    // does not fire the OnClickListener set next, so this restore leaves the
                    // selection lists untouched.
                    viewHolderNo.cbisdelete.setChecked(true);
                } else {
                    viewHolderNo.cbisdelete.setChecked(false);
                }
                CheckBox mBox = viewHolderNo.cbisdelete;
                // A click listener is used rather than a checked-change listener, so only user
                // taps update the lists. CheckBox toggles before calling it, so isChecked already
                // reflects the new state. A tap that checks appends the favoriteId and the
                // position and marks the item "1". A tap that unchecks removes the id and clears
                // the mark but leaves the position recorded.
                viewHolderNo.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBox.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            // ArrayList.remove(Object) compares with equals and removes only the
                            // first matching id. Ids checked on several rows stay in the list once
                            // for each remaining checked row.
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            }
            // One-picture sizing, with screenWidth 1080 as an example: the image becomes 1080 / 4
            // = 270 wide and 270 * 3 / 4 = 202 high after integer division.
            case TYPE_ITEM1: {
                // The casts require the image to sit in a LinearLayout, and llonepictureview in a
                // RelativeLayout, in item_onepicture.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolderOne.ivonpictureimages.getLayoutParams();
                params.width = screenWidth / 4;
                params.height = (screenWidth / 4) * 3 / 4;
                viewHolderOne.ivonpictureimages.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolderOne.llonepictureview.getLayoutParams();
                params1.width = screenWidth;
                viewHolderOne.llonepictureview.setLayoutParams(params1);
                // infoSource is shown only when non-empty and is removed with GONE otherwise, so a
                // reused row does not keep an old source.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    viewHolderOne.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    viewHolderOne.tvinfosource.setVisibility(View.VISIBLE);
                } else viewHolderOne.tvinfosource.setVisibility(View.GONE);

                //------------------------添加直播状态开始-------------------
                final ViewHolderOne holder = viewHolderOne;
                // Same live status rules as the no-picture row, but hiding tvonpictureonlineDate
                // instead.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position) {
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
                        //代表是直播
                        holder.llCommentViews.setVisibility(View.GONE);
                        holder.tvonpictureonlineDate.setVisibility(View.GONE);
                        holder.llDirectSeedingView.setVisibility(View.VISIBLE);
                        holder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                        //重置背景颜色
                        resetdirectSeedingStatus(holder.tvDirectSeedingStatus);
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    // In this row only, the color that setdirectSeedingStatus
                                    // chooses for status "0" is replaced straight after with
                                    // 0xff32cdf4. The other rows keep the helper's color for that
                                    // status.
                                    holder.tvDirectSeedingStatus.setTextColor(0xff32cdf4);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("回看" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        holder.llCommentViews.setVisibility(View.VISIBLE);
                        holder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                        holder.llDirectSeedingView.setVisibility(View.GONE);
                        holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }

                //------------------------添加直播状态结束-------------------
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    // An empty URL is passed with the placeholder rather than skipping the call,
                    // so the image view receives a new load on every bind.
                    GlideImageLoader.getInstance().loadImage("", viewHolderOne.ivonpictureimages, R.drawable.icon_default4x3);

                } else {
                    try {
                        // getIsNoPic of the SettingDao row with id 1 decides what loads: 0 loads
                        // the real image, and any other value shows only the placeholder. A new
                        // SettingDao is created and queried on every bind.
                        if ((new SettingDao(mContext).queryForId(1).getIsNoPic()) == 0) {
                            GlideImageLoader.getInstance().loadImage(mListArticleListInfo.get(position).images, viewHolderOne.ivonpictureimages, R.drawable.icon_default4x3);
                        } else {
                            GlideImageLoader.getInstance().loadImage("", viewHolderOne.ivonpictureimages, R.drawable.icon_default4x3);
                        }

                    } catch (Exception e) {
                        // Any exception from the settings lookup or the load call is only printed,
                        // for example a NullPointerException if queryForId returns null. No load
                        // is issued for this bind in that case.
                        e.printStackTrace();
                    }
                }
                // Same first-non-empty label rule as the no-picture row.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] tabs = mListArticleListInfo.get(position).infoLabel.split(",");
                    String tablastString = null;
                    for (int j = 0; j < tabs.length; j++) {
                        if (!"".equals(tabs[j])) {
                            tablastString = tabs[j];
                            break;
                        }
                    }
                    viewHolderOne.tvinfoLabel.setText(tablastString);
                    viewHolderOne.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolderOne.tvinfoLabel.setVisibility(View.GONE);
                }
                // viewCount falls back to "0" here too. JumpEvent later increments the stored
                // value when it is numeric.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    viewHolderOne.tvoneviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else viewHolderOne.tvoneviewCount.setText("0");
                viewHolderOne.tvonpicturetitle.setText(mListArticleListInfo.get(position).title);
                viewHolderOne.tvonpicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                viewHolderOne.tvonpictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                // Rebound on every call for the same reason as in the no-picture row: a reused row
                // must open the item now at this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    viewHolderOne.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolderOne.cbisdelete.setChecked(false);
                    viewHolderOne.cbisdelete.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    viewHolderOne.cbisdelete.setChecked(true);
                } else {
                    viewHolderOne.cbisdelete.setChecked(false);
                }
                // The local is effectively final, which lets the anonymous listener read it. It is
                // the same CheckBox the listener is set on.
                CheckBox mBox = viewHolderOne.cbisdelete;
                viewHolderOne.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBox.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            }
            // Big-picture row. It is reached for listViewType "2", or for "4" in the collection,
            // search and "源生专题" screens.
            case TYPE_ITEM2: {
                // The cast requires ivbigpicture to sit in a FrameLayout in item_bigpicture.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolderBig.ivbigpicture.getLayoutParams();
                // Example with screenWidth 1080: height is 1080 * 3 / 7 = 462 after integer
                // division, and the container below spans the full 1080.
                params.height = screenWidth * 3 / 7;
                viewHolderBig.ivbigpicture.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewHolderBig.llonepictureview.getLayoutParams();
                params2.width = screenWidth;
                viewHolderBig.llonepictureview.setLayoutParams(params2);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    viewHolderBig.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    viewHolderBig.tvinfosource.setVisibility(View.VISIBLE);
                } else viewHolderBig.tvinfosource.setVisibility(View.GONE);
                // The image-count badge is considered for contextType "1" or the
                // NEWS_NORMAL_NOTOP_PLF template. A count of exactly "0" hides it.
                if ("1".equals(mListArticleListInfo.get(position).contextType)
                        || "NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    if ("0".equals(mListArticleListInfo.get(position).multipleImgCount)) {
                        viewHolderBig.multpicture.setVisibility(View.GONE);
                        viewHolderBig.img_num.setVisibility(View.GONE);
                    } else {
                        // Any other count is shown followed by "图"; for example "5" shows "5图".
                        viewHolderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                        viewHolderBig.multpicture.setVisibility(View.VISIBLE);
                        viewHolderBig.img_num.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolderBig.multpicture.setVisibility(View.GONE);
                    viewHolderBig.img_num.setVisibility(View.GONE);
                }
                //当为5,则表示视频 显示播放按钮
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {
                    // contextType "5" always shows the play icon in this row.
                    viewHolderBig.news_more_play.setVisibility(View.VISIBLE);
                } else if ("2".equals(mListArticleListInfo.get(position).contextType)
                        && mListArticleListInfo.get(position).title.contains("视频")) {
                    // contextType "2" shows it only when the title contains "视频". Other
                    // contextTypes never read the title here.
                    viewHolderBig.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, unlike the GONE used by the
                    // big-list row.
                    viewHolderBig.news_more_play.setVisibility(View.INVISIBLE);
                }
                //------------------------添加直播状态开始-------------------
                final ViewHolderBig holder = viewHolderBig;
                // Same live rules, hiding the time view tvbigtime for live items.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position) {
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
                        //代表是直播
                        holder.llCommentViews.setVisibility(View.GONE);
                        holder.tvbigtime.setVisibility(View.GONE);
                        holder.llDirectSeedingView.setVisibility(View.VISIBLE);
                        holder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                        //重置背景颜色
                        resetdirectSeedingStatus(holder.tvDirectSeedingStatus);
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvbigtime.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("回看" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvbigtime.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        holder.llCommentViews.setVisibility(View.VISIBLE);
                        holder.tvbigtime.setVisibility(View.VISIBLE);
                        holder.llDirectSeedingView.setVisibility(View.GONE);
                        holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }
                //------------------------添加直播状态结束-------------------
                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    viewHolderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                // An empty images string loads the icon_default7x3 placeholder through an empty
                // URL.
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    GlideImageLoader.getInstance().loadImage("", viewHolderBig.ivbigpicture, R.drawable.icon_default7x3);

                } else {
                    try {
                        if ((new SettingDao(mContext).queryForId(1).getIsNoPic()) == 0) {
                            // Only the first entry of a comma-separated list is used. Example:
                            // "a.jpg,b.jpg" loads "a.jpg", and ",b.jpg" loads the empty first
                            // entry. "," splits into an empty array, which the length check turns
                            // into no load at all.
                            if (mListArticleListInfo.get(position).images.indexOf(",") != -1) {
                                String[] imagesList = mListArticleListInfo.get(position).images.split(",");
                                if (imagesList.length > 0) {
                                    GlideImageLoader.getInstance().loadImage(imagesList[0], viewHolderBig.ivbigpicture, R.drawable.icon_default7x3);
                                }
                            } else {
                                GlideImageLoader.getInstance().loadImage(mListArticleListInfo.get(position).images, viewHolderBig.ivbigpicture, R.drawable.icon_default7x3);
                            }
                        } else {
                            GlideImageLoader.getInstance().loadImage("", viewHolderBig.ivbigpicture, R.drawable.icon_default7x3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] tabs = mListArticleListInfo.get(position).infoLabel.split(",");
                    String tablastString = null;
                    for (int j = 0; j < tabs.length; j++) {
                        if (!"".equals(tabs[j])) {
                            tablastString = tabs[j];
                            break;
                        }
                    }
                    // In the MyCollection screen the label is hidden even when one exists.
                    if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")) {
                        viewHolderBig.tvinfoLabel.setVisibility(View.GONE);
                    } else {
                        viewHolderBig.tvinfoLabel.setText(tablastString);
                        viewHolderBig.tvinfoLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolderBig.tvinfoLabel.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    viewHolderBig.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else viewHolderBig.tvbigviewCount.setText("0");

                viewHolderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                viewHolderBig.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                viewHolderBig.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    viewHolderBig.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.cbisdelete.setChecked(false);
                    viewHolderBig.cbisdelete.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
                // Same restore from isCheckState as in the other rows. It runs after the
                // preference check above, so the checked state follows the item's flag.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    viewHolderBig.cbisdelete.setChecked(true);
                } else {
                    viewHolderBig.cbisdelete.setChecked(false);
                }
                CheckBox mBoxbig = viewHolderBig.cbisdelete;
                viewHolderBig.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxbig.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            }

            case TYPE_ITEM3: {
                //三张图片
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) viewHolderthree.tvthreepictureone.getLayoutParams();
                // Three-picture sizing, with screenWidth 1080 and threeSpace 150 as an example:
                // each slot is (1080 - 150) / 3 = 310 wide and 310 * 3 / 4 = 232 high after
                // integer division.
                params3.height = (screenWidth - threeSpace) / 3 * 3 / 4;
                params3.width = (screenWidth - threeSpace) / 3;
                viewHolderthree.tvthreepictureone.setLayoutParams(params3);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) viewHolderthree.tvthreepicturetwo.getLayoutParams();
                params4.height = (screenWidth - threeSpace) / 3 * 3 / 4;
                params4.width = (screenWidth - threeSpace) / 3;
                viewHolderthree.tvthreepicturetwo.setLayoutParams(params3);
                LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) viewHolderthree.tvthreepicturethree.getLayoutParams();
                params5.height = (screenWidth - threeSpace) / 3 * 3 / 4;
                params5.width = (screenWidth - threeSpace) / 3;
                viewHolderthree.tvthreepicturethree.setLayoutParams(params3);
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) viewHolderthree.llonepictureview.getLayoutParams();
                params6.width = screenWidth;
                // The row container spans the full screen width. The cast needs llonepictureview
                // to sit in a RelativeLayout in item_threepicture.
                viewHolderthree.llonepictureview.setLayoutParams(params6);
                //------------------------添加直播状态开始---------------------
                final ViewHolderthree holder = viewHolderthree;
                // Same live rules, hiding tvthreepictureonlineDate for live items.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position) {
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
                        //代表是直播
                        holder.llCommentViews.setVisibility(View.GONE);
                        holder.tvthreepictureonlineDate.setVisibility(View.GONE);
                        holder.llDirectSeedingView.setVisibility(View.VISIBLE);
                        holder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                        //重置背景颜色
                        resetdirectSeedingStatus(holder.tvDirectSeedingStatus);
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("回看" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        holder.llCommentViews.setVisibility(View.VISIBLE);
                        holder.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                        holder.llDirectSeedingView.setVisibility(View.GONE);
                        holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }
                //------------------------添加直播状态结束---------------------
                viewHolderthree.tvthreepicturetitle.setText(mListArticleListInfo.get(position).title);
                viewHolderthree.tvthreepicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                viewHolderthree.tvthreepictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    viewHolderthree.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    viewHolderthree.tvinfosource.setVisibility(View.VISIBLE);
                } else viewHolderthree.tvinfosource.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    viewHolderthree.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolderthree.cbisdelete.setChecked(false);
                    viewHolderthree.cbisdelete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    viewHolderthree.tvthreeviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else viewHolderthree.tvthreeviewCount.setText("0");

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] tabs = mListArticleListInfo.get(position).infoLabel.split(",");
                    String tablastString = null;
                    for (int j = 0; j < tabs.length; j++) {
                        if (!"".equals(tabs[j])) {
                            tablastString = tabs[j];
                            break;
                        }
                    }
                    viewHolderthree.tvinfoLabel.setText(tablastString);
                    viewHolderthree.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolderthree.tvinfoLabel.setVisibility(View.GONE);
                }
                // images stays null when the item has none, which sends the chain below to the
                // all-placeholder branch.
                String[] images = null;
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    images = mListArticleListInfo.get(position).images.split(",");
                }
                try {
                    // Checked before the image count. A non-zero setting shows placeholders in all
                    // three slots, whatever the item contains.
                    if ((new SettingDao(mContext).queryForId(1).getIsNoPic()) == 0) {
                        // Fills the three slots from the split list, trying the longest case
                        // first. Example: "a,b,c,d" loads a, b and c and ignores d. "a,b" loads a
                        // and b with a placeholder in the third slot. An empty images field fills
                        // all three with placeholders.
                        if (images != null && images.length > 2) {
                            GlideImageLoader.getInstance().loadImage(images[0], viewHolderthree.tvthreepictureone, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage(images[1], viewHolderthree.tvthreepicturetwo, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage(images[2], viewHolderthree.tvthreepicturethree, R.drawable.icon_default4x3);
                        } else if (images != null && images.length > 1) {
                            GlideImageLoader.getInstance().loadImage(images[0], viewHolderthree.tvthreepictureone, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage(images[1], viewHolderthree.tvthreepicturetwo, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturethree, R.drawable.icon_default4x3);
                        } else if (images != null && images.length > 0) {
                            GlideImageLoader.getInstance().loadImage(images[0], viewHolderthree.tvthreepictureone, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturetwo, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturethree, R.drawable.icon_default4x3);
                        } else {
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepictureone, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturetwo, R.drawable.icon_default4x3);
                            GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturethree, R.drawable.icon_default4x3);
                        }
                    } else {
                        GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepictureone, R.drawable.icon_default4x3);
                        GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturetwo, R.drawable.icon_default4x3);
                        GlideImageLoader.getInstance().loadImage("", viewHolderthree.tvthreepicturethree, R.drawable.icon_default4x3);
                    }
                } catch (Exception e) {
                    // Any exception here is only printed, and the remaining slots of this bind get
                    // no load call.
                    e.printStackTrace();
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    viewHolderthree.cbisdelete.setChecked(true);
                } else {
                    viewHolderthree.cbisdelete.setChecked(false);
                }
                CheckBox mBoxthree = viewHolderthree.cbisdelete;
                viewHolderthree.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxthree.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            // Here the mark is cleared before the id is removed. The order makes
                            // no difference, because neither step reads what the other writes.
                            mListArticleListInfo.get(position).setIsCheckState("");
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                        }
                    }
                });
                break;
            }

            case TYPE_ITEM4: {
                //大图列表
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolderBigList.ivbigpicture.getLayoutParams();
                // Same height rule as the big-picture row: screenWidth * 3 / 7, for example 462
                // for 1080.
                params.height = screenWidth * 3 / 7;
                viewHolderBigList.ivbigpicture.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolderBigList.llonepictureview.getLayoutParams();
                params1.width = screenWidth;
                viewHolderBigList.llonepictureview.setLayoutParams(params1);
                // The delete checkbox is set up before the badges here but, as in the other rows,
                // its checked state is settled by the isCheckState block further down.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    viewHolderBigList.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBigList.cbisdelete.setChecked(false);
                    viewHolderBigList.cbisdelete.setVisibility(View.GONE);
                }
                // Unlike the big-picture row, the badge here needs both contextType "1" and a
                // count other than "0"; the template plays no part.
                if ("1".equals(mListArticleListInfo.get(position).contextType) && !"0".equals(
                        mListArticleListInfo.get(position).multipleImgCount)) {
                    viewHolderBigList.multpicture.setVisibility(View.VISIBLE);
                    viewHolderBigList.img_num.setVisibility(View.VISIBLE);
                    viewHolderBigList.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                } else {
                    viewHolderBigList.multpicture.setVisibility(View.GONE);
                    viewHolderBigList.img_num.setVisibility(View.GONE);
                }
                //当为5,则表示视频 显示播放按钮
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {
                    // Only contextType "5" shows the play icon. Other values remove it with GONE.
                    viewHolderBigList.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBigList.news_more_play.setVisibility(View.GONE);
                }
                //------------------------添加直播状态开始-------------------
                final ViewHolderBigList holder = viewHolderBigList;
                if (mListArticleListInfo != null && mListArticleListInfo.size() > position) {
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
                        //代表是直播
                        holder.llCommentViews.setVisibility(View.GONE);
                        // This layout has a second comment layer, llCommentViewsRight. Every live
                        // branch hides it and shows it together with llCommentViews.
                        holder.llCommentViewsRight.setVisibility(View.GONE);
                        holder.llDirectSeedingView.setVisibility(View.VISIBLE);
                        holder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                        //重置背景颜色
                        resetdirectSeedingStatus(holder.tvDirectSeedingStatus);
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatus(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.llCommentViewsRight.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                                if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//等待直播 即直播预告
                                    holder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//直播中
                                    holder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//结束
                                    holder.tvDirectSeedingStatus.setText("回看" + "  ");
                                    //设置颜色---
                                    setdirectSeedingStatusVideo(holder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                    holder.tvdirectSeedingMsg.setText("");
                                } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {//没开启
                                    holder.llCommentViews.setVisibility(View.VISIBLE);
                                    holder.llCommentViewsRight.setVisibility(View.VISIBLE);
                                    holder.llDirectSeedingView.setVisibility(View.GONE);
                                    holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                                }
                            }

                        }
                    } else {
                        holder.llCommentViews.setVisibility(View.VISIBLE);
                        holder.llCommentViewsRight.setVisibility(View.VISIBLE);
                        holder.llDirectSeedingView.setVisibility(View.GONE);
                        holder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }
                //------------------------添加直播状态结束---------------------
                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    viewHolderBigList.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    GlideImageLoader.getInstance().loadImage("", viewHolderBigList.ivbigpicture, R.drawable.icon_default7x3);

                } else {
                    try {
                        if ((new SettingDao(mContext).queryForId(1).getIsNoPic()) == 0) {
                            // Same first-entry rule as the big-picture row.
                            if (mListArticleListInfo.get(position).images.indexOf(",") != -1) {
                                String[] imagesList = mListArticleListInfo.get(position).images.split(",");
                                if (imagesList.length > 0) {
                                    GlideImageLoader.getInstance().loadImage(imagesList[0], viewHolderBigList.ivbigpicture, R.drawable.icon_default7x3);
                                }
                            } else {
                                GlideImageLoader.getInstance().loadImage(mListArticleListInfo.get(position).images, viewHolderBigList.ivbigpicture, R.drawable.icon_default7x3);
                            }
                        } else {
                            GlideImageLoader.getInstance().loadImage("", viewHolderBigList.ivbigpicture, R.drawable.icon_default7x3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    // All commas are removed and the labels run together: "hot,top" shows "hottop"
                    // and ",news" shows "news".
                    viewHolderBigList.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
                    viewHolderBigList.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBigList.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    viewHolderBigList.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else viewHolderBigList.tvbigviewCount.setText("0");
                viewHolderBigList.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                viewHolderBigList.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                viewHolderBigList.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    viewHolderBigList.cbisdelete.setChecked(true);
                } else {
                    viewHolderBigList.cbisdelete.setChecked(false);
                }
                CheckBox mBoxbiglist = viewHolderBigList.cbisdelete;
                viewHolderBigList.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBoxbiglist.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            }
            case TYPE_ITEM5: {
                // The body text of a short text row is the item's synopsis.
                mViewHolderSatin.item_satin_content.setText(mListArticleListInfo.get(position).synopsis);
                // The vote row and the thick divider are hidden and the thin divider shown on
                // every bind, so this adapter never shows vote controls in these rows.
                mViewHolderSatin.llZanAndCaiView.setVisibility(View.GONE);
                mViewHolderSatin.tvDivLineCrude.setVisibility(View.GONE);
                mViewHolderSatin.tvDivLineThin.setVisibility(View.VISIBLE);
                //删除
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    mViewHolderSatin.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    mViewHolderSatin.cbisdelete.setChecked(false);
                    mViewHolderSatin.cbisdelete.setVisibility(View.GONE);
                }
                //设置是否点击了删除
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    mViewHolderSatin.cbisdelete.setChecked(true);
                } else {
                    mViewHolderSatin.cbisdelete.setChecked(false);
                }
                // Declared final so the anonymous listener can read it. It is the same CheckBox
                // the listener is attached to.
                final CheckBox mBoxSatin = mViewHolderSatin.cbisdelete;
                mViewHolderSatin.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The favoriteId of a short text entry goes into the same id list as the
                        // news rows, so getIdsList returns both kinds together.
                        if (mBoxSatin.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                // A tap builds a SatinInfo from the item instead of calling JumpEvent. View
                // counts, preferences and the NewListFragement list are not touched for these
                // rows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Field-by-field copy taken at tap time, so it reflects the item's current
                        // values, not the values at bind time.
                        SatinInfo satinInfo = new SatinInfo();
                        satinInfo.id = mListArticleListInfo.get(position).id;
                        satinInfo.content = mListArticleListInfo.get(position).synopsis;
                        satinInfo.replyCount = mListArticleListInfo.get(position).replyCount;
                        // The item's synopsis fills both content and synopsis, priseCount maps to
                        // praiseCount, and onlineTime is carried over rather than onlineDate.
                        satinInfo.praiseCount = mListArticleListInfo.get(position).priseCount;
                        satinInfo.onlineTime = mListArticleListInfo.get(position).onlineTime;
                        satinInfo.isPraised = mListArticleListInfo.get(position).isPraised;
                        satinInfo.url = mListArticleListInfo.get(position).url;
                        satinInfo.shareUrl = mListArticleListInfo.get(position).shareUrl;
                        satinInfo.detailViewType = mListArticleListInfo.get(position).detailViewType;
                        satinInfo.sourceType = mListArticleListInfo.get(position).sourceType;
                        satinInfo.title = mListArticleListInfo.get(position).title;
                        satinInfo.synopsis = mListArticleListInfo.get(position).synopsis;
                        satinInfo.commentType = mListArticleListInfo.get(position).commentType;

                        // The SatinInfo travels as a Serializable under the key "SatinInfo".
                        // putSerializable accepts it only because SatinInfo is Serializable.
                        Intent intent = new Intent(mContext, SatinDetailActivity.class);
                        // This extra carries the same string as both its name and its value.
                        intent.putExtra("MyCollectionActivity", "MyCollectionActivity");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SatinInfo", satinInfo);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
            }
            //____________________________________________________________推荐专家显示开始_________________________
            case TYPE_ITEM20: {
                // The whole row is handed to RecommendHomeView along with the screen width, the
                // recommend list (possibly null), this adapter and three false flags. Nothing from
                // the NewListInfo at this position is read.
                famousIndexShow.rhvRecommendHome.setRecommendHomeData(mContext, screenWidth, mRecommendDataClass, this, false, false, false);
                break;
            }
            //____________________________________________________________推荐专家显示结束_________________________
        }
        return convertView;
    }

    //____________________________________________________________推荐专家显示开始_________________________
    class FamousIndexShow {
        /**
         * getView never assigns this field. It reads it only after BaseActivity.initComponents has
         * been given the row and this holder.
         */
        private RecommendHomeView rhvRecommendHome;
    }
    //____________________________________________________________推荐专家显示结束_________________________


    private void JumpEvent(int position) {

        // Bumps the stored view count before navigating, so the row shows the new count when it is
        // next bound. Example: "12" becomes "13". A non-numeric value such as "1.2k" throws
        // NumberFormatException, which is swallowed and leaves the text unchanged.
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
            try {
                mListArticleListInfo.get(position).setViewCount((Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1) + "");
            } catch (Exception e) {
            }
        }

        // Two preferences record that a row was opened and which position it was.
        SPreferencesmyy.setData(mContext, "ischangereplycount", true);
        SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
        // The adapter's own list object is stored in a static field of NewListFragement. Code
        // elsewhere can reach the tapped item, with its bumped count, at the index just saved.
        NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;

        //videoFormat为2时进入短视频详情，否则打开网页详情
        if (mListArticleListInfo.get(position) != null && !TextUtils.isEmpty(mListArticleListInfo.get(position).videoFormat) && "2".equals(mListArticleListInfo.get(position).videoFormat)) {
            // Short videos go through JSON: Gson serializes the item and reads it back as a
            // NewsEntity. Only fields whose JSON names match NewsEntity carry over.
            NewsEntity article = GsonUtils.fromJson(GsonUtils.toJson(mListArticleListInfo.get(position)), NewsEntity.class);
            TikTokDetailActivity.start(mContext, article);
        } else {
            // Web detail path. The top and bottom bars are shown, and the screen title is the
            // item's title.
            WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
            webViewIntentParam.setHideTop(false);
            webViewIntentParam.setHideBottom(false);
            // The column id given to the constructor is passed with every web detail request from
            // this adapter.
            webViewIntentParam.setColumnsId(columnsId);
            webViewIntentParam.setTitleTop(mListArticleListInfo.get(position).title);

            // type "4" or "2" shows the top-right more menu. Other types leave that setting
            // untouched.
            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type)) {
                if (mListArticleListInfo.get(position).type.equals("4") || mListArticleListInfo.get(position).type.equals("2")) {
                    //显示右上角更多功能
                    webViewIntentParam.setHideTopMore(false);
                }
            }

            // contextType "7" hides the bottom collect button and shows the comment button.
            if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("7")) {
                //隐藏收藏，显示评论
                webViewIntentParam.setHideBottomCollect(true);
                webViewIntentParam.setHideBottomComment(false);
            }
            // The item itself is passed along with the param.
            IntentManager.intentToX5WebView(mContext, webViewIntentParam, mListArticleListInfo.get(position));
        }
    }

    public static final int BACKSUCCEED = 291;

    /**
     * 重置背景为初始化图片
     *
     * @param tv
     */
    private void resetdirectSeedingStatus(TextView tv) {
        //首先改背景
        tv.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
        //然后改字体颜色
        tv.setTextColor(Color.parseColor("#b3b3b3"));
        // Puts back the shape_direct_seeding_bg background and the text color used here, and
        // clears all four compound drawables that a status helper set on an earlier bind. It must
        // run before a helper, or it would wipe that helper's icons.
        tv.setCompoundDrawables(null, null, null, null);
    }


    /**
     * 设置直播中背景
     *
     * @param tv
     */
    private void setdirectSeedingStatus(TextView tv) {
        //首先改背景
        Drawable speciallimg = null;
        if (Build.VERSION.SDK_INT >= 21) {
            speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
        } else {
            speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
        }
        speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
        tv.setCompoundDrawables(null, null, speciallimg, null);
        tv.setBackgroundResource(R.drawable.shape_direct_seeding_press);
        tv.setCompoundDrawablePadding(5);
        //然后改字体颜色
        tv.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 按直播状态设置背景
     *
     * @param tv
     */
    private void setdirectSeedingStatus(TextView tv, String sourcetype) {
        //首先改背景
        if (sourcetype != null) {
            // Every call site in this file passes liveStatus here. "0", "1" and "2" each pick
            // their own pair of icons and text color on a shared background. Any other value,
            // including null, changes nothing and leaves the reset styling.
            if ("0".equals(sourcetype)) {
                Drawable speciallimg = null;
                // getDrawable(int, Theme) exists from API 21; older releases use the
                // single-argument form. The null theme means no theme attributes are resolved.
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer);
                }
                // setCompoundDrawables draws each drawable with its current bounds, so the bounds
                // are set to the minimum size first. Without them the icons would have zero size.
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                // The play icon goes on the left of the text and the status icon on the right; top
                // and bottom stay empty.
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                // Padding between the text and the icons is given in pixels, so it looks smaller
                // on denser screens.
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#01c1f1"));
            } else if ("1".equals(sourcetype)) {
                Drawable speciallimg = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now);
                }
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(sourcetype)) {
                Drawable speciallimg = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback);
                }
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * 按直播状态设置 视频 背景
     *
     * @param tv
     */
    private void setdirectSeedingStatusVideo(TextView tv, String sourcetype) {
        //首先改背景
        if (sourcetype != null) {
            // Same structure as setdirectSeedingStatus, but with the video icon set. The text
            // color for each status matches that method.
            if ("0".equals(sourcetype)) {
                Drawable speciallimg = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer);
                }
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#01c1f1"));
            } else if ("1".equals(sourcetype)) {
                Drawable speciallimg = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now);
                }
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(sourcetype)) {
                Drawable speciallimg = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback, null);
                } else {
                    speciallimg = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback);
                }
                Drawable speciallimg2 = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback, null);
                } else {
                    speciallimg2 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback);
                }
                speciallimg.setBounds(0, 0, speciallimg.getMinimumWidth(), speciallimg.getMinimumHeight());
                speciallimg2.setBounds(0, 0, speciallimg2.getMinimumWidth(), speciallimg2.getMinimumHeight());
                tv.setCompoundDrawables(speciallimg2, null, speciallimg, null);
                tv.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tv.setCompoundDrawablePadding(12);
                //然后改字体颜色
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }


    }

    /**
     * Holder for the no-picture row. This file never assigns its fields; it only reads them after
     * BaseActivity.initComponents has been given the row and this holder.
     */
    public static class ViewHolderNo {
        LinearLayout nopicture;
        TextView tvinfosource;
        TextView tvnoviewCount;
        TextView tvnopicturetitle;
        TextView tvnopicturereplyCount;
        TextView tvnopictureonlineDate;
        /**
         * Public, unlike the other fields, so code outside this package can reach the checkbox.
         */
        public CheckBox cbisdelete;
        LinearLayout llCommentViews;//评论层
        LinearLayout llDirectSeedingView;//直播状态
        TextView tvinfoLabel;//标签
        /**
         * Container whose width getView sets to the full screen width. Its layout parameters are
         * cast to RelativeLayout.LayoutParams.
         */
        LinearLayout llonepictureview;
        //____________________________________________________________直播状态开始_________________________
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        //____________________________________________________________直播状态结束_________________________
    }


    /**
     * Holder for the one-picture row, filled the same way as ViewHolderNo.
     */
    public static class ViewHolderOne {
        LinearLayout onepicture;
        /**
         * Sized on each bind to a quarter of the screen width, in a 4:3 box.
         */
        CustomRoundAngleImageView ivonpictureimages;
        TextView tvinfosource;
        TextView tvoneviewCount;
        TextView tvonpicturetitle;
        TextView tvonpicturereplyCount;
        TextView tvonpictureonlineDate;
        public CheckBox cbisdelete;
        LinearLayout llDirectSeedingView;
        TextView tvinfoLabel;
        LinearLayout llCommentViews;
        LinearLayout llonepictureview;
        //____________________________________________________________直播状态开始_________________________
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        //____________________________________________________________直播状态结束_________________________
    }

    //大图的情况
    public static class ViewHolderBig {
        /**
         * Holder for the single big-picture row. Its image height is three sevenths of the screen
         * width.
         */
        LinearLayout bigpicture;
        CustomRoundAngleImageView ivbigpicture;
        TextView tvinfosource;
        TextView tvbigviewCount;
        TextView tvbigtitle;
        TextView tvbigcomment;
        TextView tvbigtime;
        LinearLayout llDirectSeedingView;
        LinearLayout llonepictureview;
        public CheckBox cbisdelete;
        TextView tvinfoLabel;
        ImageView multpicture;//图片的小标签
        TextView img_num;//x图
        ImageView news_more_play;//视频播放标签
        //____________________________________________________________直播状态开始_________________________
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        LinearLayout llCommentViews;//评论层
        //____________________________________________________________直播状态结束_________________________
    }

    /**
     * Holder for the big-picture list row. It has the same fields as ViewHolderBig plus
     * llCommentViewsRight, the second comment layer switched by the live block.
     */
    public static class ViewHolderBigList {
        LinearLayout bigpicture;
        CustomRoundAngleImageView ivbigpicture;
        TextView tvinfosource;
        TextView tvbigviewCount;
        TextView tvbigtitle;
        TextView tvbigcomment;
        TextView tvbigtime;
        LinearLayout llDirectSeedingView;
        LinearLayout llonepictureview;
        public CheckBox cbisdelete;
        TextView tvinfoLabel;
        ImageView multpicture;//图片的小标签
        TextView img_num;//x图
        ImageView news_more_play;//视频播放标签

        //____________________________________________________________直播状态开始_________________________
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        LinearLayout llCommentViews;//评论层
        LinearLayout llCommentViewsRight;//评论层
        //____________________________________________________________直播状态结束_________________________
    }

    /**
     * Holder for the three-picture row.
     */
    public static class ViewHolderthree {
        LinearLayout threepicture;
        /**
         * tvthreepictureone, tvthreepicturetwo and tvthreepicturethree are image views, filled in
         * that order from the comma-separated images string.
         */
        CustomRoundAngleImageView tvthreepictureone;
        CustomRoundAngleImageView tvthreepicturetwo;
        CustomRoundAngleImageView tvthreepicturethree;
        TextView tvthreepicturetitle;
        TextView tvthreepicturereplyCount;
        TextView tvthreepictureonlineDate;
        TextView tvinfosource;
        TextView tvinfoLabel;
        LinearLayout llDirectSeedingView;
        public CheckBox cbisdelete;
        //____________________________________________________________直播状态开始_________________________
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
        LinearLayout llCommentViews;//评论层
        TextView tvthreeviewCount;
        LinearLayout llonepictureview;
        //____________________________________________________________直播状态结束_________________________
    }

    //---------------------------------------------------------------添加糟点开始------------------
    public static class ViewHolderSatin {
        /**
         * Receives the item's synopsis on each bind.
         */
        TextView item_satin_content;
        ImageView item_satin_zan;
        TextView item_satin_zan_count;
        ImageView item_satin_cai;
        TextView item_satin_cai_count;
        ImageView item_satin_comment;
        TextView item_satin_comment_count;
        TextView tvDivLineCrude;
        TextView tvDivLineThin;
        public CheckBox cbisdelete;
        /**
         * Hidden on every bind by this adapter.
         */
        LinearLayout llZanAndCaiView;
    }

    //---------------------------------------------------------------添加糟点结束-------------------

    //——————————————————————————————————多选删除选择开始————————————
    public ArrayList<String> getIdsList() {
        // Returns the live list, not a copy. Later checks and unchecks change what the caller
        // holds, and setIdsList empties it in place.
        return mFavoriteIdList;
    }

    public void setIdsList() {
        // Resets the selection. The id list is emptied, and every recorded position that still
        // indexes the list has its isCheckState cleared. Rows on screen show the cleared state
        // when they are next bound, since this method changes data but not views.
        mFavoriteIdList.clear();
        if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > 0) {
            // The record list itself is kept, so a later call clears the same items again. Entries
            // are indices as they were when the box was tapped, and an index at or past the
            // current list size is skipped.
            for (int i = 0; i < mFavoriteIdRecordList.size(); i++) {
                //清除已记录条目的勾选状态
                if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > i && mFavoriteIdRecordList.get(i) != null && mListArticleListInfo != null && mListArticleListInfo.size() > (mFavoriteIdRecordList.get(i)))
                    mListArticleListInfo.get(mFavoriteIdRecordList.get(i)).setIsCheckState("");
            }
        }
    }
    //——————————————————————————————————多选删除选择结束————————————


}
