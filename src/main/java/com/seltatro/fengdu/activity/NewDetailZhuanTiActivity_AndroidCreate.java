/*
 * Shows a special-topic page: a list header with a banner image, a synopsis and a row of theme
 * tabs, above a paged article list, plus a second copy of the tab row pinned above the list.
 * onCreate reads the article passed in the intent. initControl builds the list and starts the
 * detail request, and the detail reply fills the header, creates both tab rows and loads the first
 * page of articles. Tapping a tab in either row changes the shared themeId, empties the list and
 * requests that theme's first page, while load-more continues from the last loaded item. Scroll
 * direction decides which tab row is visible, and a bottom comment view gets picture picking,
 * camera capture, activity results and the back key from this activity.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.adapter.NewsListAdapter;
import com.seltatro.fengdu.bean.response.GetSpecialDetailClass;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.interfacer.NewDetailZhuanTiInterface;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.CommentBottomView;
import com.seltatro.fengdu.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * setSelectorTab, clearColor and clearColorActivity read the two tab rows, the label lists and the
 * underline lists with the same theme index as mThemes, so these must be built in theme order.
 */
public class NewDetailZhuanTiActivity_AndroidCreate extends BaseActivity implements View.OnClickListener, NewDetailZhuanTiInterface {
    /**
     * Kept so the tab views built later inside request callbacks get the activity as their
     * context.
     */
    private Activity activityLiangping;
    @ID(value = "iv_back")
    private  ImageView iv_back;
    @ID(value = "tv_top_title")
    private  TextView tv_top_title;
    @ID(value = "tv_right")
    private  TextView tv_right;
    @ID(value = "linear_type_title_top")
    private  LinearLayout linear_type_title_top;
    @ID(value = "xListView")
    private XListView xListView;
    private View mXlistViewHeadView;
    private ImageView iv_zhuanti_detail;
    private TextView tv_zhuanti_detail_describe;
    private LinearLayout linear_type_title_listHeader;
    private LinearLayout llZhuantiTopView;
    private HorizontalScrollView hsHeader;
    private View line1;
    private View line2;

    private UserClass user;
    private String sessionId = "";
    private String token = "";
    private String newsid;
    private String informationId;
    private String columnsId;
    private int newsIndex;
    private String newsTitle = "";
    private String themeId = "";
    /**
     * Themes from the detail reply; only ever appended to, and an index here is the tab index used
     * by both tab rows.
     */
    private ArrayList<GetSpecialDetailClass.Themes> mThemes = new ArrayList<GetSpecialDetailClass.Themes>();
    private NewsListAdapter mNewsListAdapter;
    /**
     * Rows shown by mNewsListAdapter; cleared on refresh or tab change, grown by each reply's
     * dataList, and its last element is the paging cursor for load-more.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Labels and underlines of the tab row inside the list header; labels are added while the tabs
     * are built, underlines only once each label has been laid out.
     */
    private ArrayList<TextView> mlist_tv_listHeader;
    private ArrayList<View> mlist_view_listHeader;
    /**
     * Same pair of lists for the pinned tab row above the list.
     */
    private ArrayList<TextView> mlist_tv_top;
    private ArrayList<View> mlist_view_top;
    private CommentBottomView commentBottomView;

    private CommonAdapter.HandleCallBack mHandleCallBackZhuantiTop = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder, Object item) {
        }
    };

    /**
     * Width in pixels of the most recently measured list-header label.
     */
    private int textViewWidth = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws rows from the current data when the activity comes back to the foreground; the
        // null check covers an adapter that could not be built.
        if (mNewsListAdapter != null) {
            mNewsListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Measured widths of the list-header labels, appended in the order their layout callbacks fire
     * and never cleared; the pinned row reads its underline widths from here by tab index.
     */
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Path the camera was told to write to; set by takePhoto and handed to the comment view in
     * onActivityResult.
     */
    private String mCamerPath;
    /**
     * CHOOSEPICTURE and TAKE_PICTURE are request codes for started activities; the three codes
     * below are for permission requests and are matched in onRequestPermissionsResult.
     */
    private static final int CHOOSEPICTURE = 1008;
    private static final int TAKE_PICTURE = 0;
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    private static final int CAMER_REQUEST_CODE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdetailzhuanti_androidcreate);

        activityLiangping = this;

        mlist_tv_listHeader = new ArrayList<TextView>();
        mlist_view_listHeader = new ArrayList<View>();
        mlist_tv_top = new ArrayList<TextView>();
        mlist_view_top = new ArrayList<View>();

        // The header layout is inflated on its own and added to xListView as a header view later,
        // so its children are looked up on mXlistViewHeadView, not through the activity.
        mXlistViewHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_androidcreatzhuanti, null);

        iv_zhuanti_detail = ((ImageView) mXlistViewHeadView.findViewById(R.id.iv_zhuanti_detail));
        tv_zhuanti_detail_describe = ((TextView) mXlistViewHeadView.findViewById(R.id.tv_zhuanti_detail_describe));
        linear_type_title_listHeader = ((LinearLayout) mXlistViewHeadView.findViewById(R.id.linear_type_title_listHeader));

        llZhuantiTopView = ((LinearLayout) mXlistViewHeadView.findViewById(R.id.llZhuantiTopView));
        hsHeader = ((HorizontalScrollView) mXlistViewHeadView.findViewById(R.id.hsHeader));
        line1 = mXlistViewHeadView.findViewById(R.id.line1);
        line2 = mXlistViewHeadView.findViewById(R.id.line2);

        // 获取传值
        newsIndex = getIntent().getIntExtra("newsIndex", 0);
        columnsId = getIntent().getStringExtra("columnsId");
        // If the intent has no extras, the exception is caught; if it has no "newscontent" entry,
        // the cast yields null. Either way mNewListInfo stays null, newsid and informationId stay
        // unset and newsTitle keeps "".
        try {
            mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
            if (mNewListInfo != null) {
                newsid = mNewListInfo.id;
                informationId = mNewListInfo.informationId;
                newsTitle = mNewListInfo.title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initControl has to run after the intent is read, because it shows newsTitle and the
        // detail request it starts sends newsid.
        initControl();
        initBottom();

    }

    /**
     * Hands the article and this activity to the comment bar; the activity supplies
     * goToCommentGallery and takePhoto through its interface.
     */
    private void initBottom() {
          commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
          commentBottomView.setData(mNewListInfo,this);
    }

    private void initControl() {
        // The progress dialog opened here is closed in onFinished of the detail request started at
        // the end of this method.
        showProgressDialog();
        getSessionIdAndToken();

        iv_back.setOnClickListener(this);

        tv_top_title.setVisibility(View.INVISIBLE);
        tv_top_title.setText(newsTitle);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ImageSpan imgSpan = new ImageSpan(this, bitmap);
        // The text "icon" is only a carrier: the image span covers characters 0 to 4, the whole
        // string, so the button shows the drawable instead of the letters.
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(spanString);
        tv_right.setOnClickListener(this);

        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) iv_zhuanti_detail.getLayoutParams();
        // Banner height is half the screen width, a 2:1 box; a 1080-pixel-wide screen gives a
        // height of 540.
        mLayoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2;
        iv_zhuanti_detail.setLayoutParams(mLayoutParams);

        // The row list is created before the adapter is built from it; replies add to this list
        // and then call notifyDataSetChanged.
        mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        mNewsListAdapter = getNewsListAdapter();

        xListView.addHeaderView(mXlistViewHeadView);
        xListView.setAdapter(mNewsListAdapter);

        // Pull-to-refresh is off and load-more is on; stopLoadAndRefresh hides the footer again
        // after each request.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.mFooterView.hide();

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each scroll-state change applies the last detected direction to the banner,
                // synopsis and the two tab rows.
                showView();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is tracked only while the first visible position is 0 or 1, near the
                // top. Going from 0 to 1 sets isDown false, going from 1 to 0 sets it true, and
                // positions from 2 on change nothing, not even oldVisibleItem.
                if (firstVisibleItem <= 1) {
                    if (firstVisibleItem > oldVisibleItem) {
                        isDown = false;
                        System.out.println("上");
                    }
                    if (firstVisibleItem < oldVisibleItem) {
                        isDown = true;
                        System.out.println("下");
                    }
                    oldVisibleItem = firstVisibleItem;
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                } else {
                    // A refresh drops all rows and asks for the current theme's first page with
                    // empty cursor values.
                    mListArticleListInfo.clear();
                    getNewsList(themeId,"","","");
                }
            }

            @Override
            public void onLoadMore() {
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                } else {
                    // Paging is keyset-style: the last loaded item's id, sortNo and onlineTime
                    // tell the server where to continue. With an empty list no request is sent,
                    // and the footer is finished right away.
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        getNewsList(themeId,mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime);
                    } else {
                        stopLoadAndRefresh();
                    }
                }

            }
        });


        // The detail request comes last, so every view its reply touches is already set up.
        getZhuanTiDetail();
    }


    /**
     * Last first-visible position seen near the top, compared with the next one to tell the scroll
     * direction; isDown starts true, so the first state change shows the full header.
     */
    private int oldVisibleItem  = 0;
    private boolean isDown = true;//是否向下滑动
    /**
     * Scrolling down shows the banner, the non-blank synopsis and the header's tab row and hides
     * the pinned row; scrolling up hides the banner, synopsis and header row and shows the pinned
     * row, so one tab row is visible at a time.
     */
    private void showView() {
        if (isDown) {//向下滑动
            linear_type_title_top.setVisibility(View.GONE);
            linear_type_title_listHeader.setVisibility(View.VISIBLE);
            iv_zhuanti_detail.setVisibility(View.VISIBLE);
            // 判断文本不为空时才显示简介
            if (!tv_zhuanti_detail_describe.getText().toString().trim().equals("")) {
                // The synopsis is shown only when it is non-blank, the same rule the detail
                // callback's onFinished applies.
                tv_zhuanti_detail_describe.setVisibility(View.VISIBLE);
            }
            if (linear_type_title_top.getVisibility() == linear_type_title_listHeader.getVisibility()) {
                linear_type_title_top.setVisibility(View.VISIBLE);
            }
        } else {//向上滑动
            linear_type_title_listHeader.setVisibility(View.GONE);
            linear_type_title_top.setVisibility(View.VISIBLE);
            iv_zhuanti_detail.setVisibility(View.GONE);
            tv_zhuanti_detail_describe.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the stored user with id 1 and copies its session id and token, turning null or empty
     * into "". If the lookup throws, or yields no user so that getSessionId throws, the exception
     * is caught and both fields keep their earlier values.
     */
    private void getSessionIdAndToken() {
        try {
            user = new UserDao(getApplicationContext()).queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Passing false adds the two extra items to the dialog, one of which leads to
                // showNightStyle through shareListener.
                showShareDialog(false);
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Builds the share data from mNewListInfo, so the article from the intent is needed. The image
     * is the first comma-separated entry of images, e.g. "a.jpg,b.jpg" gives "a.jpg", and an empty
     * images value falls back to Configs.shareImageUrl. With isOnlyShare true no extra items are
     * passed.
     */
    private void showShareDialog(Boolean isOnlyShare) {

        String[] shareItem = null;
        if (!isOnlyShare) {
            shareItem = new String[]{"夜间模式", "举报"};
        }
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        String shareImageUrl;
        if (!TextUtils.isEmpty(mNewListInfo.images)) {
            String[] itemImages = mNewListInfo.images.split(",");
            shareImageUrl = itemImages[0];
        } else {
            shareImageUrl = Configs.shareImageUrl;
        }
        shareDialogBean.shareUrl = mNewListInfo.shareUrl;
        shareDialogBean.shareImageUrl = shareImageUrl;
        shareDialogBean.shareTitle = mNewListInfo.title;
        shareDialogBean.shareContext = mNewListInfo.synopsis;
        shareDialogBean.newsId = mNewListInfo.id;
        shareDialogBean.informationId = mNewListInfo.informationId;
        shareDialogBean.sourceType = mNewListInfo.sourceType;
        BaseTools.getInstance().openShareDialog(mContext, null, shareItem, shareDialogBean, shareListener, 0, null);
    }

    /**
     * Reacts only to the two display-mode item names by reapplying the overlay; any other item is
     * ignored here.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass item, Boolean callBackAction, int backPosition) {

                if (item.getShareName().equals("夜间模式")||item.getShareName().equals("日间模式")) {
                showNightStyle();
            }
        }
    };

    /**
     * Reads setting row 1 and colors the lldaynighmode layout: fully transparent when isNightStyle
     * is 1, translucent black otherwise. A failure while reading is caught and leaves the color as
     * it was.
     */
    private void showNightStyle() {
        try {
            SettingClass setting = new SettingDao(mContext).queryForId(1);
            if (setting.getIsNightStyle() == 1) {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts appId and the article id as infoClassifyId; CallBackZhuanTiDetail fills the header,
     * tabs and first page from the reply.
     */
    private  void getZhuanTiDetail(){
        getSessionIdAndToken();
        RequestParams requestParamCom = new RequestParams("http://api.portal.example/info/getSpecialDetail.html");
        requestParamCom.addBodyParameter("appId", Configs.appId);
        requestParamCom.addBodyParameter("infoClassifyId", newsid);
        x.http().post(requestParamCom, new CallBackZhuanTiDetail());
    }

    /**
     * Adds a theme and a keyset cursor to the same parameters; empty strings for the three last
     * values ask for the first page. A new CallBackNewsList is made for each call and captures the
     * theme selected at that moment.
     */
    private void getNewsList(String themeId, String lastId, String lastSortNo, String lastOnlineTime) {
        getSessionIdAndToken();
        RequestParams requestParamCom = new RequestParams("http://api.portal.example/info/getSpecialSubList.html");
        requestParamCom.addBodyParameter("appId", Configs.appId);
        requestParamCom.addBodyParameter("infoClassifyId", newsid);
        requestParamCom.addBodyParameter("themeId", themeId);
        requestParamCom.addBodyParameter("lastId", lastId);
        requestParamCom.addBodyParameter("lastSortNo", lastSortNo);
        requestParamCom.addBodyParameter("lastOnlineTime", lastOnlineTime);
        x.http().post(requestParamCom, new CallBackNewsList());
    }


    //请求返回的数据结果
    private class CallBackZhuanTiDetail implements ProgressCallback<String> {

        @Override
        public void onStarted() {
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        /**
         * Runs after success or error, so the loading state and the progress dialog from
         * initControl are cleared either way; the synopsis is hidden when the reply left it blank.
         */
        @Override
        public void onFinished() {
            stopLoadAndRefresh();
            dismissProgressDialog();

            if (tv_zhuanti_detail_describe.getText().toString().trim().equals("")) {
                tv_zhuanti_detail_describe.setVisibility(View.GONE);
            }

            // Waits one second before reading the tab row's width, since getWidth is 0 until
            // layout has run. A row narrower than the screen gets both divider lines set to the
            // screen width minus 60 pixels and 2 pixels high; on a 1080-pixel screen that is 1020.
            linear_type_title_listHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int w = linear_type_title_listHeader.getWidth();
                    if (w<ScreenUtils.getScreenWidth(mContext)){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ScreenUtils.getScreenWidth(mContext)-60, 2);
                        line1.setLayoutParams(params);
                        line2.setLayoutParams(params);
                    }
                }
            }, 1000);
        }

        /**
         * Errors while parsing or reading fields, such as a reply without data, are caught by the
         * outer try and leave the page empty. The first theme becomes the selected one, matching
         * the tab both rows color first; themes are appended to mThemes and both rows are built
         * from it, and first-page rows are appended to the list.
         */
        @Override
        public void onSuccess(String entity) {
            try {
                Log.d("111", entity);

                Gson gson = new Gson();
                //JSON ---->实体类
                GetSpecialDetailClass dc = gson.fromJson(entity, GetSpecialDetailClass.class);
                if (dc!= null) {
                    try {
                        // The inner try keeps an image-loading failure from stopping the synopsis,
                        // tabs and first page below.
                        ImageLoader.getInstance().displayImage(dc.data.contentUrl,iv_zhuanti_detail);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    tv_zhuanti_detail_describe.setText(dc.data.synopsis);

                    if (dc.data.themes != null && dc.data.themes.size() > 0) {
                        themeId = dc.data.themes.get(0).id;
                        mThemes.addAll(dc.data.themes);
                        // The header row is built first; its layout callbacks fill integerList,
                        // which the pinned row's underlines read by index.
                        createTypeTitleListHeader();
                        createTypeTitleTop();
                    }
                    if (dc.data.firstPageData != null && dc.data.firstPageData.dataList != null && dc.data.firstPageData.dataList.size() > 0) {
                        mListArticleListInfo.addAll(dc.data.firstPageData.dataList);
                        mNewsListAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * Builds one vertical cell per theme: a label colored with the app theme color for index 0 and
     * with the theme's own color otherwise, plus an underline added only after the label is laid
     * out. Color.parseColor throws IllegalArgumentException for a malformed color string, and that
     * reaches the try in onSuccess.
     */
    private void createTypeTitleListHeader() {
        mlist_tv_listHeader.clear();
        mlist_view_listHeader.clear();
        for (int i = 0; i < mThemes.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(activityLiangping);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(4);
            final TextView textView = new TextView(activityLiangping);
            mlist_tv_listHeader.add(textView);
            textView.setText(mThemes.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            layoutParams.setMargins(20, 0, 20, 0);
            textView.setLayoutParams(layoutParams);

            linearLayout.addView(textView);
            final int index = i;
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16 on; older releases only
                    // offer removeGlobalOnLayoutListener.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    textViewWidth = textView.getWidth();
                    integerList.add(textViewWidth);
                    TextView tvLine = new TextView(activityLiangping);
                    mlist_view_listHeader.add(tvLine);
                    if (index == 0) {
                        tvLine.setBackgroundResource(R.color.app_theme_color);
                    } else {
                        tvLine.setBackgroundResource(R.color.white);
                    }
                    LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(textViewWidth + 20, 5);
                    layoutParamsLine.setMargins(20, 10, 20, 0);
                    tvLine.setLayoutParams(layoutParamsLine);

                    linearLayout.addView(tvLine);
                }
            });

            final int themeIndex = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The theme id is stored before the request, so the new CallBackNewsList
                    // captures this tab's theme.
                    themeId = mThemes.get(themeIndex).id;
                    setSelectorTab(themeIndex);
                    // Clears old rows and refreshes the adapter before the request, so articles
                    // from the previous theme are never mixed with the new one. A late reply for a
                    // theme other than the selected one is dropped.
                    mListArticleListInfo.clear();
                    mNewsListAdapter.notifyDataSetChanged();
                    getNewsList(themeId,"","","");
                }
            });
            linear_type_title_listHeader.addView(linearLayout);
        }
    }

    /**
     * Builds the pinned tab row the same way as the header row, except that each underline's width
     * comes from integerList rather than this label's own size, so a theme's underline has the
     * same width in both rows.
     */
    private void createTypeTitleTop() {
        mlist_tv_top.clear();
        mlist_view_top.clear();
        for (int i = 0; i < mThemes.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(activityLiangping);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(4);
            final TextView textView = new TextView(activityLiangping);
            mlist_tv_top.add(textView);
            textView.setText(mThemes.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            layoutParams.setMargins(20, 0, 20, 0);
            textView.setLayoutParams(layoutParams);

            linearLayout.addView(textView);
            final int index = i;
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // get(index) needs the header row's width for this index to be in integerList
                    // already.
                    TextView tvLine = new TextView(activityLiangping);
                    mlist_view_top.add(tvLine);
                    if (index == 0) {
                        tvLine.setBackgroundResource(R.color.app_theme_color);
                    } else {
                        tvLine.setBackgroundResource(R.color.white);
                    }
                    // 下划线宽度取列表头部对应标签测得的宽度
                    LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(integerList.get(index) + 20, 5);
                    layoutParamsLine.setMargins(20, 10, 20, 0);
                    tvLine.setLayoutParams(layoutParamsLine);

                    linearLayout.addView(tvLine);
                }
            });
            final int themeIndex = i;

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same selection steps as the header row, so both rows switch the theme and
                    // reset the list in the same way.
                    themeId = mThemes.get(themeIndex).id;
                    setSelectorTab(themeIndex);
                    mListArticleListInfo.clear();
                    mNewsListAdapter.notifyDataSetChanged();
                    getNewsList(themeId,"","","");
                }
            });
            linear_type_title_top.addView(linearLayout);
        }
    }

    /**
     * Resets both rows to unselected colors, then marks the chosen position with the app theme
     * color in both label lists and both underline lists; each underline list must already hold an
     * entry for that position.
     */
    private void setSelectorTab(int position) {
        clearColorActivity();
        clearColor();
        mlist_tv_listHeader.get(position).setTextColor(getResources().getColor(R.color.app_theme_color));
        mlist_view_listHeader.get(position).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        mlist_tv_top.get(position).setTextColor(getResources().getColor(R.color.app_theme_color));
        mlist_view_top.get(position).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
    }

    /**
     * Expects each header cell to hold its label at child 0 and its underline at child 1, and
     * restores the theme's own text color and a white underline.
     */
    private void clearColor() {
        for (int i = 0; i < linear_type_title_listHeader.getChildCount(); i++) {
            LinearLayout v = (LinearLayout) linear_type_title_listHeader.getChildAt(i);
            TextView textView = (TextView) v.getChildAt(0);
            textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            View view = v.getChildAt(1);
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Same reset for the pinned row, using the theme colors by cell index.
     */
    private void clearColorActivity() {
        for (int i = 0; i < linear_type_title_top.getChildCount(); i++) {
            LinearLayout v = (LinearLayout) linear_type_title_top.getChildAt(i);
            TextView textView = (TextView) v.getChildAt(0);
            textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            View view = v.getChildAt(1);
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Builds the adapter once, from the current row list and newsid, and returns the same instance
     * on later calls; if the constructor throws, null is returned.
     */
    private NewsListAdapter getNewsListAdapter() {
        if (mNewsListAdapter== null) {
            try {
                mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo,"源生专题", newsid,"NEWS_NOMAR");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Without storage permission only the permission request is made and no picker is opened on
     * this call; with it, ReadLocalImageActivity opens for a single picture, answering under
     * CHOOSEPICTURE.
     */
    @Override
    public void goToCommentGallery() {
        try {

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                int picNum =1;
                Intent intentChooseLocalImage = new Intent(mContext,ReadLocalImageActivity.class);
                intentChooseLocalImage.putExtra("picNum",picNum);
                startActivityForResult(intentChooseLocalImage, CHOOSEPICTURE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    @Override
    public void takePhoto() {

        try {

            if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMER_REQUEST_CODE);
            } else {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mCamerPath = Environment.getExternalStorageDirectory()+"/myimage/"+System.currentTimeMillis()+".jpg";

                File vFile = new File(mCamerPath);
                if (!vFile.exists()) {
                    File vDirPath = vFile.getParentFile();
                    vDirPath.mkdirs();
                } else {
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }
                // The file URI goes in EXTRA_OUTPUT, so the photo is written to mCamerPath instead
                // of coming back in the result intent.
                Uri cameraUri = Uri.fromFile(vFile);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Every result, whatever its request code, goes to the comment view with the last camera path,
     * which is null if takePhoto never built one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data,mCamerPath);
    }

    /**
     * The back key goes to the comment view and super.onKeyDown is not called for it, so the
     * default back handling in onKeyDown is skipped; every other key takes the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentBottomView.onKeyDown(keyCode,event);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false, leaving flings unhandled by this activity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Only the first grant result is read; for the camera request that is the camera permission,
     * listed first. Each case only shows a toast, and nothing is started from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION_CODE:
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case CAMER_REQUEST_CODE:
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }
    /**
     * requestThemeId is read from the activity's themeId when getNewsList creates this callback,
     * and onSuccess compares it with the current themeId.
     */
    private class CallBackNewsList implements ProgressCallback<String> {
        private final String requestThemeId = themeId;

        @Override
        public void onStarted() {
            // The progress dialog appears only for a first page, when the list is empty; load-more
            // requests show none.
            if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
                showProgressDialog();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel, ending the footer or refresh state and closing
            // any open dialog.
            stopLoadAndRefresh();
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onSuccess(String entity) {
            if (!TextUtils.equals(requestThemeId, themeId)) {
                return;
            }
            // Rows are appended in reply order; an empty or missing dataList leaves the list
            // unchanged.
            NewListItemDataClass dc = new NewListItemDataClass();
            dc.getDataClassFromStr(entity);
            if(dc.data.dataList!=null&&dc.data.dataList.size()>0) {
                mListArticleListInfo.addAll(dc.data.dataList);
                mNewsListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onWaiting() {
        }
    }
    /**
     * Ends both the load-more and refresh states and hides the footer; exceptions are printed and
     * dropped, so every request path can call it.
     */
    private void stopLoadAndRefresh() {
        try {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    }
