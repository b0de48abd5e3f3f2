/*
 * Shows a pull-to-refresh list of business listings, filtered by sort, area and category drop
 * menus and an optional shop-name search, all loaded from the server. On first view creation it
 * requests the area and category lists and the first page of listings. Every filter, search or
 * refresh goes through filter, which turns the selected menu indexes into region and category
 * codes and calls requireBusniessInfo. Each response comes back through a CallBack whose type
 * decides whether it fills a drop menu or the shared mShopInfoDataInfo list behind the adapter;
 * load-more sends the last item's sort value and id as a paging cursor.
 */
package com.seltatro.fengdu.activity.fourpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.BusinessInfoAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.customview.DropMenu;
import com.seltatro.fengdu.conversation.customview.DropMenuClickInterface;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.ShopInfoDataclass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商务信息
 */
public class F4_fourf extends BaseFragement implements View.OnClickListener,DropMenuClickInterface{
	private View view;
	/**
	 * Sent as appColumnsId with every request and passed to the adapter.
	 */
	private String columnsInfoId="392";
	private LinearLayout llBusniessDropmenu,llSearch;
	private EditText etSearch;
	private TextView tvTitle;//顶部标题
	private ImageView ivBack;//返回
	private ImageView ivSetting;//菜单
	private ImageView ivSearch;//搜索
	/**
	 * Set to false only by init when no network is found at start-up.
	 */
	private boolean linkNetStatus=true;
	private DropMenu dropMenuSort,dropMenuArea,dropMenuKind;
	private List<String> dropSortList,dropAreaList,dropKindList;
	/**
	 * Parallel to the drop lists: sortIdList lines up index for index with dropSortList, while
	 * areaIdList and kindIdList have no entry for the leading "全部", so they sit one index behind.
	 */
	private List<String> sortIdList,areaIdList;
	private List<Long> kindIdList;
	/**
	 * Current sort code sent as order; "s" matches the first sort entry and is also the paging key
	 * chosen in onLoadMore.
	 */
	private String  order="s";
	/**
	 * -1 means no selection; otherwise the index of the chosen entry in the matching drop list,
	 * which filter shifts down by one to read the id lists.
	 */
	private int kindId=-1,sortId=-1,areaId=-1;
	private XListView xListView;
	/**
	 * Shared backing list for the adapter; CallBack type 2 clears or appends to it, and onLoadMore
	 * reads its last item as the paging cursor.
	 */
	private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
	private BusinessInfoAdapter mBusinessInfoAdapter;
	/**
	 * True while the search bar is open; onClick flips it together with the icon.
	 */
	private boolean searchClickStatus;

	/**
	 * Registered here and unregistered in onDestroy, so the receiver lives from attach until the
	 * fragment is destroyed.
	 */
	@Override	public void onAttach(Context context) {
		super.onAttach(context);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("comment.broadcast.com.fengdu.seltatro");
		businessRecever=new BusinessRecever();
		getActivity().registerReceiver(businessRecever,intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so setup and the first data requests run only once per
		// fragment instance even if the view is requested again.
		if (view == null) {
			view = inflater.inflate(R.layout.business_advertisement_freagment, container, false);
			//软键盘，一开始不显示
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			init();
			requiredata();
			controlOnclickEvent();
		}
		// A cached view may still be attached to its old parent, and a view cannot be added to a
		// second parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**设置View初始状态*/
	private void init() {
		tvTitle=(TextView)view.findViewById(R.id.subject_title_tv_name);
		tvTitle.setText("商务广告");
		ivBack=(ImageView)view.findViewById(R.id.subject_title_back);
		ivBack.setVisibility(View.GONE);
		ivSetting=(ImageView)view.findViewById(R.id.subject_title_iv_menu);
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.cog_small);
		ivSetting.setImageBitmap(bitmap);
		ivSetting.setVisibility(View.VISIBLE);
		ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// getView reads from the cached view, so these lookups must come after the inflate in
		// onCreateView.
		llBusniessDropmenu=(LinearLayout)getView(R.id.busniess_dropmenu_ll);
		//排序
		dropMenuSort=(DropMenu)getView(R.id.dropmenu_busniess_sort);
		dropMenuSort.setBackgroud(R.color.white);
		dropMenuSort.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
		// All three menus share the same colours and a shadow height of 160.
		dropMenuSort.setShadowHeight(160);
		dropMenuSort.setDropMenuClickInterface(this);
		//地区
		dropMenuArea=(DropMenu)getView(R.id.dropmenu_busniess_area);
		dropMenuArea.setBackgroud(R.color.white);
		dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
		dropMenuArea.setDropMenuClickInterface(this);
		dropMenuArea.setShadowHeight(160);
		//种类
		dropMenuKind=(DropMenu)getView(R.id.dropmenu_busniess_kind);
		dropMenuKind.setBackgroud(R.color.white);
		dropMenuKind.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
		dropMenuKind.setDropMenuClickInterface(this);
		dropMenuKind.setShadowHeight(160);

		//按照排序
		dropSortList= new ArrayList<>();
		dropSortList.add("综合");
		dropSortList.add("离我最近");
		dropSortList.add("人气最高");
		dropSortList.add("评价最好");
		// Only the sort menu gets its items now; the area and kind menus get theirs once their
		// requests return in CallBack.
		dropMenuSort.setDataSouece(dropSortList);
		sortIdList= new ArrayList<>();
		// Codes line up with dropSortList by index: index 2 "人气最高" selects "c".
		sortIdList.add("s");
		sortIdList.add("d");
		sortIdList.add("c");
		sortIdList.add("r");
		//按照地区
		dropAreaList= new ArrayList<>();
		// The area and kind menus start with only "全部"; the id lists start empty and are filled
		// with the matching dictionary ids.
		dropAreaList.add("全部");
		areaIdList= new ArrayList<>();
		//按照种类
		dropKindList= new ArrayList<>();
		dropKindList.add("全部");
		kindIdList= new ArrayList<>();
		//搜索
		ivSearch=(ImageView)getView(R.id.busniess_dropmenu_search);
		ivSearch.setOnClickListener(this);
		// With no network the drop menus are hidden, but the list is still built and requests are
		// still sent.
		if(!noNetNote()){
			linkNetStatus=false;
			llBusniessDropmenu.setVisibility(View.GONE);
		}
		llSearch=(LinearLayout)getView(R.id.busniess_search_ll);
		etSearch=(EditText)getView(R.id.busniess_search_editext);
		//X列表
		mShopInfoDataInfo= new ArrayList<>();
		xListView=(XListView) getView(R.id.busniess_xlistview);
		mBusinessInfoAdapter= new BusinessInfoAdapter(getActivity(), mShopInfoDataInfo, columnsInfoId);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// The footer starts hidden; stopLoadAndRefresh hides it again after every request.
		xListView.mFooterView.hide();
		xListView.setAdapter(mBusinessInfoAdapter);
	}
	/**获取数据*/
	private void requiredata(){
		// Three separate requests go out at once, and their answers may arrive in any order, each
		// handled by its own CallBack type.
		requireArea();
		requireKind();
		requireBusniessInfo(false,"s", "","","","","");
	}
	/**请求区域信息*/
	private void requireArea(){
		// The user row with id 1 supplies sessionId and token; a missing row or null fields send
		// empty strings instead.
		UserClass userClass= new UserDao(mContext).queryForId(1);
		String url=Net.URL+"shopRegion.html";
		RequestParams params= new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		if(userClass==null){
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		}else {
			params.addBodyParameter("sessionId", userClass.getSessionId()==null?"":userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken()==null?"":userClass.getToken());
		}
		params.addBodyParameter("appColumnsId", columnsInfoId);
		RequestParams requestParams= HttpsUtils.setXtuilsHttps(params);
			// CallBack type 0 fills the area menu from the response.
			x.http().post(requestParams, new CallBack(false,0));
	}
	/**商务信息类别*/
	private void requireKind(){
		UserClass userClass= new UserDao(mContext).queryForId(1);
		String url=Net.URL+"shopCategory.html";
		RequestParams params= new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		if(userClass==null){
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		}else {
			params.addBodyParameter("sessionId", userClass.getSessionId()==null?"":userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken()==null?"":userClass.getToken());
		}
		params.addBodyParameter("appColumnsId", columnsInfoId);
			RequestParams requestParams=HttpsUtils.setXtuilsHttps(params);
			// CallBack type 1 fills the kind menu from the response.
			x.http().post(requestParams, new CallBack(false,1));
	}

	/**
	 * Loads one page of listings; isAdd true appends to the current list for paging, false
	 * replaces it. Empty strings leave a filter unset, and lastLikeCount with lastId form the
	 * cursor from the last shown item.
	 */
	private void requireBusniessInfo(boolean isAdd,String order,String region,String category,String shopName,String lastLikeCount,String lastId){
		UserClass userClass= new UserDao(mContext).queryForId(1);
		String url=Net.URL+"shopInfo.html";
		RequestParams params= new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		if(userClass==null){
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		}else {
			params.addBodyParameter("sessionId", userClass.getSessionId()==null?"":userClass.getSessionId());
			params.addBodyParameter("token", userClass.getToken()==null?"":userClass.getToken());
		}
		//经纬度
		DecimalFormat decimalFormat= new DecimalFormat("#,#####0.000000");
		// Configs.lat and Configs.lng must hold numeric strings, or parseDouble throws before the
		// request is sent.
		Double lat=Double.parseDouble(Configs.lat);
		Double lng=Double.parseDouble(Configs.lng);
		params.addBodyParameter("lat", decimalFormat.format(lat));
		params.addBodyParameter("lng", decimalFormat.format(lng));
		params.addBodyParameter("appColumnsId", columnsInfoId);
		params.addBodyParameter("order", order);
		params.addBodyParameter("regionCode", region);
		params.addBodyParameter("shopCategoryId", category);
		params.addBodyParameter("shopName", shopName);
		params.addBodyParameter("lastBusinessValue",lastLikeCount);
		params.addBodyParameter("lastShopId", lastId);
			RequestParams requestParams=HttpsUtils.setXtuilsHttps(params);
			x.http().post(requestParams, new CallBack(isAdd,2));
	}


	private void controlOnclickEvent(){
		xlistviewEvent();
		// Search runs only from the keyboard's search, go or done action.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 当actionId == XX_SEARCH、XX_GO 或者 XX_DONE时触发
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE) { // 处理事件

					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String searchStr=etSearch.getText().toString().trim();
					// A blank query sends nothing, but the action is still reported as handled, so
					// the keyboard stays closed.
					if(!TextUtils.isEmpty(searchStr))
						filter(false,order,searchStr,"","");
					return true;
				}
				return false;
			}
		});

	}

	private void xlistviewEvent() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override			public void onRefresh() {
				//下拉刷新
				String  srSearch=etSearch.getText().toString().trim();
				// Refresh keeps the current order, filters and search text and replaces the list
				// with the first page.
				filter(false,order,srSearch,"","");
			}

			@Override			public void onLoadMore() {
				//上拉加载更多，以最后一条作为分页依据
				if(mShopInfoDataInfo!=null&&mShopInfoDataInfo.size()>0){
					String  srSearch=etSearch.getText().toString().trim();
					if(!TextUtils.isEmpty(order)){
						// The cursor field follows the sort: "s" uses sortNo, "d" distance, "c"
						// collectCount, "r" replyCount, always paired with the last item's id; an
						// empty order falls back to distance.
						if(order.equals("s"))
						filter(true,order,srSearch,mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).sortNo,
								mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).id);
						else if(order.equals("d"))
							filter(true,order,srSearch,mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).distance,
									mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).id);
						else if(order.equals("c"))
							filter(true,order,srSearch,mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).collectCount,
									mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).id);
						else if(order.equals("r"))
							filter(true,order,srSearch,mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).replyCount,
									mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).id);
					}
					else
						filter(true,order,srSearch,mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).distance,
							mShopInfoDataInfo.get(mShopInfoDataInfo.size()-1).id);
				}else
					stopLoadAndRefresh();
			}
		});
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override			public void onXScrolling(View view) {
			}
			@Override			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//快速滑动时EditText失去焦点
				if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_FLING&&etSearch.hasFocus()) {
					// Clearing focus during a fling keeps the search field from holding the
					// keyboard while the list moves.
					etSearch.clearFocus();
				}
			}
			@Override			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Returning false lets the list still handle the touch for scrolling and clicks
				// after the keyboard is hidden.
				return false;
			}
		});

	}

	/**
	 * One instance per request; type 0 is area, 1 is kind, 2 is listings, and isAdd only matters
	 * for type 2.
	 */
	public class CallBack extends  MainCallBack {
		//0 区域   1 种类   2 商务信息
		private  int type;
		private boolean isAdd;
		public  CallBack(boolean isAdd, int type){
			this.type=type;
			this.isAdd=isAdd;
		}
		@Override		public void onCancelled(Callback.CancelledException cex) {	}
		@Override		public void onError(Throwable ex, boolean isOnCallback) {		}
		/**
		 * Runs after success or error, so the progress dialog and pull indicators are always
		 * cleared.
		 */
		@Override		public void onFinished() {
			dismissProgressDialog();
			stopLoadAndRefresh();
		}
		@Override		public void onLoading(long total, long current, boolean isDownloading) {
			showProgressDialog();
		}
		@Override		public void onMySuccess(String result) {
			try {
				JSONObject jsonObject=new JSONObject(result);
				if(type==0){
					if(jsonObject.has("data")) {
						// Fills areaIdList and dropAreaList from data.dataList, after the leading
						// "全部".
						JsonUtil.getDictionaryBusinessListObject(areaIdList, dropAreaList,
								jsonObject.getJSONObject("data"), "dataList");
					dropMenuArea.setDataSouece(dropAreaList);
					}
				}else if(type==1){
					if(jsonObject.has("data")) {
						JsonUtil.getDictionaryListObject(kindIdList, dropKindList,
								jsonObject.getJSONObject("data"), "dataList");
						dropMenuKind.setDataSouece(dropKindList);
					}
				}else if(type==2){
					ShopInfoDataclass shopInfoDataclass= new ShopInfoDataclass();
					shopInfoDataclass.getDataClassFromStr(result);
					// A response without data or dataList leaves the list and adapter unchanged.
					if(shopInfoDataclass.data!=null&&shopInfoDataclass.data.dataList!=null){
						// A non-paging request first empties the list so results from earlier
						// filters do not stay.
						if(!isAdd)
							mShopInfoDataInfo.clear();
						// An empty page adds nothing and shows the server message as a toast, if
						// there is one.
						if(shopInfoDataclass.data.dataList.size()>0)
							mShopInfoDataInfo.addAll(shopInfoDataclass.data.dataList);
						else if(!TextUtils.isEmpty(shopInfoDataclass.msg))
							BaseTools.getInstance().showToast(getActivity(),shopInfoDataclass.msg);
						mBusinessInfoAdapter.notifyDataSetChanged();
					}

				}
			} catch (Exception e) {			e.printStackTrace();			}
		}
		@Override		public void onStarted() {		}
		@Override		public void onWaiting() {		}
	}

	@Override
	public void dropMenuItemClick(int index, int id) {
		if(id==dropMenuSort.getId()){
			dropMenuSort.setIndex(index);
			if(dropSortList.get(index).equals("全部")){
				dropMenuSort.setTitleText("智能排序");
				sortId=-1;
			}else{
				sortId=index;
				// For example, tapping index 1 "离我最近" sets order to "d", which changes both the
				// server sort and the paging key.
				order=sortIdList.get(index);
			}
		} else if(id==dropMenuArea.getId()){
			dropMenuArea.setIndex(index);
			if(dropAreaList.get(index).equals("全部")){
				dropMenuArea.setTitleText("区域");
				areaId=-1;
			}else{
				// Stored as the menu index; filter reads areaIdList at areaId-1, since index 0 is
				// "全部".
				areaId=index;
			}
		} else if(id==dropMenuKind.getId()){
			dropMenuKind.setIndex(index);
			if(dropKindList.get(index).equals("全部")){
				dropMenuKind.setTitleText("种类");
				kindId=-1;
			}else{
				kindId=index;
			}
		}
		String searchStr=etSearch.getText().toString().trim();
		filter(false,order,searchStr,"","");
	}

	/**
	 * Picks the request arguments from the menu state: with kindId 3 and areaId -1 it sends no
	 * region and kindIdList.get(2) as the category. Both indexes must be -1 or at least 1, within
	 * the filled id lists.
	 */
	private void filter(boolean isAdd,String order,String shopName,String lastBusinessValue,String lastShopId) {
			if(kindId==-1&&areaId==-1)
				requireBusniessInfo(isAdd,order,"","",shopName,lastBusinessValue,lastShopId);
			else if(kindId==-1&&areaId!=-1){
				requireBusniessInfo(isAdd,order,areaIdList.get(areaId-1),"",shopName,lastBusinessValue,lastShopId);
			}
			else if(kindId!=-1&&areaId==-1){
				requireBusniessInfo(isAdd,order,"", String.valueOf(kindIdList.get(kindId-1)),shopName,lastBusinessValue,lastShopId);
			}else if(kindId!=-1&&areaId!=-1){
				requireBusniessInfo(isAdd,order,areaIdList.get(areaId-1), String.valueOf(kindIdList.get(kindId-1)),shopName,lastBusinessValue,lastShopId);
			}
	}


	@Override
		public void onClick(View v) {
			if(v.getId()==R.id.busniess_dropmenu_search){
				// Opening only shows the bar and swaps the icon to close; no request is sent until
				// a search action.
				if(!searchClickStatus){
					llSearch.setVisibility(View.VISIBLE);
					searchClickStatus = true;
					Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.close);
					ivSearch.setImageBitmap(bitmap);
				}else{
					llSearch.setVisibility(View.GONE);
					searchClickStatus = false;
					// Closing clears the query, hides the keyboard and reloads the first page
					// without a name filter, keeping the menu filters.
					etSearch.setText("");
					Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.search);
					ivSearch.setImageBitmap(bitmap);
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					filter(false,order,"","","");
				}
			}
		}
		
	/**
	 * 查询网络是否可用
	 */
		private boolean noNetNote() {
			// Returns true when a network is available; otherwise shows a toast and returns false.
			if (!BaseActivity.isNetworkAvailable(mContext)) {
				showToast("网络不可用");
				return false;
			}else {
				return true;
			}
		}
	private BusinessRecever  businessRecever;
	class BusinessRecever extends BroadcastReceiver {
		/**
		 * Only a non-empty "flage" extra equal to "business_ad" triggers a reload, which drops any
		 * typed search text from the request.
		 */
		@Override		public void onReceive(Context context, Intent intent) {
			String flag=intent.getStringExtra("flage");
			if(flag==null||TextUtils.isEmpty(flag))
				return;
			if(flag.equals("business_ad"))
				filter(false,order,"","","");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onAttach; skipping this would leave the receiver
		// registered on the activity after the fragment is gone.
		getActivity().unregisterReceiver(businessRecever);
	}
	private void stopLoadAndRefresh() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
		// The footer is hidden after every request, whether or not more items exist.
		xListView.mFooterView.hide();  //无更多不显示
	}
	/**
	 * The cast is unchecked, so a wrong target type fails only where the result is assigned.
	 */
	private <T extends View> T getView(int id) {
		return (T) view.findViewById(id);
	}
}
