/*
 * Binds posts to list rows, with a single-picture layout when an item's imgs string has no comma
 * and a picture grid when it has one, and wires row taps to the detail screen, the picture viewer,
 * a like request and a share dialog. The adapter also handles clicks from a report dialog built in
 * the constructor and from a share popup built by initPopupWindowView, routing them by view id in
 * onClick. Network answers arrive in CallBack or CallBackDeleteShootInfo, which change list items
 * in place and refresh the list. indexClick picks the row for popup actions, clickZanIndex the row
 * of a pending like, and Configs.isEnable blocks a second like until the first finishes.
 */
package com.seltatro.fengdu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BigPicActivity2;
import com.seltatro.fengdu.activity.ReadilyShootDetailActivity;
import com.seltatro.fengdu.activity.ShareDialog;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.CollectedDataClass;
import com.seltatro.fengdu.dataclass.CollectedDataClassData;
import com.seltatro.fengdu.dataclass.DeleteShootInfoDataClass;
import com.seltatro.fengdu.dataclass.DoPraiseDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.CircleImageView;
import com.seltatro.fengdu.view.DialogView;
import com.seltatro.fengdu.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 随手拍
 */
public class ReadilyShootAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held as an Activity rather than a plain Context because the code dims its window, overrides
     * its transition animations and uses its layout inflater.
     */
    private Activity mContext;
    /**
     * The caller's list, held by reference: callbacks change its items in place, and row taps
     * publish this same list to NewListFragement.mListArticleListInfoTemp before opening the
     * detail screen.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    /**
     * Used to reload the list with refreshShootList("2", null) after a post is deleted, and handed
     * to every ShareDialog.
     */
    private NewListFragement mNewListFragement;
    /**
     * The bottom share popup; it is set back to null whenever it is dismissed, so a null check
     * doubles as a "not showing" check.
     */
    public PopupWindow mPopuwindowReport;
    /**
     * Built once in the constructor around mReportView and shown again for each report, so
     * selection state has to be reset before each showing.
     */
    private DialogView mDialogReport;
    private View mReportView;
    /**
     * Eleven reason rows, each toggling one report code from "1" to "11" in onClick, plus the row
     * that closes the dialog.
     */
    private RelativeLayout rladvertisement, rlobsolete, rlrepeat, rlTypos, rlObscene, rlTitleexaggeration, rlErropointview, rlopposedfact, rlContentformaterror, rlArticlesuspectedplagiarism, rlArticlequalitydifference, rlclosedialog;
    private Button btreportsubmit;
    /**
     * Codes of the selected report reasons, in the order they were tapped; onClick keeps at most
     * three and never the same code twice, because a code is added only when its row was
     * unselected.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * Refilled with exactly two entries each time a row's more button is tapped.
     */
    private ArrayList<ShareItemDataClass> mListShareData;//分享数据
    private RelativeLayout llsharecancel;//取消
    /**
     * These popup views exist only after initPopupWindowView has run; until then they are null,
     * which is why the praise callback checks ivpopzan before use.
     */
    private LinearLayout llshare_qq, llshare_qqzone, llshare_wxfriend, llapp_share_wx_circle, llshare_sina, llpopclickzan, llcollect, llrepoetnewsdetail, llrepoetnewsoccupy;
    private ImageView ivpopzan, ivcollectpop;//点赞，删除
    private TextView tvcollectpop;
    /**
     * View type values returned by getItemViewType; ListView requires each value to be below
     * getViewTypeCount.
     */
    private final int TYPE_ITEM1 = 1;    //一张图片
    private final int TYPE_ITEM2 = 2;    //多张图片
    /**
     * Sent as the type of a collect.html request and flipped between "0" and "1" by CallBack flag
     * 2 according to the server's answer.
     */
    private String typecollect = "0";//收藏操作类型
    /**
     * Row index whose post is used by every onClick action: share content, popup like, report and
     * the report's source id.
     */
    private int indexClick = 0;
    /**
     * Post id sent to shootInfoRemove.html when the delete entry of the popup is tapped.
     */
    private String shootinfoId;

    /**
     * Read by initPopupWindowView to set whether the popup's like icon starts selected.
     */
    private boolean isClickZanFlag = false;//点赞
    /**
     * Row of the like request in flight; -1 until the first like tap, and read by CallBack flag 4
     * to update that row's item.
     */
    private int clickZanIndex = -1;

    /**
     * Besides storing the arguments, measures the screen width once for all picture sizing,
     * inflates the report view and makes this adapter the click listener for each reason row, the
     * close row and the submit button, so report handling lives in onClick.
     */
    public ReadilyShootAdapter(Activity mContext, ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData, NewListFragement mNewListFragement) {
        this.mListReadilyShootData = mListReadilyShootData;
        this.mContext = mContext;
        this.mNewListFragement = mNewListFragement;
        screentWidth = ScreenUtils.getScreenWidth(mContext);
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        mListrReportCode = new ArrayList<>();
        mListShareData = new ArrayList<>();
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
    }

    /**
     * Must exceed the largest value getItemViewType can return; with types 1 and 2 the count is 3,
     * and value 0 is never used.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return mListReadilyShootData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListReadilyShootData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Chooses the layout from the item's imgs string: a comma means several pictures. For example
     * "p_300x400.jpg" gives TYPE_ITEM1, "a.jpg,b.jpg" gives TYPE_ITEM2, and an empty imgs or a
     * position past the end falls back to TYPE_ITEM1.
     */
    @Override
    public int getItemViewType(int position) {
        int itemview = TYPE_ITEM1;
        if (mListReadilyShootData.size() > position && !TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
            if (-1 != mListReadilyShootData.get(position).imgs.indexOf(",")) {
                itemview = TYPE_ITEM2;
            } else {
                itemview = TYPE_ITEM1;
            }
        }

        return itemview == TYPE_ITEM1 ? TYPE_ITEM1 : itemview == TYPE_ITEM2 ? TYPE_ITEM2 : TYPE_ITEM1;
    }

    /**
     * Builds or reuses the row for the item's type and binds it. ListView only passes back a
     * recycled view of the same type, so the holder cast on getTag matches the branch taken.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderOne one = null;
        ViewHoldermore holdermore = null;
        int tempType = getItemViewType(position);
        if (convertView == null) {
            if (tempType == TYPE_ITEM1) {
                one = new ViewHolderOne();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootonepicture, null);
                convertView.setTag(one);
                // Fills the new holder's view fields from the inflated row before it is used
                // below.
                BaseActivity.initComponents(mContext, convertView, one);
            } else if (tempType == TYPE_ITEM2) {
                holdermore = new ViewHoldermore();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootmorepicture, null);
                convertView.setTag(holdermore);
                BaseActivity.initComponents(mContext, convertView, holdermore);
            }
        } else {
            if (tempType == TYPE_ITEM1) {
                one = (ViewHolderOne) convertView.getTag();
            } else if (tempType == TYPE_ITEM2) {
                holdermore = (ViewHoldermore) convertView.getTag();
            }
        }
        // Captured by the like listener so that CallBack flag 4 can read the row's current count
        // text and base the new count on it.
        final ImageView imageView;
        final TextView textView;
        if (tempType == TYPE_ITEM1) {
            final ViewHolderOne holderOne = one;
            imageView = one.ivshootpriseCount;
            textView = one.tvshootpriseCount;
            // The like icon is unselected only when isPraised is exactly "0"; an empty or null
            // isPraised shows as already liked.
            if (null != mListReadilyShootData && mListReadilyShootData.size() > 0 && !TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised) && mListReadilyShootData.get(position).isPraised.equals("0")) {
                one.ivshootpriseCount.setSelected(false);
            } else {
                one.ivshootpriseCount.setSelected(true);
            }
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)) {
                ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, one.ivshootuserImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://2131231660", holderOne.ivshootuserImg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holderOne.ivshootuserImg.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131231660", one.ivshootuserImg);
            }

            int lastLeftLine = 0;
            int lastRightLine = 0;
            // imgs may be null here; lastIndexOf then throws, the exception is caught and the
            // index stays 0, and the empty check below sends such items to the wrap-content
            // branch.
            try {
                lastLeftLine = mListReadilyShootData.get(position).imgs.lastIndexOf("_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lastRightLine = mListReadilyShootData.get(position).imgs.lastIndexOf(".");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 图片地址中 "_宽x高." 部分决定单图显示尺寸
            LinearLayout.LayoutParams lpimage = (LinearLayout.LayoutParams) one.ivonpicture.getLayoutParams();
            // Sizing applies only when imgs ends in a "_WxH." segment. For "p_300x400.jpg" the
            // segment is "300x400"; with a screen width of 1080, 300 < 400 counts as portrait and
            // gives 540 by 720, while a wide picture gets 720 by 540. When the segment has no "x"
            // or splits into fewer than two parts, the layout params are not reassigned.
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) && -1 != lastLeftLine && -1 != lastRightLine && lastLeftLine < lastRightLine && lastLeftLine - lastRightLine < 10) {
                String sizeInfoStr = mListReadilyShootData.get(position).imgs.substring(lastLeftLine + 1, lastRightLine);
                if (!TextUtils.isEmpty(sizeInfoStr)) {
                    if (-1 != sizeInfoStr.indexOf("x")) {
                        String[] sizeStr = sizeInfoStr.split("x");
                        if (sizeStr.length > 1) {
                            int weight = 0;
                            try {
                                // A number that fails to parse leaves its value at 0, and a zero
                                // width or height selects wrap-content sizing below.
                                weight = Integer.parseInt(sizeStr[0]);
                            } catch (Exception e) {
                            }
                            int height = 0;
                            try {
                                height = Integer.parseInt(sizeStr[1]);

                            } catch (Exception e) {
                            }
                            if (height != 0 && weight != 0) {
                                if (weight < height) {

                                    lpimage.width = screentWidth / 2;
                                    lpimage.height = screentWidth / 2 * 4 / 3;
                                    one.ivonpicture.setLayoutParams(lpimage);
                                } else {
                                    lpimage.width = screentWidth * 2 / 3;
                                    lpimage.height = screentWidth * 2 / 3 * 3 / 4;
                                    one.ivonpicture.setLayoutParams(lpimage);
                                }

                            } else {

                                lpimage.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                lpimage.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                one.ivonpicture.setLayoutParams(lpimage);
                            }

                        }
                    }
                } else {
                    lpimage.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lpimage.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    one.ivonpicture.setLayoutParams(lpimage);
                }
            } else {
                lpimage.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lpimage.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                one.ivonpicture.setLayoutParams(lpimage);
            }
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
                if (-1 == mListReadilyShootData.get(position).imgs.indexOf(",")) {
                    try {
                        // Pictures load only when the settings record with id 1 reports
                        // getIsNoPic() == 0; any other value skips loading. The try also catches
                        // failures of the settings lookup.
                        if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
                            ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs, one.ivonpicture, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // On a failed load the picture view shows a fixed placeholder
                                    // drawable instead of keeping a recycled row's picture.
                                    ImageLoader.getInstance().displayImage("drawable://2131231299", holderOne.ivonpicture);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holderOne.ivonpicture.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
                        ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs.split(",")[0], one.ivonpicture, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ImageLoader.getInstance().displayImage("drawable://2131231299", holderOne.ivonpicture);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holderOne.ivonpicture.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }


            // Nickname, content, time and counts are cleared when empty, so a recycled row keeps
            // no previous text.
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).nickname)) {
                one.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
            } else {
                one.tvshootnickname.setText("");
            }

            // An empty title also hides its view, so the row collapses rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).shootTitle)) {
                one.tvshoottitle.setText(mListReadilyShootData.get(position).shootTitle);
                one.tvshoottitle.setVisibility(View.VISIBLE);
            } else {
                one.tvshoottitle.setText("");
                one.tvshoottitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).content)) {
                one.tvshootcontent.setText(mListReadilyShootData.get(position).content);

            } else {
                one.tvshootcontent.setText("");
            }
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                one.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
            } else {
                one.tvshootcreateTime.setText("");
            }

            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).priseCount)) {
                one.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
            } else {
                one.tvshootpriseCount.setText("");
            }
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).replyCount)) {
                one.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);
            } else {
                one.tvshootreplyCount.setText("");
            }
            // The same createTime is written to both time views of the row.
            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                one.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
            } else {
                one.tvshootprisetime.setText("");
            }
            // Posts with status "2" only show a "waiting for review" toast. Otherwise two
            // preferences record that reply counts may change and which row was opened, the list
            // is published to the fragment's static field, and the detail screen gets the item id
            // under three keys and the item under both "readilyshoot" and "newsinfo".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")) {
                        BaseTools.getInstance().showToast(mContext, "等待审核");
                    } else {
                        SPreferencesmyy.setData(mContext, "ischangereplycount", true);
                        SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
                        NewListFragement.mListArticleListInfoTemp = mListReadilyShootData;
                        Intent it = new Intent(mContext, ReadilyShootDetailActivity.class);
                        it.putExtra("informationId", mListReadilyShootData.get(position).id);
                        it.putExtra("title", mListReadilyShootData.get(position).content);
                        it.putExtra("id", mListReadilyShootData.get(position).id);
                        it.putExtra("columnsId", mListReadilyShootData.get(position).id);
                        //随手拍标题
                        it.putExtra("shootTitle", mListReadilyShootData.get(position).shootTitle);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                        bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
                        it.putExtras(bundle);
                        mContext.startActivity(it);
                    }
                }
            });

            one.ivonpicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去掉地址中的 "_宽x高" 部分，打开原图
                    String imgsdata = "";
                    // Uses the same "_ before ." test as the sizing code. For "p_300x400.jpg" the
                    // result is "p" + ".jpg", that is "p.jpg"; an address without the segment is
                    // passed on unchanged, and only the first comma-separated address is kept.
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) && -1 != mListReadilyShootData.get(position).imgs.lastIndexOf("_") && -1 != mListReadilyShootData.get(position).imgs.lastIndexOf(".") && mListReadilyShootData.get(position).imgs.lastIndexOf("_") < mListReadilyShootData.get(position).imgs.lastIndexOf(".") && mListReadilyShootData.get(position).imgs.lastIndexOf(".") - mListReadilyShootData.get(position).imgs.lastIndexOf("_") < 10) {
                        String[] str = mListReadilyShootData.get(position).imgs.split(",");
                        if (null != str && str.length > 0) {
                            imgsdata = str[0].substring(0, str[0].lastIndexOf("_")) + str[0].substring(str[0].lastIndexOf("."), str[0].length());
                        }
                    } else {
                        imgsdata = mListReadilyShootData.get(position).imgs;
                    }
                    Intent itb = new Intent(mContext, BigPicActivity2.class);
                    itb.putExtra("strImage", imgsdata);
                    itb.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
                    // The single-picture viewer always starts at index "0", passed as a string,
                    // whereas the grid passes the tapped position as an int.
                    itb.putExtra("indexStart", "0");
                    itb.putExtra("typeclass", "0");
                    itb.putExtra("fromActivtiy", "readilyshoot");
                    itb.putExtra("savedetail", "00");
                    Bundle bundletwo = new Bundle();
                    bundletwo.putSerializable("newscontent", mListReadilyShootData.get(position));
                    itb.putExtras(bundletwo);
                    mContext.startActivity(itb);
                    mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                }

            });

            one.llmoreone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two menu entries depend on the "isMyShoot" preference: like plus delete
                    // for the user's own posts, like plus report otherwise, and the matching label
                    // tells showShare which buttons to offer.
                    mListShareData.clear();
                    //我的发布点赞 和删除
                    if ((boolean) SPreferencesmyy.getData(mContext, "isMyShoot", false)) {
                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("赞");
                        mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                        mListShareData.add(mShareItemInfo);

                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("删除");
                        mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
                        mListShareData.add(mShareItemInfo);
                        showShare(mListReadilyShootData.get(position), "我的随手拍", position);
                    } else {
                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("赞");
                        mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                        mListShareData.add(mShareItemInfo);

                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("举报");
                        mShareItemInfo.setSharePicture(R.drawable.share_jubao);
                        mListShareData.add(mShareItemInfo);
                        showShare(mListReadilyShootData.get(position), "随手拍广场", position);
                    }

                }
            });
            one.llclickzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position must be stored before the request, because CallBack flag 4 uses
                    // clickZanIndex to mark the right item as liked.
                    clickZanIndex = position;
                    getSessionIdAndToken();
                    // Sends type "0" with the post's author, content, id and source type; the icon
                    // and count views of this row go along to the callback.
                    getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, imageView, textView, "0");
                }
            });

        } else if (tempType == TYPE_ITEM2) {
            imageView = holdermore.ivshootpriseCount;
            textView = holdermore.tvshootpriseCount;
            // Same behaviour as the single-picture row tap, including the check for status "2".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")) {
                        BaseTools.getInstance().showToast(mContext, "等待审核");
                    } else {
                        SPreferencesmyy.setData(mContext, "ischangereplycount", true);
                        SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
                        NewListFragement.mListArticleListInfoTemp = mListReadilyShootData;
                        Intent it = new Intent(mContext, ReadilyShootDetailActivity.class);
                        it.putExtra("informationId", mListReadilyShootData.get(position).id);
                        it.putExtra("title", mListReadilyShootData.get(position).content);
                        it.putExtra("id", mListReadilyShootData.get(position).id);
                        it.putExtra("columnsId", mListReadilyShootData.get(position).id);
                        //随手拍标题
                        it.putExtra("shootTitle", mListReadilyShootData.get(position).shootTitle);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                        bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
                        it.putExtras(bundle);
                        mContext.startActivity(it);
                    }
                }
            });

            // Binding for this layout happens only inside this check; since this type is chosen
            // only when imgs contains a comma, imgs is non-null here.
            if (mListReadilyShootData.size() > position && -1 != mListReadilyShootData.get(position).imgs.indexOf(",")) {
                List<String> listdata = new ArrayList<>();
                // split drops trailing empty strings, so "a.jpg,b.jpg," yields two grid entries,
                // not three.
                for (int k = 0; k < mListReadilyShootData.get(position).imgs.split(",").length; k++) {
                    listdata.add(mListReadilyShootData.get(position).imgs.split(",")[k]);
                }
                // A new grid adapter is created on every bind; mHandleCallBackGridView sizes and
                // loads each cell.
                CommonAdapter commongridview = new CommonAdapter(mContext, listdata, R.layout.item_shoot_more_image, ViewHolderGridView.class, mHandleCallBackGridView);
                holdermore.gvshootmoreimage.setAdapter(commongridview);
                commongridview.notifyDataSetChanged();
                holdermore.gvshootmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position_gridview, long id) {
                        String imgsdata = "";
                        // Rebuilds the whole address list with the size segment stripped from each
                        // entry and a comma after every one. For example "a_1x2.jpg,b.jpg" becomes
                        // "a.jpg,b.jpg,", and the viewer opens at the tapped cell.
                        if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
                            String[] str = mListReadilyShootData.get(position).imgs.split(",");
                            if (null != str && str.length > 0) {
                                for (int i = 0; i < str.length; i++) {
                                    if (!TextUtils.isEmpty(str[i]) && -1 != str[i].lastIndexOf("_") && -1 != str[i].lastIndexOf(".") && str[i].lastIndexOf("_") < str[i].lastIndexOf(".") && str[i].lastIndexOf(".") - str[i].lastIndexOf("_") < 10) {
                                        imgsdata = imgsdata + str[i].substring(0, str[i].lastIndexOf("_")) + str[i].substring(str[i].lastIndexOf("."), str[i].length()) + ",";
                                    } else {
                                        imgsdata = imgsdata + str[i] + ",";
                                    }
                                }
                            }

                        } else {
                            imgsdata = mListReadilyShootData.get(position).imgs;
                        }
                        Intent itb = new Intent(mContext, BigPicActivity2.class);
                        itb.putExtra("strImage", imgsdata);
                        itb.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
                        itb.putExtra("indexStart", position_gridview);
                        itb.putExtra("fromActivtiy", "readilyshoot");
                        itb.putExtra("typeclass", "0");
                        itb.putExtra("savedetail", "00");
                        Bundle bundletwo = new Bundle();
                        bundletwo.putSerializable("newscontent", mListReadilyShootData.get(position));
                        itb.putExtras(bundletwo);
                        mContext.startActivity(itb);
                        mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    }
                });
                // Opens the detail screen with the same extras as a row tap, but without the
                // status "2" check, and returns false.
                holdermore.gvshootmoreimage.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        SPreferencesmyy.setData(mContext, "ischangereplycount", true);
                        SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
                        NewListFragement.mListArticleListInfoTemp = mListReadilyShootData;
                        Intent it = new Intent(mContext, ReadilyShootDetailActivity.class);
                        it.putExtra("informationId", mListReadilyShootData.get(position).id);
                        it.putExtra("title", mListReadilyShootData.get(position).content);
                        it.putExtra("id", mListReadilyShootData.get(position).id);
                        it.putExtra("columnsId", mListReadilyShootData.get(position).id);
                        //随手拍标题
                        it.putExtra("shootTitle", mListReadilyShootData.get(position).shootTitle);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                        bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
                        it.putExtras(bundle);
                        mContext.startActivity(it);
                        return false;
                    }
                });

                // Same rule as the single layout: the icon is unselected only when isPraised is
                // exactly "0".
                if (null != mListReadilyShootData && mListReadilyShootData.size() > 0 && !TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised) && mListReadilyShootData.get(position).isPraised.equals("0")) {
                    holdermore.ivshootpriseCount.setSelected(false);
                } else {
                    holdermore.ivshootpriseCount.setSelected(true);
                }

                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)) {
                    ViewHoldermore holder = holdermore;
                    ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, holdermore.ivshootuserImg, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage("drawable://2131231660", holder.ivshootuserImg);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.ivshootuserImg.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2131231660", holdermore.ivshootuserImg);
                }
                // These texts are set without an empty check; a null value makes TextView show
                // empty text, which still clears a recycled row.
                holdermore.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
                holdermore.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
                holdermore.tvshootcontent.setText(mListReadilyShootData.get(position).content);
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).shootTitle)) {
                    holdermore.tvshoottitle.setText(mListReadilyShootData.get(position).shootTitle);
                    holdermore.tvshoottitle.setVisibility(View.VISIBLE);
                } else {
                    holdermore.tvshoottitle.setText("");
                    holdermore.tvshoottitle.setVisibility(View.GONE);
                }
                holdermore.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
                holdermore.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);

                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                    holdermore.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
                } else {
                    holdermore.tvshootprisetime.setText("");
                }

            }
            // Same menu construction as the single-picture row: like plus delete for the user's
            // own posts, like plus report otherwise.
            holdermore.llmoreone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListShareData.clear();
                    //我的发布点赞 和删除
                    if ((boolean) SPreferencesmyy.getData(mContext, "isMyShoot", false)) {
                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("赞");
                        mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                        mListShareData.add(mShareItemInfo);

                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("删除");
                        mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
                        mListShareData.add(mShareItemInfo);
                        showShare(mListReadilyShootData.get(position), "我的随手拍", position);
                    } else {
                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("赞");
                        mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                        mListShareData.add(mShareItemInfo);

                        mShareItemInfo = new ShareItemDataClass();
                        mShareItemInfo.setShareName("举报");
                        mShareItemInfo.setSharePicture(R.drawable.share_jubao);
                        mListShareData.add(mShareItemInfo);
                        showShare(mListReadilyShootData.get(position), "随手拍广场", position);
                    }
                }
            });
            // Records the row in clickZanIndex and sends the like request with this row's icon and
            // count views.
            holdermore.llclickzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickZanIndex = position;
                    getSessionIdAndToken();
                    getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, imageView, textView, "0");
                }
            });
        }
        return convertView;
    }

    /**
     * Builds the share data for one post and hands it to a new ShareDialog with shareListener and
     * the row position. The label picks the buttons; any other label leaves type null. The
     * thumbnail is the first picture, or Configs.shareImageUrl when imgs is empty, and the title
     * has the "-随手拍" suffix removed. The post counts as praised only when isPraised is "1".
     */
    public void showShare(NewListItemDataClass.NewListInfo newsInfo, String TypeList, int position) {
        String[] type = null;
        if ("随手拍广场".equals(TypeList)) {
            type = new String[]{"赞", "举报"};
        } else if ("我的随手拍".equals(TypeList)) {
            type = new String[]{"赞", "删除"};
        }
        ShareDialogBean shareBean = new ShareDialogBean();
        String thumbImage = "";
        if (!TextUtils.isEmpty(newsInfo.imgs)) {
            thumbImage = newsInfo.imgs.split(",")[0];
        } else {
            thumbImage = Configs.shareImageUrl;
        }
        shareBean.shareUrl = newsInfo.shareUrl;
        shareBean.shareImageUrl = thumbImage;
        if (newsInfo != null && !TextUtils.isEmpty(newsInfo.title) && newsInfo.title.contains("-随手拍")) {
            shareBean.shareTitle = newsInfo.title.replace("-随手拍", "");
        } else {
            shareBean.shareTitle = newsInfo.title;
        }
        shareBean.shareContext = newsInfo.synopsis;
        shareBean.newsId = newsInfo.id;
        shareBean.informationId = newsInfo.informationId;
        if ("1".equals(newsInfo.isPraised)) {
            shareBean.setPraised(true);
        }

        shareBean.sourceType = newsInfo.sourceType;
        shareDialog = new ShareDialog(mContext, null, type, shareBean, shareListener, position, mNewListFragement, null, null);
    }

    /**
     * Replaced by a new dialog on each showShare call.
     */
    private ShareDialog shareDialog;


    /**
     * Reacts to ShareDialog results. When isRefresh is true, a delete reloads the list through the
     * fragment, and a like marks the item as liked and raises its count, for example "7" to "8". A
     * non-numeric count is left as it is, while the item is still marked liked, and the list is
     * then redrawn.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareName, Boolean isRefresh, int position) {
            if ("删除".equals(shareName.getShareName()))//删除随手拍
            {
                if (isRefresh) {
                    mNewListFragement.refreshShootList("2", null);
                }
            } else if ("赞".equals(shareName.getShareName()))//点赞
            {
                if (isRefresh) {
                    mListReadilyShootData.get(position).isPraised = "1";
                    try {
                        mListReadilyShootData.get(position).priseCount = Integer.parseInt(mListReadilyShootData.get(position).priseCount) + 1 + "";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    upDataReadilShoot();
                }
            }
        }
    };

    //底部弹窗菜单
    private void initPopupWindowView(boolean isEdit) {
        // Builds a full-screen popup, relabels the collect entry as delete, and shows it or the
        // report entry according to the "isMyShoot" preference. The activity window is dimmed to
        // 0.70 alpha. A touch on the popup's root restores full alpha, dismisses it and clears the
        // field; the listener returns false, so the touch is not consumed.
        View popwindow = mContext.getLayoutInflater().inflate(R.layout.popview_share, null);
        mPopuwindowReport = new PopupWindow(popwindow, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
        llshare_qq = (LinearLayout) popwindow.findViewById(R.id.llshare_qq);
        llshare_qq.setOnClickListener(this);
        llsharecancel = (RelativeLayout) popwindow.findViewById(R.id.llsharecancel);
        llsharecancel.setOnClickListener(this);
        llshare_qqzone = (LinearLayout) popwindow.findViewById(R.id.llshare_qqzone);
        llshare_qqzone.setOnClickListener(this);
        llshare_wxfriend = (LinearLayout) popwindow.findViewById(R.id.llshare_wxfriend);
        llshare_wxfriend.setOnClickListener(this);
        llapp_share_wx_circle = (LinearLayout) popwindow.findViewById(R.id.llapp_share_wx_circle);
        llapp_share_wx_circle.setOnClickListener(this);
        llshare_sina = (LinearLayout) popwindow.findViewById(R.id.llshare_sina);
        llshare_sina.setOnClickListener(this);
        llpopclickzan = (LinearLayout) popwindow.findViewById(R.id.llpopclickzan);
        llpopclickzan.setOnClickListener(this);
        llcollect = (LinearLayout) popwindow.findViewById(R.id.llcollect);
        llcollect.setOnClickListener(this);
        llrepoetnewsdetail = (LinearLayout) popwindow.findViewById(R.id.llrepoetnewsdetail);
        llrepoetnewsdetail.setOnClickListener(this);
        ivpopzan = (ImageView) popwindow.findViewById(R.id.ivpopzan);
        ivcollectpop = (ImageView) popwindow.findViewById(R.id.ivcollectpop);
        tvcollectpop = (TextView) popwindow.findViewById(R.id.tvcollectpop);
        tvcollectpop.setText("删除");
        ivcollectpop.setBackground(mContext.getResources().getDrawable(R.drawable.shoot_delete_btn));
        llrepoetnewsoccupy = (LinearLayout) popwindow.findViewById(R.id.llrepoetnewsoccupy);
        // For the user's own posts the delete entry shows and the report entry is removed; for
        // others the delete entry is hidden. The occupy view is kept invisible in both cases, so
        // it still takes up space.
        if ((boolean) SPreferencesmyy.getData(mContext, "isMyShoot", false)) {
            llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
            llcollect.setVisibility(View.VISIBLE);
            llrepoetnewsdetail.setVisibility(View.GONE);
        } else {
            llcollect.setVisibility(View.GONE);
            llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
        }
        if (isClickZanFlag) {
            ivpopzan.setSelected(true);
        } else {
            ivpopzan.setSelected(false);
        }
        mPopuwindowReport.setOutsideTouchable(true);
        mPopuwindowReport.setFocusable(true);
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.70f;
        mContext.getWindow().setAttributes(params);
        popwindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mPopuwindowReport && mPopuwindowReport.isShowing()) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1.0f;
                    mContext.getWindow().setAttributes(params);
                    mPopuwindowReport.dismiss();
                    mPopuwindowReport = null;
                }
                return false;
            }
        });


    }

    /**
     * Measured once in the constructor; it drives both the single-picture sizes and the grid cell
     * sizes.
     */
    private int screentWidth;

    /**
     * Makes each grid cell a square one third of the screen width minus 10, for example 1080 / 3 -
     * 10 = 350 pixels. It loads the picture only when the no-picture setting is 0, and it sets no
     * placeholder for failures.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackGridView = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(int position, View view, ViewGroup parent,
                           Object holder, Object data) {
            String image = (String) data;
            ViewHolderGridView viewholder = (ViewHolderGridView) holder;
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewholder.ivshootimage.getLayoutParams();
            mLayoutParams.width = screentWidth / 3 - 10;
            mLayoutParams.height = screentWidth / 3 - 10;
            viewholder.ivshootimage.setLayoutParams(mLayoutParams);
            int ii = (new SettingDao(mContext)).queryForId(1).getIsNoPic();
            if (0 == ii) {
                ImageLoader.getInstance().displayImage(image, viewholder.ivshootimage);
            }

        }
    };


    /**
     * Views of the single-picture row, filled by BaseActivity.initComponents and kept as the row's
     * tag for reuse.
     */
    public static class ViewHolderOne {
        LinearLayout llmoreone, llclickzan;
        CircleImageView ivshootuserImg;
        ImageView ivonpicture, ivshootpriseCount;
        TextView tvshootnickname, tvshootcreateTime, tvshootcontent, tvshootpriseCount, tvshootreplyCount, tvshootprisetime, tvshoottitle;
    }

    /**
     * Views of the multi-picture row; the grid replaces the single picture view.
     */
    public static class ViewHoldermore {
        LinearLayout llmoreone, llclickzan;
        CircleImageView ivshootuserImg;
        MyGridView gvshootmoreimage;
        ImageView ivshootpriseCount;
        TextView tvshootnickname, tvshootcreateTime, tvshootcontent, tvshootpriseCount, tvshootreplyCount, tvshootprisetime, tvshoottitle;
    }

    public static class ViewHolderGridView {
        ImageView ivshootimage;
    }

    /**
     * Reports share results as toasts; a WEIXIN_FAVORITE result says "collected successfully"
     * instead of "shared successfully".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * Scratch reference reassigned for each entry added to mListShareData.
     */
    private ShareItemDataClass mShareItemInfo;

    /**
     * Redraws all rows after an item in the list changed in place.
     */
    private void upDataReadilShoot() {
        notifyDataSetChanged();
    }

    /**
     * Handles clicks from both the share popup and the report dialog. The row at indexClick is
     * read before the switch for every click, report rows included, so the list must hold a row at
     * that index. The share thumbnail is the first picture or Configs.shareImageUrl, the title is
     * the app name plus a fixed suffix, and empty content becomes four spaces.
     */
    @Override
    public void onClick(View v) {
        NewListItemDataClass.NewListInfo newsInfo = mListReadilyShootData.get(indexClick);
        String androidPicurl = "";
        if (!BaseTools.isEmpty(newsInfo.imgs)) {
            androidPicurl = newsInfo.imgs.split(",")[0];
        }
        if ("".equals(androidPicurl) || null == androidPicurl) {
            androidPicurl = Configs.shareImageUrl;
        }
        UMImage image = new UMImage(mContext, androidPicurl);
        String share_url = newsInfo.shareUrl;
        String TITLE = Configs.appName + "APP随手拍";
        String SYNOPSIS = newsInfo.content;
        if (BaseTools.isEmpty(SYNOPSIS)) {
            SYNOPSIS = "    ";
        }
        switch (v.getId()) {
            case R.id.llshare_wxfriend:
                // Sharing runs only when the KET_UMENG preference is true; the share settings are
                // initialized right before each share, otherwise a toast asks the user to enable
                // them.
                if ((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
                    XinhualongApplication.getApp().initUmengSetting();
                    doShare(share_url, TITLE, image, SYNOPSIS, SHARE_MEDIA.WEIXIN, umShareListener);
                } else {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llapp_share_wx_circle:
                if ((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
                    XinhualongApplication.getApp().initUmengSetting();
                    doShare(share_url, TITLE, image, SYNOPSIS, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                } else {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llshare_qq:
                if ((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
                    XinhualongApplication.getApp().initUmengSetting();
                    doShare(share_url, TITLE, image, SYNOPSIS, SHARE_MEDIA.QQ, umShareListener);
                } else {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llshare_sina:
                // Only this platform's share is wrapped in a try, so an exception while starting
                // it is printed and the click ends.
                try {
                    if ((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
                        XinhualongApplication.getApp().initUmengSetting();
                        doShare(share_url, TITLE, image, SYNOPSIS, SHARE_MEDIA.SINA, umShareListener);
                    } else {
                        Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llshare_qqzone:
                if ((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
                    XinhualongApplication.getApp().initUmengSetting();
                    doShare(share_url, TITLE, image, SYNOPSIS, SHARE_MEDIA.QZONE, umShareListener);
                } else {
                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llsharecancel:
                clostPopWin();
                break;
            case R.id.llpopclickzan:
                // Sends a like through getData type 1 with an empty user id, source type "1" and
                // praise type "0"; the answer goes to CallBack flag 1, which selects the popup's
                // like icon.
                getData("", 1, "", mListReadilyShootData.get(indexClick).content, mListReadilyShootData.get(indexClick).id, "1", "", "0");
                break;
            case R.id.rladvertisement:
                // Each reason row toggles its code, here "1". When three codes are already chosen,
                // a tap on an unselected row is ignored, while a tap on a selected row still
                // removes its code. For example, with "2", "5" and "7" chosen, tapping this row
                // changes nothing.
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                } else {
                    if (rladvertisement.isSelected()) {
                        rladvertisement.setSelected(false);
                        mListrReportCode.remove("1");
                    } else {
                        rladvertisement.setSelected(true);
                        mListrReportCode.add("1");

                    }
                }
                break;
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    return;
                } else {
                    if (rlobsolete.isSelected()) {
                        rlobsolete.setSelected(false);
                        mListrReportCode.remove("2");
                    } else {
                        rlobsolete.setSelected(true);
                        mListrReportCode.add("2");
                    }
                }
                break;
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    return;
                } else {
                    if (rlrepeat.isSelected()) {
                        rlrepeat.setSelected(false);
                        mListrReportCode.remove("3");
                    } else {
                        rlrepeat.setSelected(true);
                        mListrReportCode.add("3");
                    }
                }
                break;
            case R.id.rlTypos:
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
                    return;
                } else {
                    if (rlTypos.isSelected()) {
                        rlTypos.setSelected(false);
                        mListrReportCode.remove("4");
                    } else {
                        rlTypos.setSelected(true);
                        mListrReportCode.add("4");
                    }
                }
                break;
            case R.id.rlObscene:
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
                    return;
                } else {
                    if (rlObscene.isSelected()) {
                        rlObscene.setSelected(false);
                        mListrReportCode.remove("5");
                    } else {
                        rlObscene.setSelected(true);
                        mListrReportCode.add("5");
                    }
                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    return;
                } else {
                    if (rlTitleexaggeration.isSelected()) {
                        rlTitleexaggeration.setSelected(false);
                        mListrReportCode.remove("6");
                    } else {
                        rlTitleexaggeration.setSelected(true);
                        mListrReportCode.add("6");
                    }
                }
                break;
            case R.id.rlErropointview:
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    return;
                } else {
                    if (rlErropointview.isSelected()) {
                        rlErropointview.setSelected(false);
                        mListrReportCode.remove("7");
                    } else {
                        rlErropointview.setSelected(true);
                        mListrReportCode.add("7");
                    }
                }
                break;
            case R.id.rlopposedfact:
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    return;
                } else {
                    if (rlopposedfact.isSelected()) {
                        rlopposedfact.setSelected(false);
                        mListrReportCode.remove("8");
                    } else {
                        rlopposedfact.setSelected(true);
                        mListrReportCode.add("8");
                    }
                }
                break;
            case R.id.rlContentformaterror:
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    return;
                } else {
                    if (rlContentformaterror.isSelected()) {
                        rlContentformaterror.setSelected(false);
                        mListrReportCode.remove("9");
                    } else {
                        rlContentformaterror.setSelected(true);
                        mListrReportCode.add("9");
                    }
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                } else {
                    if (rlArticlesuspectedplagiarism.isSelected()) {
                        rlArticlesuspectedplagiarism.setSelected(false);
                        mListrReportCode.remove("10");
                    } else {
                        rlArticlesuspectedplagiarism.setSelected(true);
                        mListrReportCode.add("10");
                    }
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    return;
                } else {
                    if (rlArticlequalitydifference.isSelected()) {
                        rlArticlequalitydifference.setSelected(false);
                        mListrReportCode.remove("11");
                    } else {
                        rlArticlequalitydifference.setSelected(true);
                        mListrReportCode.add("11");
                    }
                }
                break;
            case R.id.rlclosedialog:
                // Closes the report dialog without clearing the choices; they are cleared when the
                // report entry is opened again or after a successful report.
                if (null != mDialogReport && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                    return;
                }
                break;
            case R.id.btreportsubmit:
                // At least one reason is required. The codes are joined with a trailing comma in
                // tap order, for example "2" and "5" give "2,5,".
                if (mListrReportCode.size() == 0) {
                    Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String code = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        code = code + mListrReportCode.get(i) + ",";
                    }
                    getReportNews(code);
                }
                break;
            case R.id.llcollect:
                deleteShootInfo(shootinfoId);
                break;
            case R.id.llrepoetnewsdetail:
                // Clears the row highlights and the code list before showing the dialog, because
                // the dialog view is shared by every report.
                setReportSelectFalse();
                mListrReportCode.clear();
                mDialogReport.show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts appId, session id, token and the post id to shootInfoRemove.html; like every request
     * here it stops early with a toast when there is no network.
     */
    private void deleteShootInfo(String data) {
        if (isNetworkAvailable()) {
            return;
        }
        RequestParams requestParams = new RequestParams(Net.URL + "/shootInfoRemove.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
        requestParams.addBodyParameter("id", data);
        RequestParams params = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(params, new CallBackDeleteShootInfo());
    }

    /**
     * On code "0" it shows a success toast, reloads the list through the fragment and closes the
     * popup, restoring full window alpha. Any other code is ignored without a message, and a
     * request error shows Configs.INTENT_ERROR.
     */
    private class CallBackDeleteShootInfo extends MainCallBack {

        @Override
        public void onMySuccess(String result) {
            DeleteShootInfoDataClass deleteShootInfoDataClass = new DeleteShootInfoDataClass();
            deleteShootInfoDataClass.getDataClassFromStr(result);
            if (!TextUtils.isEmpty(deleteShootInfoDataClass.code) && deleteShootInfoDataClass.code.equals("0")) {
                Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_LONG).show();
                //popuwindow 删除后dismiss，刷新数据
                mNewListFragement.refreshShootList("2", null);
                if (null != mPopuwindowReport && mPopuwindowReport.isShowing()) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1.0f;
                    mContext.getWindow().setAttributes(params);
                    mPopuwindowReport.dismiss();
                    mPopuwindowReport = null;
                }

            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    /**
     * Shares a web link as a UMWeb with title, thumbnail and description, on the given platform,
     * reporting to the given listener.
     */
    private void doShare(String shareUrl, String title, UMImage image, String SYNOPSIS, SHARE_MEDIA share_media, UMShareListener listener) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(SYNOPSIS);//描述
        new ShareAction(mContext).setPlatform(share_media).setCallback(listener).withMedia(web).share();
    }

    /**
     * Unselects all eleven reason rows; the close row is not touched. The caller clears
     * mListrReportCode itself so that codes and highlights stay in step.
     */
    private void setReportSelectFalse() {

        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * Restores full window alpha before dismissing and nulls the field, so a later call does
     * nothing.
     */
    public void clostPopWin() {
        if (null != mPopuwindowReport && mPopuwindowReport.isShowing()) {
            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.alpha = 1.0f;
            mContext.getWindow().setAttributes(params);
            mPopuwindowReport.dismiss();
            mPopuwindowReport = null;
        }
    }


    /**
     * Reports the row at indexClick with type "1" and empty content; the codes string arrives
     * already comma-joined, and the answer is handled by CallBack flag 3.
     */
    private void getReportNews(String code) {
        if (isNetworkAvailable()) {
            return;
        }
        RequestParams requestParams = new RequestParams(Net.URL + "/commentReport.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("content", "");
        requestParams.addBodyParameter("sourceId", mListReadilyShootData.get(indexClick).id);
        requestParams.addBodyParameter("sourceType", mListReadilyShootData.get(indexClick).sourceType);
        requestParams.addBodyParameter("reportCodes", code);
        RequestParams params = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(params, new CallBack(3, null, null));
    }

    /**
     * Type 1 posts a like to doPraise.html, sending pKey as userId; type 2 posts to collect.html
     * with typecollect as the type and code as columnsId. Any other Type sends nothing. The flag
     * given to CallBack matches Type.
     */
    private void getData(String userId, int Type, String pKey, String replyContent, String commentId, String sourceType, String code, String type) {
        if (isNetworkAvailable()) {
            return;
        }
        if (Type == 1) {
            RequestParams requestParams = new RequestParams(Net.URL + "/doPraise.html");
            requestParams.addBodyParameter("appId", Configs.appId);
            requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
            requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
            requestParams.addBodyParameter("userId", pKey);
            requestParams.addBodyParameter("v", "1");
            requestParams.addBodyParameter("title", replyContent);
            requestParams.addBodyParameter("type", type);
            requestParams.addBodyParameter("sourceId", commentId);
            requestParams.addBodyParameter("sourceType", sourceType);
            RequestParams params = HttpsUtils.setXtuilsHttps(requestParams);
            x.http().post(params, new CallBack(1, null, null));
        } else if (Type == 2) {
            RequestParams requestParams = new RequestParams(Net.URL + "collect.html");
            requestParams.addBodyParameter("appId", Configs.appId);
            requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
            requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
            requestParams.addBodyParameter("type", typecollect);
            requestParams.addBodyParameter("columnsId", code);
            requestParams.addBodyParameter("title", replyContent);
            requestParams.addBodyParameter("sourceId", commentId);
            requestParams.addBodyParameter("sourceType", sourceType);
            RequestParams params = HttpsUtils.setXtuilsHttps(requestParams);
            x.http().post(params, new CallBack(2, null, null));
        }
    }

    /**
     * One callback class for several requests: flag selects how onMySuccess parses the answer.
     * Flag 1 is the popup like, 2 is collect, 3 is report and 4 is a row like. Only flag 4 uses
     * the stored row views.
     */
    private class CallBack extends MainCallBack {
        private int flag;
        private ImageView imageView;
        private TextView textView;

        public CallBack(int flag, ImageView imageView, TextView textView) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
        }

        @Override
        public void onMySuccess(String result) {
            if (flag == 1) {
                DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
                doPraiseDataClass.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
                    // A non-empty point value in the answer shows the points dialog instead of a
                    // plain success toast.
                    if (null != doPraiseDataClass.data && !TextUtils.isEmpty(doPraiseDataClass.data.point)) {
                        UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, "点赞成功", doPraiseDataClass.data.point);
                    } else {
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    }
                    if (null != ivpopzan) {
                        ivpopzan.setSelected(true);
                    }

                } else {
                    if (!TextUtils.isEmpty(doPraiseDataClass.msg)) {
                        Toast.makeText(mContext, doPraiseDataClass.msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "获取数据异常", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (flag == 2) {
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    // When data is true, the selection follows typecollect: "0" turns into "1"
                    // with a cancel message, and anything else turns into "0" with a success
                    // message. A false data value or a failed code always leaves typecollect at
                    // "1".
                    if (collectedDataClass.data) {//收藏
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
                            ivcollectpop.setSelected(false);
                            typecollect = "1";
                            Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                        } else {
                            ivcollectpop.setSelected(true);
                            typecollect = "0";
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                        }
                    } else {//取消
                        ivcollectpop.setSelected(false);
                        Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                        typecollect = "1";
                    }

                } else {
                    typecollect = "1";
                    Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                    ivcollectpop.setSelected(false);
                    if (!TextUtils.isEmpty(collectedDataClass.msg)) {
                        Toast.makeText(mContext, collectedDataClass.msg, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (flag == 3) {
                CollectedDataClassData collectedDataClassData = new CollectedDataClassData();
                collectedDataClassData.getDataClassFromStr(result);
                // After a successful report the codes and highlights are cleared and the dialog
                // closed, so the next report starts empty.
                if (!TextUtils.isEmpty(collectedDataClassData.code) && collectedDataClassData.code.equals("0")) {
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (null != mDialogReport && mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                } else {
                    if (!TextUtils.isEmpty(collectedDataClassData.msg)) {
                        Toast.makeText(mContext, collectedDataClassData.msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "举报失败", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (flag == 4) {
                DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
                doPraiseDataClass.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
                    if (null != doPraiseDataClass.data && !TextUtils.isEmpty(doPraiseDataClass.data.point)) {
                        UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, "点赞成功", doPraiseDataClass.data.point);
                    } else {
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    }
                    // The new count is the row's displayed text plus one, not the item's own
                    // field; for example "12" becomes "13". Text that is empty or non-numeric
                    // leaves the count unchanged, while the item is still marked liked before the
                    // redraw.
                    mListReadilyShootData.get(clickZanIndex).setIsPraised("1");
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        try {
                            int count = Integer.parseInt(textView.getText().toString()) + 1;
                            mListReadilyShootData.get(clickZanIndex).setPriseCount(count + "");
                        } catch (Exception e) {
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    if (TextUtils.isEmpty(doPraiseDataClass.msg)) {
                        Toast.makeText(mContext, "点赞失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, doPraiseDataClass.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
        }

        /**
         * Reopens the like gate closed by getDataClickZan, so a failed request does not block
         * later likes.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
            Configs.isEnable = true;
        }

        /**
         * Also reopens the gate, which lets the next like start after any outcome of this request.
         */
        @Override
        public void onFinished() {
            Configs.isEnable = true;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    /**
     * Returns true when there is no network, after showing a toast; callers return early on true.
     */
    private boolean isNetworkAvailable() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Configs.isEnable acts as a shared gate: it is closed before the post and reopened by
     * CallBack's onError or onFinished, so taps made while a like is in flight are ignored. The
     * row's icon and count views travel with CallBack flag 4.
     */
    private void getDataClickZan(String userId, String replyContent, String commentId, String sourceType, ImageView ivshootpriseCount, TextView tvshootpriseCount, String type) {
        if (isNetworkAvailable()) {
            return;
        }
        if (!Configs.isEnable) {
            return;
        }
        Configs.isEnable = false;
        RequestParams requestParams = new RequestParams(Net.URL + "/doPraise.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
        requestParams.addBodyParameter("v", "1");
        requestParams.addBodyParameter("userId", userId);
        requestParams.addBodyParameter("title", replyContent);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("sourceId", commentId);
        requestParams.addBodyParameter("sourceType", sourceType);
        RequestParams params = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(params, new CallBack(4, ivshootpriseCount, tvshootpriseCount));
    }

    private void getSessionIdAndToken() {
    }
}
