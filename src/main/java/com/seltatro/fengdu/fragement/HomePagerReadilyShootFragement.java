/*
 * Shows a two-tab list of 随手拍 posts (shootType "1" for all, "2" for the user's own), fetched by
 * POST to shootInfo.html. A successful response goes through dealShootInfoData into
 * mListReadilyShootData and is also cached by writeDatabase. On a failed request,
 * CallBackShootInfoList.onError instead pages through that cache ten rows at a time using
 * queryCurrentId. Configs.isEnable is shared: getShootInfoList sets it false, onError and
 * onFinished set it back, and tab clicks are ignored while it is false. onResume applies reply and
 * praise changes that other screens left in SPreferencesmyy to one list item, then resets those
 * keys. Posting needs a token and telephone; otherwise login runs first and its result opens the
 * release screen, whose result reloads the first page.
 */
package com.seltatro.fengdu.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ReleaseMessageActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.ReadilyShootAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.MediaHelp;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomePagerReadilyShootFragement extends BaseFragement implements OnClickListener, Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Request code for ReleaseMessageActivity; an OK result with this code reloads the first page
	 * of the current tab.
	 */
	public static final int RELEASECODE = 1000;//发消息
	/**
	 * Reassigned each time onCreateView builds a new view, so it points at the fragment that built
	 * the latest view.
	 */
	public static HomePagerReadilyShootFragement instance;
	public static ArrayList<NewListInfo> mListArticleListInfoTemp;//详情对象
	private Context context;//上下文
	private View view;//容器
	private ImageView news_search_back;//顶部返回键
	private XListView xlvinformationitem;//拍吧列表
	private BaseAdapter mBaseAdapter;//拍吧适配器
	private FrameLayout flHomeReadily;//加载布局
	private RelativeLayout icErrorView;//加载失败重试布局
	private String shootType = "1";//banner全部 or 我的拍 类型
	/**
	 * Largest cached index shown by the last offline page; onError reads rows above it, and a
	 * first-page error resets it to 0.
	 */
	private int queryCurrentId = 0;//本地数据库分页查询的最后一条index
	private ArrayList<NewListInfo> mListReadilyShootData;//拍吧列表数据
	private TextView tvshoot,tvmyshoot;//banner
	private ImageView ivwrite_shoot;
	/**
	 * shootType as of the last finished request; onStarted compares against it to detect a tab
	 * change. The initial "-1" never equals a type.
	 */
	private String choiceIndex = "-1";
	private String tokenParams;

	/**
	 * 随手拍分页，没数据的时候
	 */
	private LinearLayout llclick_send_my_shoot;//要发随手拍布局
	private ReadilyShootAdapter mReadilyShootAdapter;//随手拍适配器
	private View viewNoMyShootView;//没有我的随手拍内容，设置header

	private boolean myshootsquareflag = true; //关于我的拍吧返回的标签


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained across configuration changes; onCreateView reuses its cached view
		// only within the activity that it was made for.
		setRetainInstance(true);
	}

	


	@Override
	public void onResume() {
		super.onResume();
		getSessionIdAndToken();

		SPreferencesmyy.setData(mContext, "isdeleteitem", "");
		// Only toggles the retry view against the list frame by current network state; it starts
		// no request.
		initControl(context);
		/**
		 * 回复刷新回复数量
		 */
		if (mBaseAdapter != null) {
			// Another screen sets these keys to report a change to the item at listdatatypeindex.
			// Example: index 3 with 10 loaded items updates item 3, while index 12 or -1 is
			// skipped.
			if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
				if (mListReadilyShootData != null && mListReadilyShootData.size() > 0) {
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())) {
						if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
								&& (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListReadilyShootData.size()) {//防止数据错乱
							mListReadilyShootData.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
									.setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
						}
					}

					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())) {
						if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
								&& (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListReadilyShootData.size()) {//防止数据错乱
							mListReadilyShootData.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
									.setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
							mListReadilyShootData.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1))
									.setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
						}
					}
				}
			}

			//刷新点赞 数量赋值为空
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			//刷新回复 数量赋值为空
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);

			//刷新适配器
			mBaseAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached in a field, so lists, listeners and the first request are
		// set up only once per activity: a recreated activity gets a new view, adapter and context.
		if(view == null || context != getActivity()){
			context = getActivity();
			instance = this;
			view = LayoutInflater.from(getActivity()).inflate(R.layout.home_readily_shoot_fragment, null);
			getSessionIdAndToken();

			// Matches the initially selected "all" tab set below.
			SPreferencesmyy.setData(mContext, "isMyShoot" , false );
			//返回键
			news_search_back = (ImageView) view.findViewById(R.id.news_search_back);
			news_search_back.setOnClickListener(this);

			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			//加载布局
			flHomeReadily = (FrameLayout) view.findViewById(R.id.flHomeReadily);
			//3g或者网络不可用的情况显示的view
			icErrorView = (RelativeLayout) view.findViewById(R.id.icErrorView);
			icErrorView.setOnClickListener(this);

			tvshoot = (TextView) view.findViewById(R.id.tvshoot);
			tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
			tvshoot.setOnClickListener(this);
			tvmyshoot.setOnClickListener(this);
			ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);

			mListReadilyShootData = new ArrayList<NewListInfo>();//拍吧list
			initControl(context);

			//点击发我的随手拍
			if(viewNoMyShootView == null){
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			ivwrite_shoot.setOnClickListener(this);

			//拍吧适配器
			mBaseAdapter = mReadilyShootAdapter = getReadilyShootAdapter();
			xlvinformationitem.setAdapter(mReadilyShootAdapter);////设置拍吧适配器

			//避免popuwind弹起，返回键拦截
			xlvinformationitem.setOnKeyListener(backlistener);

			xlvinformationitem.setPullLoadEnable(true);// 是否可以拉动(true表示能拖动刷新)
			xlvinformationitem.setPullRefreshEnable(true);// 是否可以下拉刷新(true表示能下拉刷新)
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.mFooterView.hide();

			xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {//下拉刷新
					// Pull-down always asks for the first page (empty lastId), which replaces the
					// list when it arrives.
					if (BaseActivity.isNetworkAvailable(mContext)) {
						getShootInfoList(false, Configs.appId, Configs.getUserInfo().getToken(), "", shootType, "");
					} else {
						Toast.makeText(mContext ,  Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
					}
				}

				@Override
				public void onLoadMore() {//上拉加载
					if(BaseActivity.isNetworkAvailable(mContext)){
						if(mListReadilyShootData.size() > 0){
							// The id of the last loaded item is sent as lastId to fetch the next
							// page; with no items loaded the first page is requested instead.
							getShootInfoList(true, Configs.appId, Configs.getUserInfo().getToken(), "", shootType, mListReadilyShootData.get(mListReadilyShootData.size()-1).id);
						}else{//无数据 重新请求第一页
							getShootInfoList(false, Configs.appId, Configs.getUserInfo().getToken(), "", shootType, "");
						}
					}else{
						Toast.makeText(mContext ,  Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
					}
				}
			});

			//tabbar设置
			tvshoot.setSelected(true);
			tvmyshoot.setSelected(false);
			// Initial load for the "all" tab.
			getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
		}

		xlvinformationitem.mFooterView.hide();
		// A cached view may still be attached to the container of a previous call; Android refuses
		// to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Ends both pull gestures and hides the footer; any exception is printed and ignored so
	 * network callbacks do not crash.
	 */
	private void stopLoadAndRefresh() {
		try {
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initControl(Context context) {
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			icErrorView.setVisibility(View.VISIBLE);
			flHomeReadily.setVisibility(View.GONE);
			showToast("网络不可用");
		} else {
			icErrorView.setVisibility(View.GONE);
			flHomeReadily.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * tabbar切换刷新数据
	 * @param type
	 */
	public void refreshShootList(String type) {
		// Clears the shown items at once, then loads the first page of the given type.
		mListReadilyShootData.clear();
		mReadilyShootAdapter.notifyDataSetChanged();
		shootType = type;
		getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
	}

	/**
	 * tarbar切换刷新数据
	 */
	public void refreshShootList() {
		getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 获取拍吧信息
	 */
	private void getShootInfoList( boolean isAdd, String appId, String token, String sessionId, String type, String lastId) {
		// While false, tab clicks in onClick return early; onError and onFinished set it back to
		// true.
		Configs.isEnable = false;
		getShootInfoListRequest(isAdd, appId, token, sessionId, type, lastId);
	}

	/**
	 *请求拍吧信息接口
	 */
	private void getShootInfoListRequest(boolean isAdd, String appId, String token, String sessionId, String type,String lastId)
	{
		// The method's sessionId argument is sent as shootInfoId, while the sessionId field comes
		// from Configs. An empty lastId asks for the first page.
		String url = Net.URL + "shootInfo.html";
		RequestParams params2 = new RequestParams(url);
		params2.addBodyParameter("v", "1");
		params2.addBodyParameter("appId",  Configs.appId);
		params2.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
		params2.addBodyParameter("token", token);
		params2.addBodyParameter("shootInfoId", sessionId);
		params2.addBodyParameter("type",type);
		params2.addBodyParameter("lastId",lastId);
		RequestParams params = HttpsUtils.setXtuilsHttps(params2);
		// The callback keeps isAdd and type from this call, so a response is handled under the
		// type it was requested with even if the tab changes meanwhile.
		x.http().post(params, new CallBackShootInfoList(isAdd,type));
	}

	/**
	 * Handles the response of one list request; isAdd tells a load-more append from a first-page
	 * replace.
	 */
	private class CallBackShootInfoList extends MainCallBack{
		private boolean isAdd;
		private String type;
		public CallBackShootInfoList(boolean isAdd,String type) {
			this.isAdd = isAdd;
			this.type = type;

		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				// A failed first-page request clears the list and restarts cache paging at 0; a
				// failed load-more keeps the list and continues from queryCurrentId.
				if(!isAdd ){
					mListReadilyShootData.clear();
					mReadilyShootAdapter.notifyDataSetChanged();
					queryCurrentId = 0;
				}

				Configs.isEnable = true;

				//数据库操作
				Dao<NewListInfo, String> newsDao = DatabaseHelper.getHelper(mContext).getDao(NewListInfo.class);
				// Up to 10 cached 随手拍 rows of the same type with index above queryCurrentId.
				// Example: starting at 0, if the last row returned has index 10, the next failure
				// reads rows above 10.
				List<NewListInfo> list = newsDao.queryBuilder().limit(10L).where().gt("index", queryCurrentId).and().eq("indexname", "随手拍").and().eq("type", type).query();
				ArrayList<NewListInfo> datasList = new ArrayList<NewListInfo>();
				if (list != null && list.size() > 0) {
					datasList.addAll(list);

					if (datasList != null && datasList.size() > 0) {
						queryCurrentId = datasList.get(datasList.size()-1).getIndex();
					}
					// NOTE_MSG is passed as the message, so dealShootInfoData shows it only when
					// it receives an empty list.
					dealShootInfoData(datasList, isAdd, "随手拍",type,Configs.NOTE_MSG);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Recording the finished tab lets onStarted know whether a later first-page request
			// switches tabs.
			choiceIndex = shootType;
			stopLoadAndRefresh();
			dismissProgressDialog();
			Configs.isEnable = true;
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass mItemDataClass = new NewListItemDataClass();
			mItemDataClass.getDataClassFromStr(result);

			// Code "999992" shows the empty-state header and leaves the list and cache untouched.
			if(!TextUtils.isEmpty(mItemDataClass.code) && mItemDataClass.code.equals("999992")){
				xlvinformationitem.removeHeaderView(viewNoMyShootView);  //保证只有一个头
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			}else{
				icErrorView.setVisibility(View.GONE);
				flHomeReadily.setVisibility(View.VISIBLE);

				// Shows the items, then caches them; for a first page (!isAdd) the old cached rows
				// are deleted before the insert.
				dealShootInfoData(mItemDataClass.data.dataList, isAdd, "随手拍",type,mItemDataClass.msg);
				writeDatabase("", mItemDataClass.data.dataList, "随手拍", "FORUM_PLF", type,!isAdd);
			}
		}

		@Override
		public void onStarted() {
			// A first-page request for a different tab than the last finished one clears the old
			// tab's items so they are not shown under the new tab. The progress dialog appears
			// only when nothing is shown.
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			if(!isAdd && !choiceIndex.equals(shootType)){
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}

			xlvinformationitem.removeHeaderView(viewNoMyShootView);//保证只有一个头
			if(mListReadilyShootData != null && mListReadilyShootData.size() == 0)
				showProgressDialog();//菊花
		}

		@Override
		public void onWaiting() {
		}
	}
	/**
	 * 处理拍吧信息数据
	 */
	private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> list, boolean isAdd, String threeIndexName,String type, String msg) {
		// A non-empty list replaces the items on a first page or is appended on load-more. An
		// empty list clears on a first page; on type "2" with nothing shown, the empty-state
		// header appears. A non-empty msg is shown only in the empty case.
		if (list != null && list.size() > 0) {
			xlvinformationitem.removeHeaderView(viewNoMyShootView);//保证只有一个头
			if (!isAdd) {
				// Called both before and after the data change so a replaced first page is shown
				// from the top.
				xlvinformationitem.setSelection(0);//this positions header
				mListReadilyShootData.clear();
			}
			for(int i = 0;i < list.size();i++){
				// Copies each item's id into informationId; writeDatabase stores that field.
				list.get(i).informationId = list.get(i).id;
			}
			mListReadilyShootData.addAll(list);

			//保证该tab加载第一条数据
			mReadilyShootAdapter.notifyDataSetChanged();
			if (!isAdd) {
				xlvinformationitem.setSelection(0);//this positions header
			}

		} else {
			if(!isAdd){
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			if(!TextUtils.isEmpty(type) && type.equals("2") && mListReadilyShootData.size() == 0 ){//我的拍吧，随手拍分页无数据时候
				xlvinformationitem.removeHeaderView(viewNoMyShootView);//保证只有一个头
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			}
			if(!TextUtils.isEmpty(msg))
				showToast(msg);
		}
	}

	/**
	 * With isRefresh set, every cached row with indexname 随手拍 is deleted, whichever type it has,
	 * before the new rows are inserted. One NewListInfo object is reused: its fields are
	 * overwritten for each item and create() inserts a row from them.
	 */
	private void writeDatabase(String isDataType,List<NewListInfo> list,String threeIndexName, String plfType,String type, boolean isRefresh) {
		if(list != null && list.size() > 0) {
			try {
				Dao<NewListInfo, String> newsDao = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class);
				if(isRefresh){
					//下拉刷新删除之前的数据
					DeleteBuilder<NewListInfo, String> db = newsDao.deleteBuilder();
					db.where().eq("indexname", "随手拍") ;
					db.delete();
				}

				NewListInfo newsItemInfo =  new NewListInfo();
				newsItemInfo.setDao(newsDao);
				for(int i = 0; i < list.size(); i++) {
				}
				for(int i = 0; i < list.size(); i++) {
					newsItemInfo.setId(list.get(i).id);

					// The two NEWS_CHILD plfType values set threeindexname; any other value sets
					// indexname 随手拍, which the cache query in onError filters on.
					if(!TextUtils.isEmpty(plfType) && plfType.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(plfType) && plfType.equals("NEWS_CHILD_PLF")){
						newsItemInfo.setThreeindexname(threeIndexName);
					}else{
						newsItemInfo.setIndexname("随手拍");
					}

					newsItemInfo.setSortNo(list.get(i).sortNo);
					newsItemInfo.setTitlename(list.get(i).titlename);

					newsItemInfo.setListViewType(list.get(i).listViewType);

					newsItemInfo.setTitle(list.get(i).title);

					newsItemInfo.setInfoSource(list.get(i).infoSource);

					newsItemInfo.setOnlineDate(list.get(i).onlineDate);

					newsItemInfo.setOnlineTime(list.get(i).onlineTime);

					newsItemInfo.setReplyCount(list.get(i).replyCount);

					newsItemInfo.setViewCount(list.get(i).viewCount);

					// For FORUM_PLF the requested tab type is stored, so the cache query by type
					// matches the tab, not the item's own type field.
					if(!TextUtils.isEmpty(plfType) && plfType.equals("FORUM_PLF")){
						newsItemInfo.setType(type);
					}else{
						newsItemInfo.setType(list.get(i).type);
					}

					newsItemInfo.setInfoLabel(list.get(i).infoLabel);

					newsItemInfo.setImages(list.get(i).images);

					newsItemInfo.setMultipleImgCount(list.get(i).multipleImgCount);

					newsItemInfo.setInformationId(list.get(i).informationId);

					newsItemInfo.setContentUrl(list.get(i).contentUrl);

					newsItemInfo.setIsDataType(isDataType);

					newsItemInfo.setDetailViewType(list.get(i).detailViewType);

					newsItemInfo.setSourceType(list.get(i).sourceType);

					newsItemInfo.setContent(list.get(i).content);

					newsItemInfo.setUserId(list.get(i).userId);

					newsItemInfo.setPriseCount(list.get(i).priseCount);

					newsItemInfo.setShootType(list.get(i).shootType);

					newsItemInfo.setCreateTime(list.get(i).createTime);

					newsItemInfo.setPlace(list.get(i).place);

					newsItemInfo.setUserImg(list.get(i).userImg);

					newsItemInfo.setNickname(list.get(i).nickname);

					newsItemInfo.setDescs(list.get(i).descs);

					newsItemInfo.setIsPraised(list.get(i).isPraised);

					newsItemInfo.setStatus(list.get(i).status);

		            // Inserts a new row through the DAO set on the object, once per list item.
		            newsItemInfo.create();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转发现拍吧activity
	 */
	private void gotoWriteShoot() {
		// Without a token or telephone, login opens with request code 1003; an OK result there
		// opens the release screen from onActivityResult.
		if (TextUtils.isEmpty(Configs.getUserInfo().getToken()) || TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("isOnlyPhoneLogin", true);
			startActivityForResult(intent, 1003);
		} else {
			startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);//发拍吧参数传递到发布页面
		}
	}



	/**
	 * 赋值json串的参数 sessionId 和token
	 */
	private void getSessionIdAndToken() {
		// Builds the session id and token into JSON text with a leading space and single quotes;
		// an exception from reading the user info is printed and tokenParams keeps its old value.
		try {
			tokenParams = " '{\"sessionId\":\"" + Configs.getUserInfo().getSessionId() + "\""
					+ ",\"token\":\"" + Configs.getUserInfo().getToken() + "\"}'" ;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.icErrorView:
				if(!BaseActivity.isNetworkAvailable(mContext)){
					icErrorView.setVisibility(View.VISIBLE);
					flHomeReadily.setVisibility(View.GONE);
					showToast("网络不可用");
				}else{
					icErrorView.setVisibility(View.GONE);
					flHomeReadily.setVisibility(View.VISIBLE);

					getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
				}
				break;
			case R.id.ivwrite_shoot:
				gotoWriteShoot();
				break;
			// Same login-or-release choice as gotoWriteShoot.
			case R.id.llclick_send_my_shoot:
				if (TextUtils.isEmpty(Configs.getUserInfo().getToken()) || TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("isOnlyPhoneLogin", true);
					startActivityForResult(intent, 1003);
				} else {
					startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
				}
				break;
			case R.id.news_search_back:
				getActivity().finish();
				break;
			case R.id.tvmyshoot:
				// Ignored while a list request is running, so two tabs cannot load into the list
				// at once.
				if(!Configs.isEnable){
					return;
				}
				shootType = "2";
				tvshoot.setSelected(false);
				tvmyshoot.setSelected(true);

				// Records the selected tab under isMyShoot; the "all" tab sets it back to false.
				SPreferencesmyy.setData(mContext, "isMyShoot" , true );

				getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
				break;
			case R.id.tvshoot:
				if(!Configs.isEnable){
					return;
				}
				// The empty-state header applies only to the user's own posts, so leaving that tab
				// removes it.
				xlvinformationitem.removeHeaderView(viewNoMyShootView); //去掉无我的随手拍
				shootType = "1";
				tvshoot.setSelected(true);
				tvmyshoot.setSelected(false);

				SPreferencesmyy.setData(mContext, "isMyShoot" , false );
				getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(),"", shootType,"");
				break;

			default:
				break;
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		getActivity();
		// For any OK result that carries an intent, MediaHelp seeks to its "position" extra
		// (default 0) before the request code is checked.
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				MediaHelp mMediaHelp = MediaHelp.getInstance();
				mMediaHelp.seekTo(intent.getIntExtra("position", 0));
			}
			switch (requestCode) {
				case RELEASECODE: {
					//刷新拍吧
					getShootInfoList(false,Configs.appId,Configs.getUserInfo().getToken(), "",shootType,"");
				} break;
				// A finished login goes straight to the release screen, whose result in turn
				// reloads the list.
				case 1003: {//登录从第一次进入发随手拍
					startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);//发拍吧参数传递到发布页面
				} break;
				default:
					break;
			}
		}

	}

	/**
	 * Also assigns the field itself, so the adapter is built over the current
	 * mListReadilyShootData.
	 */
	private ReadilyShootAdapter getReadilyShootAdapter(){
		return mReadilyShootAdapter = new ReadilyShootAdapter(getActivity(),mListReadilyShootData,null);
	}

	/**
	 * On key down, closes the adapter's report popup if it is showing and sets isVideoPopShow. Two
	 * other action values only set the flag. Returning false leaves the key unconsumed, so other
	 * handlers still get it.
	 */
	private OnKeyListener backlistener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction()== KeyEvent.ACTION_DOWN) {
				if(mReadilyShootAdapter != null && mReadilyShootAdapter.mPopuwindowReport!=null &&mReadilyShootAdapter.mPopuwindowReport.isShowing()){
					mReadilyShootAdapter.clostPopWin();
					SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
				}
			}else if (event.getAction() == 25 || event.getAction() == 24) {
				SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
			}
			return false;
		}
	};

}
