/*
 * Shows one column's news as a pull-to-refresh, load-more list, with an optional carousel header.
 * newInstance stores the column and two flags in the arguments. onCreateView inflates and wires
 * the view only once and caches it, but asks for the first page on every call. Requests go through
 * the ten-argument getNewsList, which posts form fields over HTTP. CallBackNewsList then disables
 * the list while loading, and passes carousels to dealNewsBanner and news to dealNewsListData.
 * Those two methods change, in place, the lists that the adapter and the carousel already hold.
 * Paging uses the id, sortNo and onlineTime of the last loaded item as a cursor.
 */
package com.seltatro.fengdu.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.NewsListAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.DataTools;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.util.SingleClickUtil;
import com.seltatro.fengdu.view.ImageCycleView;
import com.seltatro.fengdu.view.XListView;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新闻滚动
 *
 */
public class NewsListNormalFragment extends BaseFragement implements View.OnClickListener {

    /**
     * Set to the host activity when the view is first built; displayImage uses it to open the
     * settings DAO.
     */
    private Context context;

    /**
     * Cached root view; once set, later onCreateView calls reuse it instead of inflating again.
     */
    private View mView;

    private View viewHead = null;
    private ImageCycleView mAdView;

    private boolean isCarousel;
    private boolean showTop;

    /**
     * These three lists are index-aligned with mListBannerListInfo: image URL, title and an ad
     * flag ("1" or "0"). The same list objects are handed to mAdView, so clearing and refilling
     * them changes what the carousel holds.
     */
    private ArrayList<String> infos;
    private ArrayList<String> infostitle;
    private ArrayList<String> infosAdver;

    //栏目数据
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    private XListView xlvinformationitem;
    /**
     * The backing list of mNewsListAdapter; it is only cleared or appended to, never replaced, so
     * the adapter keeps seeing it.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mNewsListInfo;

    /**
     * Carousel items in display order; the position passed to onImageClick indexes into this list.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;

    private NewsListAdapter mNewsListAdapter;
    private LinearLayout ll_top;

    private int width;

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(String imageURL, int position, View imageView) {
            // Builds the web view parameters from the clicked banner. A sourceType of "27" hides
            // the bottom bar, and a contextType of "7" hides the collect button and keeps the
            // comment button. Example: an item with sourceType "27" and contextType "7" opens with
            // the bottom bar hidden and collect hidden.
            if (mListBannerListInfo.size() > 0) {
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                if (mListBannerListInfo != null
                        && mListBannerListInfo.get(position).sourceType != null
                        && mListBannerListInfo.get(position).sourceType.equals("27")) {
                    param.setHideBottom(true);
                } else {
                    param.setHideBottom(false);
                }
                if (!TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)) {
                    if (mListBannerListInfo.get(position).contextType.equals("7")) {
                        param.setHideBottomCollect(true);//隐藏收藏按钮
                        param.setHideBottomComment(false);//评论按钮
                    }
                }
                param.setTitleTop(mListBannerListInfo.get(position).getTitle());
                param.setColumnsId(mListBannerListInfo.get(position).id);
                IntentManager.intentToX5WebView(mContext, param,
                        mListBannerListInfo.get(position));
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
        	try
        	{
	            /**
	             * 设置首页轮播框是否显示图片
	             */
	            SettingDao dao = new SettingDao(context);
	            // Reads the settings row with id 1. The image is loaded only when that row exists
	            // and its isNoPic is 0; otherwise the view is left without an image.
	            SettingClass sc = dao.queryForId(1);
	            if (sc != null) {
	                if (sc.isNoPic == 0) {
	                    ImageLoader.getInstance().displayImage(imageURL, imageView);
	                }
	            }
        	}catch (Exception e)
        	{
        		// Any failure while reading settings or loading is printed, and the carousel image
        		// stays empty.
        		e.printStackTrace();
        	}
        }
    };
    			
    /**
     * Packs the column and flags into the arguments bundle, which getColumn later reads. Building
     * the fragment any other way leaves columnsInfo null, and initControl then fails on
     * columnsInfo.name.
     */
    public static NewsListNormalFragment newInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo, boolean isCarousel, boolean showTop) {
        NewsListNormalFragment newsListFragment = new NewsListNormalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("columns", columnsInfo);
        bundle.putBoolean("isCarousel", isCarousel);
        bundle.putBoolean("showTop", showTop);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflation and setup run only on the first call. getNewsList(false) below runs on
        // every call, so each new view creation reloads the first page.
        if (null == mView) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .news_list_normal_fragment, null);
            mView.setClickable(true);
            context = this.getActivity();
            width = ScreenUtils.getScreenWidth(context);
            // Must run before initControl, which reads showTop, isCarousel and columnsInfo.
            getColumn(); // 获取栏目

            initControl();


        }
        getSessionIdAndToken();
        getNewsList(false);
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the theme each time the view is attached, including when the cached root view is
        // reused.
        ThemeConfigsUtilsJava.getInstance().changeAllView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 获取栏目
     */
    private void getColumn() {
        try {
            // Failures while reading the arguments are printed and ignored, leaving the fields at
            // null or false.
            columnsInfo = (GetColumnRequestDataClass.ColumnsInfo)
                    getArguments().getSerializable("columns");
            isCarousel = getArguments().getBoolean("isCarousel", false);
            showTop = getArguments().getBoolean("showTop", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        ll_top = (LinearLayout) mView.findViewById(R.id.themeHomeTopBarParent);
        if (showTop) {
            ll_top.setVisibility(View.VISIBLE);
        } else {
            ll_top.setVisibility(View.GONE);
        }

        mNewsListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        infos = new ArrayList<String>();
        infostitle = new ArrayList<String>();
        infosAdver = new ArrayList<>();
        xlvinformationitem = (XListView) mView.findViewById(R.id.xlvinformationitem);
        // Pull-to-refresh and load-more start enabled, with the footer hidden until a load is in
        // progress.
        setXlvinformationitemStatu(true);

        mNewsListAdapter = new NewsListAdapter(getActivity(),
                mNewsListInfo,
                columnsInfo.name,
                columnsInfo.id,
                columnsInfo.templetCode,
                new ArrayList<RecommendDataClass.RecommendDataListInfo>());

        // The carousel header is attached before setAdapter, so it sits above the news rows.
        initViewHead();
        xlvinformationitem.setAdapter(mNewsListAdapter);
        xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh requests the first page again; load-more requests the page after the
                // last loaded item.
                getNewsList(false);
            }

            @Override
            public void onLoadMore() {
                getNewsList(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // isNotFastClick returns false for a click that comes too soon after the last one, and
        // that click is ignored.
        if (!SingleClickUtil.isNotFastClick()) {//快速点击
            return;
        }

        v.getId();
    }

    private void initViewHead() {
        if (isCarousel) {
            viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.xlist_heder_tuijian, null);
            mAdView = (ImageCycleView) viewHead.findViewById(R.id.wheel_plant);
            // The carousel starts with the empty lists; dealNewsBanner fills them when the first
            // page arrives.
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            if (null != viewHead) {
                xlvinformationitem.addHeaderView(viewHead);
            }
        }
    }

    private void setXlvinformationitemStatu(boolean isEnable) {
        if (isEnable) {
            xlvinformationitem.setPullRefreshEnable(true);
            xlvinformationitem.setPullLoadEnable(true);
            // Both modes hide the footer. The only difference is whether pulling is allowed, which
            // is turned off during a request and back on in onFinished.
            xlvinformationitem.mFooterView.hide();
        } else {
            xlvinformationitem.setPullRefreshEnable(false);
            xlvinformationitem.setPullLoadEnable(false);
            xlvinformationitem.mFooterView.hide();
        }
    }

    private void stopLoadAndRefresh() {
        xlvinformationitem.stopLoadMore();
        xlvinformationitem.stopRefresh();
        xlvinformationitem.mFooterView.hide();
    }

    private void getNewsList(boolean isAdd) {
        // The boolean is sent as the text "true" or "false", because the request takes only String
        // parameters.
        String isCarousel = this.isCarousel ? "true" : "false";
        String lastId = "";
        String lastSortNo = "";
        String lastOnlineTime = "";

        if (!isAdd) {
            // First page: all cursor values are empty, and the carousel flag follows isCarousel.
            getNewsList(isCarousel,
                    columnsInfo.id,
                    "", "", false, "", "", "", "", "");
        }
        // 添加数据
        else {
            // Load-more needs at least one loaded item to build the cursor; with an empty list no
            // request is sent.
            if (mNewsListInfo != null && mNewsListInfo.size() > 0) {
                lastId = mNewsListInfo.get(mNewsListInfo.size() - 1).id;
                lastSortNo = mNewsListInfo.get(mNewsListInfo.size() - 1).sortNo;
                lastOnlineTime = mNewsListInfo.get(mNewsListInfo.size() - 1).onlineTime;

                // Paged requests always send "false" for isCarousel, and the callback ignores
                // carousels when isAdd is true, so banners come only with the first page. Example:
                // if the last item has id 9, that id is sent as lastId.
                getNewsList("false", columnsInfo.id,
                        "",
                        "", true, lastId, lastSortNo, lastOnlineTime, "", "");
            }
        }
    }

    /**
     * 获取新闻列表
     *
     * @param isCarousel    true 是轮播栏目
     * @param columnId      栏目id
     * @param businessValue
     * @param unionValue
     * @param isAdd
     * @param lastId
     * @param lastSortNo
     * @param lastOnlineTime
     */
    private void getNewsList(String isCarousel, String columnId, String businessValue, String
            unionValue, boolean isAdd, String lastId, String lastSortNo, String lastOnlineTime,
                             String columnName, String templetCode) {
        // Builds the POST body. businessValue and unionValue are sent as given, and both callers
        // pass "". columnName and templetCode are not sent; they only travel to the callback.
        String url = Net.URL + "info/news.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        // Configs.getUserInfo() must return a user object here, because its session id and token
        // are read without a null check.
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        //登陆后
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", columnId);
        params.addBodyParameter("v", "4");
        params.addBodyParameter("businessValue", businessValue);
        params.addBodyParameter("unionValue", unionValue);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);

        // The returned object replaces params, so the configured instance is the one that gets
        // posted.
        params = HttpsUtils.setXtuilsHttps(params);

        // The post is asynchronous; the results arrive in CallBackNewsList, which carries the
        // isAdd of this request.
        x.http().post(params, new CallBackNewsList(isAdd, templetCode, isCarousel, columnName));
    }


    /**
     * Keeps each request's isAdd, so a response knows whether to replace or append the list, even
     * when several requests overlap.
     */
    private class CallBackNewsList extends MainCallBack {
        private boolean isAdd;

        private String templetCode;
        private String isCarousel;
        private String columnName;

        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String
                columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onFinished() {
            // Undoes what onStarted set up: it stops both pull indicators, turns pulling back on
            // and dismisses the progress dialog.
            stopLoadAndRefresh();
            setXlvinformationitemStatu(true);
            dismissProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            // The raw response text is parsed into nlidc; nothing changes unless the parsed data
            // is non-null.
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            if (nlidc.data != null) {
                if (nlidc.data.carousels != null) {
                    if (isAdd == false) {
                        // Banners are replaced only on first-page responses.
                        dealNewsBanner(nlidc.data.carousels);
                    }
                }
                if (nlidc.data.news != null && nlidc.data.news.size() > 0) {
                    //新闻列表过滤属性隐藏的
                    nlidc.data.news = DataTools.filterOnSupportNews(nlidc.data.news, "", "");
                    dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode,
                            isCarousel, columnName);
                } else {
                    if (isAdd) {
                        showToast("没有更多数据");
                    }
                }
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        /**
         * 网络访问开始前回调
         */
        @Override
        public void onStarted() {
            // Shows the dialog and disables pulling, so a second pull cannot start while this
            // request runs.
            showProgressDialog();
            setXlvinformationitemStatu(false);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * 处理新闻列表数据
     *
     * @param listInfo
     * @param listBannerInfo
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> listInfo, List<NewListItemDataClass.NewListInfo> listBannerInfo, boolean isAdd,
                                  String templetCode, String isCarousel, String columnName) {
        // Replace or append: a refresh clears the list first, while load-more keeps it. Example:
        // 20 loaded items plus a 10-item page give 30 rows.
        if (!isAdd) {
            mNewsListInfo.clear();
        }

        if (listInfo != null && listInfo.size() > 0) {
            //添加数据
            mNewsListInfo.addAll(listInfo);
        }
        // Always notifies, so the adapter redraws after either path.
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * 处理轮播图数据
     *
     * @param result
     */
    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> result) {
    	try{
	    	// mAdView exists only when isCarousel built the header; otherwise banner data is
	    	// dropped.
	    	if (mAdView != null) {
	            if (result != null && result.size() > 0) {
	            	mAdView.setVisibility(View.VISIBLE);
	
	                infos.clear();
	                infostitle.clear();
	                infosAdver.clear();
	                mListBannerListInfo.clear();
	                mListBannerListInfo.addAll(result);
	                for (int i = 0; i < result.size(); i++) {
	                    // Only the first image of a comma-separated list is shown. Example:
	                    // "a.jpg,b.jpg" becomes "a.jpg", and a value with no comma is used whole.
	                    if (-1 != result.get(i).images.indexOf(",")) {
	                        infos.add(result.get(i).images.split(",")[0]);
	                    } else {
	                        infos.add(result.get(i).images);
	                    }
	                    // Configs.isAdver decides the flag for each item; setAdverIsShow receives
	                    // one flag per banner in the same order.
	                    if (Configs.isAdver(result.get(i))) {
	                        infosAdver.add("1");
	                    } else {
	                        infosAdver.add("0");
	                    }
	
	                    infostitle.add(result.get(i).title);
	                }
	                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
	                mAdView.setAdverIsShow(infosAdver);
	            } else {
	            	// With no banners, the carousel is hidden and given a single " " entry.
	            	// mListBannerListInfo is left empty, so onImageClick's size check makes a
	            	// click on the placeholder do nothing.
	            	mAdView.setVisibility(View.GONE);
	            	
	                infos.clear();
	                infostitle.clear();
	                infosAdver.clear();
	                mListBannerListInfo.clear();
	                infos.add(" ");
	                infostitle.add(" ");
	                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
	            }
	        }
    	}catch (Exception e)
    	{
    		// Errors here are printed, for example a banner whose images value is null; the list
    		// data loaded alongside is unaffected.
    		e.printStackTrace();
    	}
    }

    private void getSessionIdAndToken() {
    }

}
