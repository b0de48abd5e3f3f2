/*
 * Shows a bottom-anchored dialog with a grid of five fixed share entries, followed by extra
 * actions chosen by the shareItem strings: picture mode, night mode, font size, report, collect,
 * delete and praise. Tapping a share entry goes through a Umeng ShareAction, and a successful
 * share dismisses the dialog, posts a share log and reports the result to the page's JavaScript
 * through shareCallBackToH5. Praise, collect, report and delete send xUtils POST requests. The
 * CallBack flag picks the response handler, which updates the grid icons and
 * ShareDialogBean.isCollected and then notifies the listener, isCollectedInterface and
 * commonWebView. Reporting uses a second DialogView in which up to three reason rows are toggled
 * and joined into a reportCodes string. The dialog shows itself from its constructor, so callers
 * never call show().
 */
package com.seltatro.fengdu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.CollectedDataClass;
import com.seltatro.fengdu.dataclass.CollectedDataClassData;
import com.seltatro.fengdu.dataclass.DeleteShootInfoDataClass;
import com.seltatro.fengdu.dataclass.DoPraiseDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.ShareLogDataClass;
import com.seltatro.fengdu.fragement.HomePagerReadilyShootFragement;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.IsCollectedInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.DialogView;
import com.seltatro.fengdu.webview.view.CommonWebView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the dialog and as the click listener for the cancel area, the outer panel and every row
 * and button of the report view, all dispatched by view id in onClick.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the comma-joined codes of the most recent report submission, saved just before
     * getReportNews runs.
     */
    private String reportCodeTemp = "";
    /**
     * Called with isCollected false on every grid tap, before the action runs, using the adapter
     * position. Called again with true after a successful praise or collect, using backPosition
     * instead.
     */
    public interface MyDialogListener{
        public void onClick(ShareItemDataClass shareDataClass,Boolean isCollected,int position);
    }
    /**
     * Kept as an Activity rather than a plain Context because the code needs getWindowManager,
     * getLayoutInflater and runOnUiThread.
     */
    private Activity mContext;
    private String[] shareItem;
    private View view,mReportView;
    private GridView gvshareview;
    private RelativeLayout llshareview,rlsharecancel,
            rlArticlequalitydifference,rlArticlesuspectedplagiarism,rlContentformaterror,
            rlopposedfact,rlErropointview,rlTitleexaggeration,rlObscene,
            rlTypos,rlrepeat,rlobsolete,rladvertisement,rlclosedialog;
    private LinearLayout lldaynighmode;
    private ArrayList<ShareItemDataClass> mListShareData;
    /**
     * Report reason codes in the order they were selected; onClick keeps at most three, and a code
     * is only present while its row is selected.
     */
    private ArrayList<String> mListrReportCode;
    private ShareItemDataClass mShareData;
    private MyDialogListener listener;
    private ShareDialogBean shareDialogBean;
    private WebView webView;
    private CommonWebView commonWebView;
    private Button btreportsubmit;
    private CommonAdapter mCommonAdapter;
    /**
     * Position supplied by the caller and echoed back to the listener after a successful praise or
     * collect; it is not an index into this dialog's grid.
     */
    private int backPosition = 0;
    private IsCollectedInterface isCollectedInterface;
    private BaseTools.GetSessionRequestNetInterFace mInterface;
    private DialogView mDialogReport;
    private  NewListFragement mNewListFragement;
    /**
     * Holds the value and type sent to the page by callBackJs after a collect; both keep their
     * values from one response to the next.
     */
    private String valuecollect;
    private String typecollect;
    /**
     * Holds the value and type sent to the page by callBackJs after a praise; typepraise becomes
     * "1" on success and "9" when the server answers that the item is already praised.
     */
    private String valuepraise;
    private String typepraise;
    /**
     * Numeric platform string set when a share entry is tapped, then read later by shareLog and by
     * the JavaScript callback.
     */
    private String platform;

    /**
     * Building the dialog also shows it, because setDialogView ends with super.show().
     */
    public ShareDialog(Activity context,WebView webView,String []shareItem,ShareDialogBean shareDialogBean
                       ,MyDialogListener listener,int backPosition,NewListFragement mNewListFragement,
                       CommonWebView commonWebView,IsCollectedInterface isCollectedInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mContext = context;
        this.isCollectedInterface = isCollectedInterface;
        this.webView = webView;
        this.commonWebView =commonWebView;
        this.shareItem = shareItem;
        this.shareDialogBean = shareDialogBean;
        this.listener = listener;
        this.backPosition =backPosition;
        this.mNewListFragement = mNewListFragement;
        // Must run after the fields above are assigned, since initData reads shareItem and
        // shareDialogBean.isCollected and isPraised while it builds the grid.
        setDialogView();

        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                getSessionIdAndToken();
                getReportNews(reportCodeTemp);
            }
        };
    }

    private void setDialogView(){
        // Inflated with a null root, so the layout size comes from the LayoutParams passed to
        // setContentView below: full width, wrap-content height.
        view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        initView();
        initData();
        getSessionIdAndToken();
        //得到加载view
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //得到当前dialog的window对象
        Window window = super.getWindow();
        //设置窗体的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //得到窗体的属性对象
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置窗体固定大小
        wl.x=0; //设置window坐标
        // Offsets the window vertically by the full display height; width matches the parent and
        // height wraps the content.
        wl.y= mContext.getWindowManager().getDefaultDisplay().getHeight();
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window; without this call the position and size
        // changes would not take effect.
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
        super.show();//显示
    }

    private void initView() {
        try {
            // Settings are read from row id 1. isNightStyle 0 gives a transparent overlay, and any
            // other value gives a black overlay with alpha 0x99. If the query throws, the overlay
            // keeps its layout default.
            if(new SettingDao(getContext()).queryForId(1).isNightStyle==0) {
                // This local variable shadows the field and points to the overlay inside the share
                // panel; the field is assigned further down from the report view.
                LinearLayout lldaynighmode = view.findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }else{
                LinearLayout lldaynighmode = view.findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gvshareview = view.findViewById(R.id.gvshareview);
        llshareview = view.findViewById(R.id.llshareview);
        rlsharecancel = view.findViewById(R.id.rlsharecancel);
        mListrReportCode = new ArrayList<String>();
        //举报
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        rlsharecancel.setOnClickListener(this);
        llshareview.setOnClickListener(this);
        rladvertisement=mReportView.findViewById(R.id.rladvertisement);
        // The field now refers to the report view's overlay, which gets the same day or night
        // background as the share panel.
        lldaynighmode=mReportView.findViewById(R.id.lldaynighmode);
        try {
            if(new SettingDao(mContext).queryForId(1).isNightStyle==0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }else{
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each reason row below is wired to this dialog's onClick, where its id maps to one report
        // code string.
        rladvertisement.setOnClickListener(this);
        rlobsolete=mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat=mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos=mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene=mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration=mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview=mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact=mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror=mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism=mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference=mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog=mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit=mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
    }

    /**
     * Entries 0 to 4 are always the five share targets in this order. Optional entries follow in
     * the order of shareItem. Unknown strings are skipped, and a repeated string adds a repeated
     * entry.
     */
    private void initData() {
        mListShareData = new ArrayList<ShareItemDataClass>();
        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ好友");
        mShareData.setSharePicture(R.drawable.share_qq);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ空间");
        mShareData.setSharePicture(R.drawable.share_zone);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("微信好友");
        mShareData.setSharePicture(R.drawable.share_weixin);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("朋友圈");
        mShareData.setSharePicture(R.drawable.share_pengyouquan);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("新浪微博");
        mShareData.setSharePicture(R.drawable.share_weibo);
        mListShareData.add(mShareData);

        // A null or empty shareItem leaves only the five share entries in the grid.
        if(shareItem!=null&&shareItem.length>0){
            for(int i=0;i<shareItem.length;i++){
                // The icon set here is replaced during binding by one that reflects the stored
                // isNoPic setting.
                if("无图模式".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("无图模式");
                    mShareData.setSharePicture(R.drawable.photo);
                    mListShareData.add(mShareData);
                }else if("夜间模式".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("夜间模式");
                    mShareData.setSharePicture(R.drawable.light);
                    mListShareData.add(mShareData);
                }else if("字体设置".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("字体设置");
                    mShareData.setSharePicture(R.drawable.size_setting);
                    mListShareData.add(mShareData);
                }else if("举报".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("举报");
                    mShareData.setSharePicture(R.drawable.share_jubao);
                    mListShareData.add(mShareData);
                }else if("收藏".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("收藏");
                    // The starting icon follows the caller's collected state, and the collect
                    // response later swaps it as that state flips.
                    if(shareDialogBean.isCollected){
                        mShareData.setSharePicture(R.drawable.share_soucang_yes);
                    }else{
                        mShareData.setSharePicture(R.drawable.share_soucang_no);
                    }
                    mListShareData.add(mShareData);
                }else if("删除".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("删除");
                    mShareData.setSharePicture(R.drawable.shoot_delete_btn);
                    mListShareData.add(mShareData);
                }else if("赞".equals(shareItem[i])){
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("赞");
                    // The praise icon starts from isPraised; only a successful praise response
                    // changes it afterwards.
                    if(shareDialogBean.isPraised){
                        mShareData.setSharePicture(R.drawable.icon_new_zan_press);
                    }else{
                        mShareData.setSharePicture(R.drawable.icon_new_zan_bg);
                    }
                    mListShareData.add(mShareData);
                }
            }
        }
        // The adapter inflates R.layout.item_share for each entry and hands each row to
        // mHandleCallBack to fill.
        mCommonAdapter = new CommonAdapter(mContext, mListShareData, R.layout.item_share, ViewHolder.class, mHandleCallBack);
        gvshareview.setAdapter(mCommonAdapter);
    }

    /**
     * Holder type given to CommonAdapter; handle casts the holder it receives back to this class
     * and reads its three views.
     */
    public static class ViewHolder
    {
        LinearLayout llshare_item;
        ImageView ivshare_picture;
        TextView tvshare_name;
    }

    /**
     * Binds one grid row and attaches its click action; position is the entry's index in
     * mListShareData.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View view, ViewGroup parent, Object viewHolder, Object data) {

            ViewHolder mHolder = (ViewHolder) viewHolder;
            final ShareItemDataClass info = (ShareItemDataClass) data;
            // The entry drawable goes in as the background. For the picture-mode and night-mode
            // entries, the foreground image set below is drawn over it.
            mHolder.ivshare_picture.setBackgroundResource(info.getSharePicture());
            mHolder.tvshare_name.setText(info.getShareName());
            try {
                SettingClass sc= new SettingDao(mContext).queryForId(1);
                // The label shown can differ from the stored name, for example "有图模式" shown for an
                // entry named "无图模式". The click branch below therefore accepts both names.
                if (!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("有图模式")  ||  !TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("无图模式")) {
                    if (sc.getIsNoPic() == 1) {
                        mHolder.tvshare_name.setText("无图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                    } else {
                        mHolder.tvshare_name.setText("有图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                    }
                }
                if (!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("夜间模式")  ||  !TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("日间模式")) {
                    if (sc.getIsNightStyle() == 1) {
                        mHolder.tvshare_name.setText("夜间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.night);
                    } else {
                        mHolder.tvshare_name.setText("日间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.light);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHolder.llshare_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is told of every tap before any action runs, so it sees taps
                    // even on entries whose request is later skipped.
                    if(ShareDialog.this.listener!=null){
                        ShareDialog.this.listener.onClick(info,false,position);
                    }

                    String shareTitle = shareDialogBean.shareTitle;      //文章标题
                    String shareContext = shareDialogBean.shareContext;  //文章内容
                    // An empty or null description is replaced with four spaces before it is
                    // handed to doShare.
                    if(shareContext == null || "".equals(shareContext)){
                        shareContext = "    ";
                    }
                    String shareImageUrl = shareDialogBean.shareImgUrl;
                    // Falls back to the second image field when shareImgUrl is empty.
                    if(TextUtils.isEmpty(shareImageUrl)){
                        shareImageUrl = shareDialogBean.shareImageUrl;
                    }

                    UMImage image = new UMImage(mContext, shareImageUrl);
                    String url = shareDialogBean.shareUrl;
                    if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("QQ好友")){
                        // Assigned before sharing because shareLog and the JavaScript callback
                        // read platform after the share finishes.
                        platform="3";
                        // Sharing runs only when the Configs.KET_UMENG preference is true, and the
                        // Umeng setup is re-initialised right before each share; otherwise a toast
                        // is shown.
                        if(((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false))){
                            XinhualongApplication.getApp().initUmengSetting();
                            doShare(getShareUrl(SHARE_MEDIA.QQ), shareTitle, image, shareContext, SHARE_MEDIA.QQ, umShareListener);
                        }else{
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("QQ空间")){
                        platform="2";
                        if(((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false))){
                            XinhualongApplication.getApp().initUmengSetting();
                            doShare(getShareUrl(SHARE_MEDIA.QZONE), shareTitle, image, shareContext, SHARE_MEDIA.QZONE, umShareListener);
                        }else{
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("微信好友")){
                        platform="1";
                        if(((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false))){
                            XinhualongApplication.getApp().initUmengSetting();
                            doShare(getShareUrl(SHARE_MEDIA.WEIXIN), shareTitle, image, shareContext, SHARE_MEDIA.WEIXIN, umShareListener);
                        }else{
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("朋友圈")){
                        platform="0";
                        if(((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false))){
                            XinhualongApplication.getApp().initUmengSetting();
                            doShare(getShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE), shareTitle, image, shareContext, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                        }else{
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("新浪微博")){
                        platform="4";
                        if(((boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false))){
                            XinhualongApplication.getApp().initUmengSetting();   //初始化U盟分享
                            doShare(getShareUrl(SHARE_MEDIA.SINA), shareTitle, image, shareContext, SHARE_MEDIA.SINA, umShareListener);
                        }else{
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("赞")){
                        // The grid position is passed through so the praise response can change
                        // the icon of this same entry.
                        doPraise(position);
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("举报")){
                        mDialogReport.show();
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("收藏")){
                        collect(position);
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("删除")){
                        // Deletion uses newsId as the id of the item to remove.
                        deleteShootInfo(shareDialogBean.newsId);
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("字体设置")){
                        // Font size can only be changed on the WebView; a dialog built with only a
                        // commonWebView shows a toast here instead.
                        if(webView!=null){
                            Configs.showFontSizeAlert(mContext, webView);
                        }else{
                            BaseTools.getInstance().showToast(mContext, "当前页非新闻页,不支持改变字体大小");
                        }
                    }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("有图模式")  ||  !TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("无图模式")){
                        // Flips isNoPic between 0 and 1 in settings row 1. The label and image of
                        // this row are updated in place, without notifying the adapter.
                        try {
                            SettingClass sc= new SettingDao(mContext).queryForId(1);
                            if(sc.getIsNoPic()==1){
                                mHolder.tvshare_name.setText("有图模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                                sc.setIsNoPic(0);
                                new SettingDao(mContext).update(sc);
                            }else{
                                mHolder.tvshare_name.setText("无图模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                                sc.setIsNoPic(1);
                                new SettingDao(mContext).update(sc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("夜间模式")  ||  !TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("日间模式")) {
                        try {
                            SettingClass sc= new SettingDao(mContext).queryForId(1);
                            if(sc.getIsNightStyle()==1){
                                // The id is set to 1 so the update writes back to the same
                                // settings row that was read.
                                sc.setId(1);
                                sc.setIsNightStyle(0);
                                new SettingDao(mContext).update(sc);
                                mHolder.tvshare_name.setText("日间模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.light);
                                // Looked up on this dialog's content, so only the share panel's
                                // overlay changes here; the report view's overlay keeps the
                                // background it got in initView.
                                LinearLayout lldaynighmode = ((LinearLayout) findViewById(R.id.lldaynighmode));
                                lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                            }else{
                                sc.setId(1);
                                sc.setIsNightStyle(1);
                                new SettingDao(mContext).update(sc);
                                mHolder.tvshare_name.setText("夜间模式");
                                mHolder.ivshare_picture.setImageResource(R.drawable.night);
                                LinearLayout lldaynighmode = ((LinearLayout) findViewById(R.id.lldaynighmode));
                                lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                            }
                            // Lets the host screen refresh its own day or night appearance after
                            // the stored setting changes.
                            if (ShareDialog.this.isCollectedInterface!=null){
                                ShareDialog.this.isCollectedInterface.settinglldaynighmode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // Each reason row maps to a fixed code string: advertisement "1", obsolete "2", repeat
        // "3", typos "4", obscene "5", title exaggeration "6", error point of view "7", opposed
        // fact "8", format error "9", plagiarism "10", quality "11".
        switch (v.getId()) {
            case R.id.rlArticlequalitydifference:
                // At most three reasons can be selected. With three already selected, tapping a
                // fourth, unselected row returns with nothing changed, while tapping a selected
                // row still deselects it.
                if(mListrReportCode.size()==3&&!rlArticlequalitydifference.isSelected()){
                    return;
                }

                if(rlArticlequalitydifference.isSelected()){
                    rlArticlequalitydifference.setSelected(false);
                    // remove(Object) drops the entry that equals "11"; the list never holds
                    // duplicates, because a code is only added while its row is unselected.
                    mListrReportCode.remove("11");
                }else{
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if(mListrReportCode.size()==3&&!rlArticlesuspectedplagiarism.isSelected()){
                    return;
                }
                if(rlArticlesuspectedplagiarism.isSelected()){
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                }else{
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlContentformaterror:
                if(mListrReportCode.size()==3&&!rlContentformaterror.isSelected()){
                    return;
                }
                if(rlContentformaterror.isSelected()){
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                }else{
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlErropointview:
                if(mListrReportCode.size()==3&&!rlErropointview.isSelected()){
                    return;
                }
                if(rlErropointview.isSelected()){
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                }else{
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.rlObscene:
                if(mListrReportCode.size()==3&&!rlObscene.isSelected()){
                    return;
                }
                if(rlObscene.isSelected()){
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                }else{
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            case R.id.rlTitleexaggeration:
                if(mListrReportCode.size()==3&&!rlTitleexaggeration.isSelected()){
                    return;
                }
                if(rlTitleexaggeration.isSelected()){
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                }else{
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlTypos:
                if(mListrReportCode.size()==3&&!rlTypos.isSelected()){
                    return;
                }
                if(rlTypos.isSelected()){
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                }else{
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlrepeat:
                if(mListrReportCode.size()==3&&!rlrepeat.isSelected()){
                    return;
                }
                if(rlrepeat.isSelected()){
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                }else{
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rlobsolete:
                if(mListrReportCode.size()==3&&!rlobsolete.isSelected()){
                    return;
                }
                if(rlobsolete.isSelected()){
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                }else{
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.rladvertisement:
                if(mListrReportCode.size()==3&&!rladvertisement.isSelected()){
                    return;
                }
                if(rladvertisement.isSelected()){
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                }else{
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.btreportsubmit:
                // Submitting with nothing selected only shows a toast; no request is sent.
                if(mListrReportCode.size()==0){
                    Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                }else{
                    // Each code is followed by a comma, so selecting "1" and then "5" sends
                    // "1,5,", trailing comma included.
                    String reportCode="";
                    for (int i=0;i<mListrReportCode.size();i++){
                        reportCode+=mListrReportCode.get(i)+",";
                    }
                    reportCodeTemp = reportCode;
                    getReportNews(reportCode);
                }
                break;
            // Tapping the outer panel or the cancel row closes the share dialog; the report dialog
            // is closed separately.
            case R.id.llshareview:
                this.dismiss();
                break;
            case R.id.rlsharecancel:
                this.dismiss();
                break;
            case R.id.rlclosedialog:
                // Closing the report dialog keeps the current selections and mListrReportCode, so
                // reopening it shows the same choices.
                if(mDialogReport!=null&&mDialogReport.isShowing()){
                    mDialogReport.dismiss();
                }
                break;
            case R.id.rlopposedfact:
                if(mListrReportCode.size()==3&&!rlopposedfact.isSelected()){
                    return;
                }
                if(rlopposedfact.isSelected()){
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                }else{
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
        }
    }

    /**
     * 举报
     */
    private void getReportNews(String reportCode) {

        // isNetworkAvailable returns true when there is no network (after showing a toast), so the
        // request is skipped.
        if (isNetworkAvailable()) { return;}
        // The report is sent with empty content and type "0" for the item in
        // shareDialogBean.newsId, and the selected codes go in reportCodes.
        RequestParams params = new RequestParams(Net.URL+"/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType",shareDialogBean.sourceType);
        params.addBodyParameter("reportCodes", reportCode);
        RequestParams mRequestParams = HttpsUtils.setXtuilsHttps(params);
        // Flag 3 routes the response to the report branch; position -1 because no grid entry
        // changes.
        x.http().post(mRequestParams, new ShareDialog.CallBack(3, -1));
    }

    /**
     * 是否有网----
     *
     * @return
     */
    private boolean isNetworkAvailable() {

        /** check the network */
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            // The return value is inverted from what the name suggests: true means offline, and
            // every caller returns early when it gets true.
            Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private void getSessionIdAndToken() {
    }

    /**
     * 点赞
     */
    private void doPraise(int position) {

        // Unlike collect and report, praise sends informationId as the sourceId, along with the
        // user id and title.
        if (isNetworkAvailable()) { return;}
        RequestParams params = new RequestParams(Net.URL+"/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("v", "1");
        params.addBodyParameter("userId", shareDialogBean.userId);
        params.addBodyParameter("title", shareDialogBean.shareTitle);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", shareDialogBean.informationId);
        params.addBodyParameter("sourceType",shareDialogBean.sourceType);
        RequestParams mRequestParams = HttpsUtils.setXtuilsHttps(params);
        // Flag 1 selects the praise branch of CallBack, and position lets it change this entry's
        // icon.
        x.http().post(mRequestParams, new ShareDialog.CallBack(1, position));
    }

    /**
     * 收藏操作
     */
    private void collect(int position) {

        // The request type follows the current state: "0" when the item is collected and "1" when
        // it is not. The response then flips isCollected.
        if (isNetworkAvailable()) { return; }
        RequestParams params = new RequestParams(Net.URL+"collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        if(shareDialogBean.isCollected){
            params.addBodyParameter("type", "0");
        }else{
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("title", shareDialogBean.shareTitle);
        params.addBodyParameter("sourceId", shareDialogBean.newsId);
        params.addBodyParameter("sourceType",shareDialogBean.sourceType);
        RequestParams mRequestParams = HttpsUtils.setXtuilsHttps(params);
        // Flag 2 selects the collect branch, and position identifies the grid entry whose icon is
        // swapped.
        x.http().post(mRequestParams, new ShareDialog.CallBack(2, position));
    }

    /**
     * 删除发现的随手拍
     */
    private void deleteShootInfo(String newsId) {

        // Sends only the session credentials and the newsId; the result is handled by
        // CallBackDeleteShootInfo, not by the flag-based CallBack.
        if (isNetworkAvailable()) { return; }
        RequestParams params = new RequestParams(Net.URL+"/shootInfoRemove.html");

        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("id", newsId);
        RequestParams mRequestParams = HttpsUtils.setXtuilsHttps(params);
        x.http().post(mRequestParams, new ShareDialog.CallBackDeleteShootInfo());
    }

    /**
     * One class serves four requests, chosen by flag: 1 praise, 2 collect, 3 report, 4 share log.
     * position is the mListShareData index to update, or -1 when none is touched.
     */
    private class CallBack extends MainCallBack {
        private int flag;
        private int position;

        public CallBack(int flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onMySuccess(String result) {

            if (flag == 1) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                // The response JSON is parsed into dpdc; code "0" means the praise was accepted.
                dpdc.getDataClassFromStr(result);

                //点赞成功
                if(!TextUtils.isEmpty(dpdc.code)&&dpdc.code.equals("0")){
                    // When the server returns points, the integral dialog replaces the plain
                    // toast.
                    if(dpdc.data!=null&&!TextUtils.isEmpty(dpdc.data.point)){
                        UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, "点赞成功",dpdc.data.point);
                    }else{
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    }
                    // position must still be a valid index in mListShareData, which is only filled
                    // once in initData.
                    mListShareData.get(position).setSharePicture(R.drawable.icon_new_zan_press);
                    mCommonAdapter.notifyDataSetChanged();
                    // Success records value "1" and type "1" for the JavaScript callback below.
                    valuepraise = "1";
                    typepraise = "1";      //已点赞状态
                    if (listener != null){
                        ShareItemDataClass info = new ShareItemDataClass();
                        info.setShareName("赞");
                        // The host hears about the success as a "赞" entry with isCollected true.
                        // isCollectedInterface is notified with true only when a listener is also
                        // set.
                        listener.onClick(info,true,backPosition);
                        if(isCollectedInterface!=null){
                            isCollectedInterface.callBackIsCollected(true);
                        }
                    }
                }else{
                    // Only the reply text "已点赞" sets type "9". Any other failure keeps the
                    // previous typepraise, which is still null before the first success.
                    if(!TextUtils.isEmpty(dpdc.msg)&&dpdc.msg.equals("已点赞")){
                        typepraise = "9";     //已点赞状态
                    }
                    valuepraise = "0";
                    if(!TextUtils.isEmpty(dpdc.msg)){
                        Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
                    }
                }
                // typepraise + "" turns a null type into the text "null", which is what the page
                // receives when no type was ever set.
                if(commonWebView!=null){
                    commonWebView.callBackJs(3, valuepraise, typepraise + "");
                }
            } else if (flag == 2) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if(!TextUtils.isEmpty(cdc.code)&&cdc.code.equals("0")){
                    // A true data field means the server toggled the state; false is treated as
                    // already collected, giving value "0" and type "0".
                    if(cdc.data){
                        valuecollect = "1";
                        // The local flag flips only after the server confirms, so the next collect
                        // request sends the opposite type.
                        shareDialogBean.isCollected = !shareDialogBean.isCollected;
                        if(shareDialogBean.isCollected){
                            mListShareData.get(position).setSharePicture(R.drawable.share_soucang_yes);
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            if(isCollectedInterface!=null){
                                isCollectedInterface.callBackIsCollected(true);
                            }
                            // typecollect is set to "1" only on this path; after an uncollect it
                            // keeps whatever value it had before.
                            typecollect = "1";
                        }else{
                            mListShareData.get(position).setSharePicture(R.drawable.share_soucang_no);
                            Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                            if(isCollectedInterface!=null){
                                isCollectedInterface.callBackIsCollected(false);
                            }
                        }
                        // Refreshes the grid so the swapped collect icon appears.
                        mCommonAdapter.notifyDataSetChanged();
                        if (listener != null){
                            ShareItemDataClass info = new ShareItemDataClass();
                            info.setShareName("收藏");
                            listener.onClick(info,true,backPosition);
                        }
                    }else{
                        valuecollect = "0";
                        Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
                        if(isCollectedInterface!=null){
                            isCollectedInterface.callBackIsCollected(true);
                        }
                        typecollect = "0";
                    }
                }else{
                    // A code equal to Configs.WANT_LOGIN_CODE closes this dialog and opens
                    // LoginActivity instead of showing the message.
                    if((Configs.WANT_LOGIN_CODE+"").equals(cdc.code)){
                        ShareDialog.this.dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        BaseTools.getInstance().showToast(mContext, cdc.msg);
                        // The message text decides the state passed on: "已收藏" reports collected,
                        // and any other message reports not collected.
                        if("已收藏".equals(cdc.msg)){
                            if(isCollectedInterface!=null){
                                isCollectedInterface.callBackIsCollected(true);
                            }
                        }else{
                            if(isCollectedInterface!=null){
                                isCollectedInterface.callBackIsCollected(false);
                            }
                        }
                    }
                }
                // Runs on every collect response, including failures, so the page may receive
                // values left over from an earlier response.
                if(commonWebView!=null){
                    commonWebView.callBackJs(4, valuecollect, typecollect);
                }
            } else if (flag == 3){
                CollectedDataClassData spdc = new CollectedDataClassData();
                spdc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(spdc.code) && spdc.code.equals("0")) {
                    // The code list and the row selections are cleared together, so the next
                    // report starts empty.
                    mListrReportCode.clear();
                    //举报成功
                    setReportSelectFalse();
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                    // Only the report dialog closes on success; the share dialog stays open.
                    if (mDialogReport != null && mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                } else {
                    //举报失败
                    if (!TextUtils.isEmpty(spdc.msg)) {
                        Toast.makeText(mContext, spdc.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }else if(flag == 4){
                // Handles the log that shareLog sends after a successful share.
                ShareLogDataClass sldc = new ShareLogDataClass();
                sldc.getDataClassFromStr(result);

                if(!TextUtils.isEmpty(sldc.code)&&sldc.code.equals("0")){
                    // When points come back, the integral dialog already informs the user, so the
                    // H5 callback gets an empty toast and no second message appears.
                    if(sldc.data!=null&&!TextUtils.isEmpty(sldc.data.point)){
                        UserIntegralSystem.getInstance().createCustomDialog(mContext.getLayoutInflater(), mContext, "分享成功",sldc.data.point);
                        shareCallBackToH5(true,"");
                    }else{
                        shareCallBackToH5(true,"分享成功");
                    }
                }else{
                    // A failed log still reports success to the page, since the platform share
                    // itself has already finished.
                    shareCallBackToH5(true,"分享成功");
                }
            }
        }

        /**
         * Shared by all four flags, so a failure only shows the generic error toast and leaves
         * icons and selections unchanged.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {

        }

    }

    /**
     * Handles the delete response. Only code "0" leads to any visible result; every other outcome
     * is silent.
     */
    private class CallBackDeleteShootInfo extends MainCallBack {

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onMySuccess(String result) {

            DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();

            dsidc.getDataClassFromStr(result);

            if (!TextUtils.isEmpty(dsidc.code) && dsidc.code.equals("0")) {
                Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_SHORT).show();
				// The dialog closes before the lists are refreshed.
				ShareDialog.this.dismiss();
                if(mNewListFragement!=null){
                    // When a NewListFragement was passed in, only that list reloads, with the
                    // argument "2".
                    mNewListFragement.refreshShootList("2", null);
                }else{
                    // Without a fragment, both static instances must be non-null here, or the
                    // refresh throws.
                    HomePagerReadilyShootFragement.instance.refreshShootList();
                    MyReadilyShootActivity.instance.refreshShootList();
                }
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * Clears the selected state of all eleven reason rows; callers must also clear
     * mListrReportCode to keep the two in step.
     */
    private void setReportSelectFalse(){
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
     * 分享记录
     */
    private void shareLog() {

        // Records which platform the item was shared to, along with the place, lat and lng kept in
        // Configs.
        if (isNetworkAvailable()) { return;}

        RequestParams params = new RequestParams(Net.URL+"/shareLog.html");

        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        // Uses the platform string set when the share entry was tapped, such as "3" for the first
        // share entry.
        params.addBodyParameter("platform", platform);
        params.addBodyParameter("sourceId",shareDialogBean.newsId);
        params.addBodyParameter("sourceType",shareDialogBean.sourceType);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("lng", Configs.lng);
        RequestParams mRequestParams = HttpsUtils.setXtuilsHttps(params);
        // Flag 4 selects the share-log branch; position -1 because no grid entry changes.
        x.http().post(mRequestParams, new ShareDialog.CallBack(4, -1));
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // On success the dialog closes first, then the log request goes out, and its response
            // triggers shareCallBackToH5.
            ShareDialog.this.dismiss();
            shareLog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel show a toast and tell the page 0, but leave the dialog open.
            shareCallBackToH5(false,"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareCallBackToH5(false,"分享取消");
        }
    };

    /**
     * 不同平台 对应不同的url
     * @param paramSHARE_MEDIA
     * @return
     */
    private String getShareUrl(SHARE_MEDIA paramSHARE_MEDIA) {

        // Returns the platform-specific URL from shareDialogBean when it is not empty, and
        // shareUrl otherwise.
        String url;
        switch (paramSHARE_MEDIA) {
            case QQ:
                // For example, an empty getShareUrlQQ() gives shareUrl, while a non-empty one is
                // used as it is.
                url = (shareDialogBean != null ? (!TextUtils.isEmpty(shareDialogBean.getShareUrlQQ()) ? shareDialogBean.getShareUrlQQ() : shareDialogBean.shareUrl) : shareDialogBean.shareUrl);
                break;
            case QZONE:
                url = (shareDialogBean != null ? (!TextUtils.isEmpty(shareDialogBean.getShareUrlQzone()) ? shareDialogBean.getShareUrlQzone() : shareDialogBean.shareUrl) : shareDialogBean.shareUrl);
                break;
            case WEIXIN:
                url = (shareDialogBean != null ? (!TextUtils.isEmpty(shareDialogBean.getShareUrlWx()) ? shareDialogBean.getShareUrlWx() : shareDialogBean.shareUrl) : shareDialogBean.shareUrl);
                break;
            case WEIXIN_CIRCLE:
                url = (shareDialogBean != null ? (!TextUtils.isEmpty(shareDialogBean.getShareUrlWxMoments()) ? shareDialogBean.getShareUrlWxMoments() : shareDialogBean.shareUrl) : shareDialogBean.shareUrl);
                break;
            case SINA:
                url = (shareDialogBean != null ? (!TextUtils.isEmpty(shareDialogBean.getShareUrlWeibo()) ? shareDialogBean.getShareUrlWeibo() : shareDialogBean.shareUrl) : shareDialogBean.shareUrl);
                break;
            default:
                // Any media other than the five handled above uses shareUrl directly.
                url = shareDialogBean.shareUrl;
        }
        return url;
    }

    /**
     * 第三方分享后，回调Js   （分享结果回调给h5）
     */
    public void shareCallBackToH5(final Boolean success, final String toast) {

        // An empty toast text shows nothing, which lets callers skip the message when another
        // dialog already informed the user.
        if(!TextUtils.isEmpty(toast)){
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
        if (success) {
            // On success the WebView is used when present, otherwise commonWebView; nothing
            // happens when both are null.
            if(webView != null || commonWebView!=null){
                // The page is touched on the UI thread, as the WebView requires.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(webView != null){
                            // platform is inserted without quotes, so platform "4" yields
                            // javascript:cq_callBack_share(1,4).
                            webView.loadUrl("javascript:cq_callBack_share(1," + platform + ")");
                            // After telling the page, the success path reloads it; the failure
                            // path below does not reload.
                            webView.reload();
                        }else{
                            commonWebView.loadUrl("javascript:cq_callBack_share(1,"+platform+")");
                            commonWebView.reload();
                        }
                    }
                });
            }
        } else {
            // The failure callback runs only when webView is set, so with only a commonWebView the
            // page is not told about a failed or cancelled share.
            if(webView != null){
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(webView != null){ webView.loadUrl("javascript:cq_callBack_share(0," + platform + ")"); }else {commonWebView.loadUrl("javascript:cq_callBack_share(0," + platform + ")");}
                    }
                });
            }
        }
    }

    /**
     * 调用分享方法（分享功能）
     *
     * @param url
     * @param title
     * @param thumb
     * @param description
     * @param mshare_media
     * @param umShareListener
     */
    private void doShare(String url, String title, UMImage thumb, String description, SHARE_MEDIA mshare_media, UMShareListener umShareListener) {
        // Wraps the link, title, thumbnail and description in one web media item and shares it to
        // the given platform. The result comes back through the listener passed in.
        UMWeb web = new UMWeb(url);   // 分享图标点击跳转的地址
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(description);
        new ShareAction(mContext)
                .setPlatform(mshare_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }
}
