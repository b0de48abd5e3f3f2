/*
 * Shows a home page made of a header (a banner carousel and shortcut tiles) above a
 * pull-to-refresh news list. onCreateView builds everything once: it reads the column from the
 * arguments, loads that column's sub-columns from the local database by parentCode, and then
 * initView posts the first news request. CallBackHomePagerBannerAndNews either replaces or appends
 * the articles and rebuilds the banner from the same response. If any article has listViewType
 * "20", a second request fills the recommendation list that the adapter shares. Tile clicks look
 * up sub-columns by display name and open a web view, the TV screen or a routed page.
 */
package com.seltatro.fengdu.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.basecomponet.entity.ColumnsInfo;
import com.xiaojinzi.component.impl.Router;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.BindThirdAccountActivity;
import com.seltatro.fengdu.activity.TvActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.NewsListAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.activity.SubjectIssueActivity;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.mall.activity.MallMainActivity;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.DataTools;
import com.seltatro.fengdu.util.RequestBuilder;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.DiaogUserIntegralSystemBindPhone;
import com.seltatro.fengdu.view.ImageCycleView;
import com.seltatro.fengdu.view.XListView;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Header tiles use this class's onClick, except the tile at llHomeZhengWu, which goes through
 * ItemOnClick so it gets the login and phone checks.
 */
public class HomePagerFragement extends BaseFragement implements View.OnClickListener {

	/**
	 * The same instance is handed to the adapter and then mutated in place, each time followed by
	 * notifyDataSetChanged. Refresh clears it, load-more appends to it, and its last element is
	 * the paging cursor.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	/**
	 * Banner entries kept in the order of infos, so the carousel position passed to onImageClick
	 * indexes this list.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	/**
	 * One image URL per banner. initView seeds it with a single empty entry before the first
	 * response arrives.
	 */
	private ArrayList<String> infos = new ArrayList<String>();
	/**
	 * Banner titles, kept in step with infos.
	 */
	private ArrayList<String> infostitle = new ArrayList<String>();
	/**
	 * One "1" or "0" per banner, set from Configs.isAdver and passed to setAdverIsShow.
	 */
	private ArrayList<String> infosAdver = new ArrayList<String>();
	private LinearLayout llHomeAct,llHomeLife, llHomeZhengWu, llHomeTousu;
	/**
	 * Read only after a successful login result, where each value is turned into a string and sent
	 * as the typeIds extra.
	 */
	private List<Long> longList=new ArrayList<Long>();
	/**
	 * Sent alongside longList as the typeIdContent extra.
	 */
	private List<String> dropKindList=new ArrayList<String>();
	private LinearLayout llLabel;
	private ImageCycleView ad_homebanner_view;
	/**
	 * Code of the column given to getInstance. It filters the sub-column query and stays empty
	 * when no column was given.
	 */
	public String parentCode="";
	private XListView xlvHomePagerView;
	/**
	 * Cached root view, so later onCreateView calls reuse the header, list and loaded data instead
	 * of inflating again.
	 */
	private View mHomePagerView;
	private NewsListAdapter mNewsListAdapter;
	/**
	 * Matched in onActivityResult to recognise a scan result.
	 */
	private static final int REQUEST_CODE_SCAN = 0;// 二维码扫描
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	private View mHomePagerViewHeader;
	/**
	 * Sub-columns whose parentCode equals parentCode. The tiles find their targets in this list by
	 * name.
	 */
	private ArrayList<GetColumnRequestDataClass.ColumnsInfo> mListColumns = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	private static final int REQUEST_LOGIN_SECUESS = 1;
	/**
	 * Column read from the arguments. When it is null, the news request falls back to column id
	 * "380".
	 */
	GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;

	/**
	 * Stores the column in the arguments under "ColumnsInfo", the key onCreateView reads.
	 * Arguments survive the system recreating the fragment.
	 */
	public static HomePagerFragement getInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
		HomePagerFragement homePagerFragement = new HomePagerFragement();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnsInfo", columnsInfo);
		homePagerFragement.setArguments(bundle);
		return homePagerFragement;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only on the first call. Later calls skip straight to detaching and returning
		// the cached view.
		if (mHomePagerView == null) {
			mHomePagerView = inflater.inflate(R.layout.fragement_homepager,container, false);
			mColumnsInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable("ColumnsInfo");
			if (mColumnsInfo != null){
				parentCode = mColumnsInfo.code;
			}
			// Must come after parentCode is set, because the query filters on it.
			mListColumns = getCoumnsDataFromDb();
			// Created before the adapter, which receives this list at construction.
			mRecommendDataClass = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
			// 设置根视图可点击
			mHomePagerView.setClickable(true);
			// Inflated without a parent. initView attaches it to the list with addHeaderView.
			mHomePagerViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragement_homepager_head,null);
			llLabel = (LinearLayout) mHomePagerViewHeader.findViewById(R.id.llLabel);
			llLabel.setVisibility(View.VISIBLE);

			llHomeLife = (LinearLayout) mHomePagerViewHeader.findViewById(R.id.llHomeLife); // 看电视
			mHomePagerViewHeader.findViewById(R.id.llHome_radio).setOnClickListener(this);// 听广播
			llHomeLife.setOnClickListener(this);
			llHomeAct = (LinearLayout) mHomePagerViewHeader.findViewById(R.id.llHomeAct); // 读报
			llHomeAct.setOnClickListener(this);
			llHomeZhengWu = (LinearLayout) mHomePagerViewHeader.findViewById(R.id.llHomeZhengWu);
			llHomeZhengWu.setOnClickListener(new ItemOnClick(3));
			llHomeTousu = (LinearLayout) mHomePagerViewHeader.findViewById(R.id.llHomeTousu);
			llHomeTousu.setOnClickListener(this);
			// 初始化文章列表
			mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
			// The adapter gets the same list instances that the callbacks later fill.
			mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo, "", "", "", mRecommendDataClass);
			// Depends on the header and adapter built above.
			initView();
		}
		// A cached view can still be attached to the previous container. Android throws if a view
		// that already has a parent is added again, so it is removed first.
		ViewGroup parent = (ViewGroup) mHomePagerView.getParent();
		if (parent != null) {
			parent.removeView(mHomePagerView);
		}
		return mHomePagerView;
	}

	/**
	 * Sizes the carousel, wires the list to the adapter and listener, and issues the first
	 * request.
	 */
	private void initView() {
		getSessionIdAndToken();
		mListBannerListInfo=new ArrayList<NewListItemDataClass.NewListInfo>();
		//广告图片
		ad_homebanner_view = (ImageCycleView)mHomePagerViewHeader. findViewById(R.id.ad_homebanner_view);
		LinearLayout.LayoutParams adLLLp = (LinearLayout.LayoutParams) ad_homebanner_view.getLayoutParams();
		// For example, if the screen is 1080 px wide and 30 dp converts to 90 px, the height is
		// (1080 - 90) / 2 = 495 px.
		adLLLp.height = ( ScreenUtils.getScreenWidth(getActivity())- BaseTools.getInstance().dip2px(getActivity(), 30)) / 2; // 高度为（屏宽-30dp）的一半
		ad_homebanner_view.setLayoutParams(adLLLp);
		infos.add("");
		infostitle.add("");
		ad_homebanner_view.setImageResources( infos,infostitle, mAdCycleViewListener);
		// 初始化列表
		xlvHomePagerView = (XListView) mHomePagerView.findViewById(R.id.xlvHomePagerView);
		xlvHomePagerView.addHeaderView(mHomePagerViewHeader);
		xlvHomePagerView.setPullRefreshEnable(true);        //设置下拉刷新
		xlvHomePagerView.setPullLoadEnable(true);           //设置加载更多
		// The footer stays hidden until a load-more starts. stopLoadAndRefresh hides it again.
		xlvHomePagerView.mFooterView.hide();
		xlvHomePagerView.setAdapter(mNewsListAdapter);
		// isAdd is false and the cursor is empty, so the callback replaces every list.
		getHomePagerBannerAndNew(false, "", "", "");// 加载banner和推荐列表
		xlvHomePagerView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh behaves exactly like the first load.
				getHomePagerBannerAndNew(false, "", "", "");// 加载banner和推荐列表
			}
			@Override
			public void onLoadMore() {
				// Paging continues from the last article shown. With an empty list there is no
				// cursor, so nothing is requested and the footer is finished right away.
				if (mListArticleListInfo!=null  && mListArticleListInfo.size() > 0) {
					// The last article's id, sortNo and onlineTime become lastId, lastSortNo and
					// lastOnlineTime, with isAdd true so results are appended.
					NewListItemDataClass.NewListInfo info = mListArticleListInfo.get(mListArticleListInfo.size() - 1);
					getHomePagerBannerAndNew(true, info.id, info.sortNo, info.onlineTime);// 加载banner和推荐列表
				} else {
					stopLoadAndRefresh();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getSessionIdAndToken();
		if (mNewsListAdapter != null){
			mNewsListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String requestDataAndGetErrorMsg(RequestBuilder.RequestObject requestObject, DataClass dataClass) {
		return super.requestDataAndGetErrorMsg(requestObject, dataClass);
	}

	// 点击banner图跳转事件
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void displayImage(String imageURL, ImageView display) {
			try {
				SettingDao sd = new SettingDao(mContext);
				SettingClass sc = (SettingClass) sd.queryForId(1);
				if (sc != null) {
					if (sc.isNoPic == 0) {
						ImageLoader.getInstance().displayImage(imageURL,
								display);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onImageClick(String imageURL, int position, View imageView) {
			// Before the first response the carousel holds one empty image while this list is
			// empty, so a click then does nothing.
			if (mListBannerListInfo.size() > 0) {
				WebViewIntentParam params = new WebViewIntentParam();
				params.setHideTop(false);
				// The bottom bar is hidden only for entries whose sourceType is "27". An entry
				// with contextType "7" also hides the collect button and shows the comment button.
				if (mListBannerListInfo != null
						&& mListBannerListInfo.get(position).sourceType != null
						&& mListBannerListInfo.get(position).sourceType
								.equals("27")) {
					params.setHideBottom(true);
				} else {
					params.setHideBottom(false);
				}
				if(!TextUtils.isEmpty(mListBannerListInfo
					.get(position).contextType)&&mListBannerListInfo
					.get(position).contextType.equals("7")){
					params.setHideBottomCollect(true);	
					params.setHideBottomComment(false);	
				}
				params.setTitleTop(mListBannerListInfo.get(position).getTitle());
				params.setColumnsId(mListBannerListInfo.get(position).id);
				IntentManager.intentToX5WebView(mContext, params,
						mListBannerListInfo.get(position));
			}
		}
	};

	/**
	 * Returns every ColumnsInfo row whose parentCode matches this fragment's parentCode. On
	 * SQLException it prints the error and returns an empty list.
	 */
	private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb() {
		ArrayList<GetColumnRequestDataClass.ColumnsInfo> listColumns = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
		try {
			listColumns = (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode",parentCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listColumns;
	}

	/**
	 * Linear search that returns the first sub-column whose name equals the given text, or null.
	 * Because the tiles pass string resources, a tile works only when a stored column name matches
	 * that resource text exactly.
	 */
	private GetColumnRequestDataClass.ColumnsInfo getmColumnsInfo(String string){
		for (int i = 0; i < mListColumns.size(); i++) {
			if(string.equals(mListColumns.get(i).getName())){
				return  mListColumns.get(i);
			}
		}
		return null;
	}

	/**
	 * Recommendation items shared with the adapter. CallRecommendCallBack refills this same
	 * instance.
	 */
	private ArrayList<RecommendDataClass.RecommendDataListInfo>  mRecommendDataClass;
	// 点击事件
	@Override
	public void onClick(View v) {
		GetColumnRequestDataClass.ColumnsInfo columnsInfo;
		switch (v.getId()) {
			case R.id.llHomeAct:
				// Both the read-newspaper and service tiles open the column's columnsUrl in a web
				// view with a back menu and no bottom bar.
				columnsInfo =getmColumnsInfo(getResources().getString(R.string.read_newspaper));
				if(columnsInfo!=null){
					WebViewIntentParam params = new WebViewIntentParam();
					params.setTitleTop(getResources().getString(R.string.read_newspaper));
					params.setBackMenu(true);
					params.setHideTopMore(true);
					params.setHideTop(false);
					params.setHideBottom(true);
					IntentManager.intentToX5WebView(mContext, params,
						IntentManager.setInfoUrl(columnsInfo.columnsUrl));
				}
				break;
			// 看电视
			case R.id.llHomeLife:
				columnsInfo =getmColumnsInfo(getResources().getString(R.string.see_tv));
				if(columnsInfo!=null){
					Intent intent = new Intent(mContext,TvActivity.class);
					// TvActivity receives the sub-column's code as its own parentCode.
					intent.putExtra("parentCode",columnsInfo.code);
					startActivity(intent);
				}
				break;
			case R.id.llHomeTousu:
				columnsInfo =getmColumnsInfo(getResources().getString(R.string.get_service));
				if(columnsInfo!=null){
					WebViewIntentParam paramstousu = new WebViewIntentParam();
					paramstousu.setTitleTop(getResources().getString(R.string.get_service));
					paramstousu.setBackMenu(true);
					paramstousu.setHideTopMore(true);
					paramstousu.setHideTop(false);
					paramstousu.setHideBottom(true);
					IntentManager.intentToX5WebView(mContext, paramstousu,
						IntentManager.setInfoUrl(columnsInfo.columnsUrl));
				}
				break;
			case R.id.llHome_radio:
				// Builds the column in place with a fixed template code and name instead of
				// looking it up.
				ColumnsInfo info = new ColumnsInfo();
				info.templetCode = "BROADCAST_PLF";
				info.name = "听广播";
				// Routes to host "base", path "basefragment_generator_activity", with the column
				// under the "columnInfo" extra.
				Router.with(this).
					host("base").path("basefragment_generator_activity"). //设置路径和host
					putSerializable("columnInfo",info).forward(); //路由到目标页面
				break;
			default:
				break;
		}
	}

	// 获取栏目下的新闻列表
	private void getHomePagerBannerAndNew(boolean isAdd, String lastId,String lastSortNo, String lastOnlineTime) {
		RequestParams params3 = new RequestParams(Net.URL+ "info/news.html");
		params3.addBodyParameter("appId", Configs.appId);
		params3.addBodyParameter("v", "4");
		params3.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
		params3.addBodyParameter("token", Configs.getUserInfo().getToken());
		params3.addBodyParameter("isCarousel", "true");
		params3.addBodyParameter("columnId",mColumnsInfo!=null?mColumnsInfo.id:"380");
		params3.addBodyParameter("lastId", lastId);
		params3.addBodyParameter("lastSortNo", lastSortNo);
		params3.addBodyParameter("lastOnlineTime", lastOnlineTime);
		// The returned params replace the local variable before posting.
		params3 = HttpsUtils.setXtuilsHttps(params3);
		// Asynchronous: the lists change only later, inside the callback.
		x.http().post(params3, new CallBackHomePagerBannerAndNews(isAdd));
	}

	// 获取栏目下的新闻列表
	private class CallBackHomePagerBannerAndNews extends MainCallBack {
		private boolean isAdd;

		public CallBackHomePagerBannerAndNews(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// On refresh everything is cleared first, so a response with no news leaves the list
			// empty.
			if (!isAdd) {
				mListArticleListInfo.clear();
				mListBannerListInfo.clear();
				infos.clear();
				infostitle.clear();
				infosAdver.clear();
				mNewsListAdapter.notifyDataSetChanged();
			}
			// Only a response with at least one carousel replaces the banner. A load-more response
			// without carousels leaves the current banner in place.
			if (nlidc.data != null && nlidc.data.carousels != null
					&& nlidc.data.carousels.size() > 0) {
				mListBannerListInfo.clear();
				mListBannerListInfo
						.addAll(nlidc.data.carousels);
				// The banner entries, images, titles and ad flags are all rebuilt from this
				// response, even during load-more, so click positions match the images shown.
				infos.clear();
				infostitle.clear();
				infosAdver.clear();
				for (int i = 0; i < nlidc.data.carousels.size(); i++) {
					try {
						// When images holds several comma-separated URLs, only the first is shown.
						// For example, "a.jpg,b.jpg" gives "a.jpg".
						if (-1 != nlidc.data.carousels.get(i).images.indexOf(",")) {
							infos.add(nlidc.data.carousels.get(i).images.split(",")[0]);
						}else {
							infos.add(nlidc.data.carousels.get(i).images);
						}	
						if (Configs.isAdver(nlidc.data.carousels.get(i))) {
							infosAdver.add("1");
						}else{
							infosAdver.add("0");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					infostitle.add(nlidc.data.carousels.get(i).title);

				}
				ad_homebanner_view.setImageResources(infos, infostitle,
						mAdCycleViewListener);
				ad_homebanner_view.setAdverIsShow(infosAdver);
			} else if (!isAdd) {
				infos.clear();
				infostitle.clear();
				infosAdver.clear();
				ad_homebanner_view.setImageResources(infos, infostitle,
						mAdCycleViewListener);
				ad_homebanner_view.setAdverIsShow(infosAdver);
			}

			// If data or news is missing, the list is left unchanged and no toast appears. An
			// empty news list shows the toast instead of appending.
			if (nlidc.data != null && nlidc.data.news != null) {
				if (nlidc.data.news.size() > 0) {
					
					// Unsupported items are removed before appending, so they never reach the
					// adapter or the paging cursor.
					nlidc.data.news = DataTools.filterOnSupportNews(nlidc.data.news, "", "");//过滤不支持的新闻
					mListArticleListInfo.addAll(nlidc.data.news);
					mNewsListAdapter.notifyDataSetChanged();
				} else {
					showToast("没有更多数据");
				}
			}
			// The whole list, including earlier pages, is scanned on every success. The first item
			// with listViewType "20" starts a recommendation request and sets the flag. With no
			// match the flag ends false, and with an empty list it is left untouched.
			if (mListArticleListInfo!=null  && mListArticleListInfo.size() > 0) {
				for(int i = 0; i < mListArticleListInfo.size();  i++){
					if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType) && mListArticleListInfo.get(i).listViewType.equals("20")) {
						getRecommendFromBackstage(mNewsListAdapter);		//获取刚刚推荐的接口
						isHaveMingJiaItem = true;
						break;
					}else {
						isHaveMingJiaItem = false;
					}
				}
			}
		}

		@Override
		public void onFinished() {
			stopLoadAndRefresh();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onWaiting() {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SCAN && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				String content = data.getStringExtra(DECODED_CONTENT_KEY);
				Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
				if (content.startsWith("http://")|| content.startsWith("https://")) {
					NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
					newListInfo.url = content.trim();
					WebViewIntentParam params = new WebViewIntentParam();
					params.isHideTop = false;
					params.isHideTopMore = true;
					params.isHideBottom = true;
					params.titleTop = "扫一扫";
					IntentManager.intentToX5WebView(this.getActivity(), params,newListInfo);
				} else {
					// 对于其他非链接的结果，弹窗显示扫描内容
					BaseTools.getInstance().alertDialog(getActivity(),"扫描结果",
							content);
				}
			}
		} else if (requestCode == REQUEST_LOGIN_SECUESS&& resultCode == getActivity().RESULT_OK) {
			// The ids are converted to strings because putStringArrayListExtra carries only
			// strings.
			List<String> stringList = new ArrayList<String>();
			for (int i = 0; i < longList.size(); i++) {
				stringList.add(String.valueOf(longList.get(i)));
			}
			// With no stored ids, nothing is started.
			if (stringList.size() > 0) {
				Intent intent1 = new Intent(mContext,SubjectIssueActivity.class);
				intent1.putStringArrayListExtra("typeIds",(ArrayList<String>) stringList);
				intent1.putStringArrayListExtra("typeIdContent",(ArrayList<String>) dropKindList);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}
	}

	/**
	 * Called from onFinished and from a load-more that has no cursor. It ends both animations and
	 * hides the footer.
	 */
	private void stopLoadAndRefresh() {
		xlvHomePagerView.stopRefresh();
		xlvHomePagerView.stopLoadMore();
		xlvHomePagerView.mFooterView.hide();
	}

	/**
	 * type picks the action: 1 opens login for result 200, 2 opens the task center web page, and 3
	 * opens the mall or the bind-phone dialog. The checks on the user's telephone and token come
	 * first.
	 */
	private class ItemOnClick implements View.OnClickListener {

		private int type;
		private DiaogUserIntegralSystemBindPhone dialog;

		public ItemOnClick() {
		}

		public ItemOnClick(int types) {
			this.type = types;
		}

		@Override
		public void onClick(View v) {
			getSessionIdAndToken();
			// Three paths: no telephone and no token runs the type actions after preparing a login
			// intent; a token without a telephone builds the bind-phone dialog; a telephone goes
			// straight to types 2 and 3.
			if (TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
				if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					// This login intent is started only for type 1.
					intent.putExtra("isOnlyPhoneLogin", true);
					if (type == 1) {
						startActivityForResult(intent, 200);
					} else if (type == 2) {// 积分
						WebViewIntentParam params = new WebViewIntentParam();
						params.setHideBottom(true);
						params.setHideTop(false);
						params.setHideTopMore(true);
						params.setBackMenu(true);
						params.setTitleTop("任务中心");
						IntentManager.intentToX5WebView(
							mContext, params,
							IntentManager.setInfoUrl(Net.HTML5 + "point/view.html?" + "appId=" + Configs.appId));
					} else if (type == 3) {
						// Inside this branch the telephone is already empty, so the test depends
						// on getIs_login().
						if (Configs.getUserInfo().getIs_login() != 0&& TextUtils.isEmpty(Configs.getUserInfo().getTelephone() )) {
							// The dialog field is replaced before the listeners are set, because
							// their dismiss calls read the field and must act on this dialog.
							dialog = null;
							dialog = new DiaogUserIntegralSystemBindPhone(getActivity());
							dialog.setTextView1ClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent startIntent = new Intent(getActivity(),BindThirdAccountActivity.class);
									startActivity(startIntent);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							});
							dialog.setTextView2ClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							});
						} else {
							startActivity(new Intent(getActivity(),MallMainActivity.class));
							getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					}
				}else {
					// The first button opens BindThirdAccountActivity and dismisses the dialog.
					// The second button only dismisses it.
					dialog = null;
					dialog = new DiaogUserIntegralSystemBindPhone(getActivity());
					dialog.setTextView1ClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent startIntent = new Intent(getActivity(),
								BindThirdAccountActivity.class);
							startActivity(startIntent);
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					dialog.setTextView2ClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			} else {
				// This branch runs only when a telephone is set, so as long as it is unchanged,
				// type 3 reaches the mall activity.
				if (type == 2) {// 积分
					WebViewIntentParam params = new WebViewIntentParam();
					params.setHideBottom(true);
					params.setHideTop(false);
					params.setHideTopMore(true);
					params.setBackMenu(true);
					params.setTitleTop("任务中心");
					IntentManager.intentToX5WebView(
						mContext, params,
						IntentManager.setInfoUrl(Net.HTML5 + "point/view.html?"+ "appId="+ Configs.appId));
				} else if (type == 3) {
					if (Configs.getUserInfo().getIs_login() != 0
						&& TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
						dialog = null;
						dialog = new DiaogUserIntegralSystemBindPhone(getActivity());
						dialog.setTextView1ClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent startIntent = new Intent(getActivity(),BindThirdAccountActivity.class);
								startActivity(startIntent);
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
						dialog.setTextView2ClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					} else {
						startActivity(new Intent(getActivity(),MallMainActivity.class));
						getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}
				}
			}
		}
	}
	private void getSessionIdAndToken() {
	}
	/**
	 * Passes non-empty recommendation data to the adapter and refreshes the adapter it was given.
	 * Empty or failed responses keep the previous items.
	 */
	private class CallRecommendCallBack extends MainCallBack {
		private BaseAdapter mRefreshAdapter;
		public CallRecommendCallBack(BaseAdapter refreshAdapter) {
			this.mRefreshAdapter = refreshAdapter;
		}

		@Override
		public void onMySuccess(String result) {
			RecommendDataClass rdc = new RecommendDataClass();
			rdc.getDataClassFromStr(result);
			if (rdc.data != null && rdc.data.dataList != null && rdc.data.dataList.size()>0) {
				// Clearing and refilling keeps the same instance the adapter received at
				// construction.
				mRecommendDataClass.clear();
				mRecommendDataClass.addAll(rdc.data.dataList);
				mNewsListAdapter.setRecommendDataClass(mRecommendDataClass);
				mRefreshAdapter.notifyDataSetChanged();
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

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}
	}

	/**
	 * 获取刚刚的接口
	 * @param refreshAdapter	adapter
	 */
	private void getRecommendFromBackstage(BaseAdapter refreshAdapter) {
		// Always asks for the first page, with empty lastSortNo and lastId and place "nc".
		RequestParams requestParams = new RequestParams(Net.URL + "mj/recommend.html");
		requestParams.addBodyParameter("v", "1");
		requestParams.addBodyParameter("appId", Configs.appId);
		requestParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
		requestParams.addBodyParameter("token", Configs.getUserInfo().getToken());
		requestParams.addBodyParameter("place", "nc");
		requestParams.addBodyParameter("lastSortNo", "");
		requestParams.addBodyParameter("lastId", "");
		requestParams = HttpsUtils.setXtuilsHttps(requestParams);
		x.http().post(requestParams, new CallRecommendCallBack(refreshAdapter));
	}

	/**
	 * True when the latest scan of the article list found an item with listViewType "20".
	 */
	private boolean isHaveMingJiaItem = false;
}
