/*
 * Shows a searchable, pull-to-refresh list of posts fetched from the server's wz/list.html
 * endpoint, filtered by kind and status drop menus and sorted by reply or view count. Each trigger
 * (menu choice, sort arrow, search, refresh, load more, broadcast) reads the shared fields
 * currentKindId, currentStatusId and finalState plus the search text, and passes them to filter.
 * filter picks sort parameters through finalStateFilter and reaches requireData and then
 * requireDataRequest. Replies arrive in CallBack, which replaces or extends pliticsHomeVos, the
 * list the adapter displays. The my-platform text and the issue button first post to wz/add.html,
 * and the reply decides between the target screen, chosen by whichClass, and the login screen.
 */
package com.seltatro.fengdu.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.MyPoliticsPlfActivity;
import com.seltatro.fengdu.activity.PoliticsDetailsActivity;
import com.seltatro.fengdu.activity.PoliticsIssueActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.PoliticsHomeAdapter;
import com.seltatro.fengdu.bean.response.WzAdd_back;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.customview.DropMenu;
import com.seltatro.fengdu.conversation.customview.DropMenuClickInterface;
import com.seltatro.fengdu.conversation.customview.DroupMenuArrowStatusInterface;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Drop menu item clicks, sort arrow toggles and view clicks are all handled here, so the filter
 * and sort state lives in this one object.
 */
public class NewPoliticsPlfFragment extends BaseFragement  implements DropMenuClickInterface,DroupMenuArrowStatusInterface,View.OnClickListener{
	PoliticsHomeAdapter pliticsHomeAdapter;
	XListView xListView;
	private View homeView;
	private ImageView ivIssue, ivBack;
	/**
	 * (无网络)错误界面显示
	 */
	private RelativeLayout icErrorView;
	/**
	 * 政务列表界面
	 */
	private RelativeLayout rlPoliticView;
	private TextView tvPlitics,tvTitle;
	private EditText etSearch;
	private UserClass uClass;
	private DropMenu kindDropMenu, statusDropMenu, comentDropMenu, scanDropMenu;
	/**
	 * The indices line up with finalState: sortColumns index 0 is used for finalState 0 and index
	 * 1 for finalState 1, while sortTypes index 0 is descending and index 1 ascending.
	 */
	private List<String> sortColumns, sortTypes;//comentDropMenu-->0(左边：回复数量)，scanDropMenu-->1(右边：浏览量)
	/**
	 * Drop menu labels. A chosen label's index becomes the kind or status id that is sent; index 0
	 * means all and is stored as -1 in currentKindId or currentStatusId.
	 */
	private List<String> dropmenuKindList, dropmenustatusList;
	/**
	 * 当前分类的id
	 */
	private int currentKindId = -1;
	/**
	 * 当前状态的id
	 */
	private int currentStatusId = -1;
	/**
	 * 最终状态
	 */
	private int finalState = -1;
	private final int REQUIRE_POLITICS_SECUESS = 291;
	/**
	 * When invoked, repeats the current filtered first-page request with the trimmed search text.
	 */
	private BaseTools.GetSessionRequestNetInterFace mInterface;
	/**
	 * 保存政务数据
	 */
	private List<PoliticsHomeVo> pliticsHomeVos,tempPliticsHomeVos;
	private PoliticsReceiver politicsReceiver;//广播接收器
	private int whichClass = -1;//0代表我的政务平台，1代表发布政务帖子
	/**
	 * Holds the raw wz/add.html reply so it can be forwarded unchanged to the issue screen.
	 */
	private String collectUserString = "";//保存是否需要登录请求返回的数据
	/**
	 * 当前点击查看的政务数据，回复后回复数加1
	 */
	private PoliticsHomeVo politicsHomeVoTemp;
	
	
	/**
	 * Registers the receiver for the two refresh broadcast actions. The null check keeps a second
	 * receiver from being registered for the same fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("politicsissue.activity.shizhu.teltavia.com");
		intentFilter.addAction("mypolictsFragment.activity.shizhu.teltavia.com");
		if(politicsReceiver == null){
			politicsReceiver = new PoliticsReceiver();
			getActivity().registerReceiver(politicsReceiver,intentFilter);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Keeps the keyboard hidden on entry, and pans the window rather than resizing it when the
		// keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The view and its listeners are built once. Later calls reuse homeView, so init, the
		// first request and controlEvent run only on the first call.
		if(homeView==null){
			homeView = inflater.inflate(R.layout.politicsplf_homepage, container,false);
			// Publishes this fragment through a static field for use by code outside it.
			instance = this;
			mInterface = new BaseTools.GetSessionRequestNetInterFace() {
				@Override
				public void doMyWork() {
					String strQuery = etSearch.getText().toString().trim();
					filter(true,currentStatusId,"","",currentKindId,finalState,strQuery);
				}
			}; 
			init();
			// Initial load: the first page with no status, sort, paging key, kind or query.
			requireData(true,"","","","","","","");
			controlEvent();
			
			
		}
		// A cached view may still be attached to the container from an earlier call. A View can
		// have only one parent, so it is detached before it is returned.
		ViewGroup p = (ViewGroup)homeView.getParent();
		if (p != null)
			p.removeView(homeView);
		
		return homeView;
	}
	
	public static NewPoliticsPlfFragment instance;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(politicsReceiver);
	}

	/**
	 * Binds the views, configures the four drop menus and the list, and fills the fixed label and
	 * sort-key lists. It must run before controlEvent, which attaches listeners to the views found
	 * here.
	 */
	private void init() {
		icErrorView = (RelativeLayout) homeView.findViewById(R.id.icErrorView);
		rlPoliticView = (RelativeLayout) homeView.findViewById(R.id.rlPoliticView);
		// Tapping the error view retries the first page only once the network is back; otherwise
		// noNetNote shows a toast and the error view stays.
		icErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noNetNote()){
					icErrorView.setVisibility(View.GONE);
					requireData(true,"","","","","","","");
				}
			}
		});
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			icErrorView.setVisibility(View.VISIBLE);
		}else {
			icErrorView.setVisibility(View.GONE);
		}
		ivIssue = (ImageView) homeView.findViewById(R.id.politics_iv_addissue);
		// The search box, the my-platform text and the four drop menus live in this header. It is
		// added to the list below, so they scroll with the rows.
		View headView = LayoutInflater.from(mContext).inflate(R.layout.politicsplf_homepage_head, null);
		kindDropMenu = (DropMenu) headView.findViewById(R.id.politi_kind_droupmenu);
		kindDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		kindDropMenu.setChoiceFrontColor(R.color.app_theme_color);
		kindDropMenu.setDropMenuClickInterface(this);
		statusDropMenu = (DropMenu) headView.findViewById(R.id.politi_status_droupmenu);
		statusDropMenu.setmMenuPressedTitleTextColor(R.color.app_theme_color);
		statusDropMenu.setChoiceFrontColor(R.color.app_theme_color);
		statusDropMenu.setDropMenuClickInterface(this);	
		// The two sort menus act only as arrow toggles; their state is reported through
		// arrowStatus rather than through item clicks.
		comentDropMenu = (DropMenu) headView.findViewById(R.id.politi_coment_droupmenu);
		comentDropMenu.setDownArrowIcon(R.drawable.politi_arrow_down_line);
		comentDropMenu.setUpArrowId(R.drawable.politi_arrow_up_line);
		comentDropMenu.setDroupMenuArrowStatusInterface(this);
		scanDropMenu = (DropMenu) headView.findViewById(R.id.politi_scan_droupmenu);
		scanDropMenu.setDownArrowIcon(R.drawable.politi_arrow_down_line);
		scanDropMenu.setUpArrowId(R.drawable.politi_arrow_up_line);
		scanDropMenu.setDroupMenuArrowStatusInterface(this);
		sortColumns = new ArrayList<>();
		sortColumns.add("reply_count");//回复数量
		sortColumns.add("view_count");//浏览量
		sortTypes = new ArrayList<>();
		sortTypes.add("desc");//降序
		sortTypes.add("asc");//升序
		dropmenuKindList = new ArrayList<>();
		// Order matters here: each label's position is sent as the type id, so the label at index
		// 2 is sent as type "2".
		dropmenuKindList.add("所有类别");
		dropmenuKindList.add("建言献策");
		dropmenuKindList.add("投诉举报");
		dropmenuKindList.add("咨询求助");
		dropmenuKindList.add("其他");
		kindDropMenu.setDataSouece(dropmenuKindList);
		dropmenustatusList = new ArrayList<>();
		dropmenustatusList.add("所有状态");
		dropmenustatusList.add("已回复");
		dropmenustatusList.add("已受理");
		dropmenustatusList.add("已转交");
		statusDropMenu.setDataSouece(dropmenustatusList);
		// This list is handed to the adapter. CallBack later clears and refills it in place,
		// followed by notifyDataSetChanged.
		pliticsHomeVos = new ArrayList<>();
		etSearch = (EditText) headView.findViewById(R.id.plitics_home_editext);
		tvPlitics = (TextView) headView.findViewById(R.id.plitics_home_textview);
		xListView = (XListView) homeView.findViewById(R.id.politics_home_xlistview);
		pliticsHomeAdapter = new PoliticsHomeAdapter(mContext, pliticsHomeVos,R.layout.xlist_home_politics_item);
		//设置XListView属性
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// The footer starts hidden; stopLoadAndRefresh hides it again after each request.
		xListView.mFooterView.hide();
		xListView.addHeaderView(headView);
		xListView.setAdapter(pliticsHomeAdapter);
	}
	
	
	/**
	 * Wires the list and search listeners, plus the two buttons that need a login check before
	 * opening their screens.
	 */
	private void controlEvent() {
		xlistviewEvent();
		editSerachEvent();
		tvPlitics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whichClass = 0;
				isNeedLogin();//网络请求，看是否需要登录
			}
		});
		ivIssue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whichClass = 1;
				//点击上传政务帖子,先网络请求判断是否需要登录
				isNeedLogin();
				
				
			}
		});
	}
	
	
	/**
	 * Posts appId with the stored session and token to wz/add.html. If no user is stored at id 1,
	 * both are sent as empty strings. The reply is parsed by CallBack type 2, which reads
	 * whichClass, so callers must set whichClass first.
	 */
	private void isNeedLogin() {
		UserClass uClass = new UserDao(mContext).queryForId(1);
		RequestParams params = new RequestParams(Net.URL + "wz/add.html");
		params.addBodyParameter("appId",Configs.appId);
		if(uClass == null){
			params.addBodyParameter("sessionId","");
			params.addBodyParameter("token","");
		}else {
			params.addBodyParameter("sessionId",uClass.getSessionId());
			params.addBodyParameter("token",uClass.getToken());
		}
		params = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params, new CallBack(false,2));
	}
	private void xlistviewEvent() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				//下拉刷新
				if (uClass == null) {
					uClass = new UserDao(mContext).queryForId(1);
				}
				// A refresh restarts from the first page with the current filters and search text.
				String strQuery = etSearch.getText().toString().trim();
				filter(true, currentStatusId,"","",currentKindId,finalState,strQuery);

			}
			@Override
			public void onLoadMore() {
				//加载更多
				if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
					// Keyset paging: the last loaded row supplies lastId and, when sorting, its
					// sort value as lastValue; an unsorted request sends an empty lastValue.
					// Example: with finalState 1 and a last row of id 57 and view count 120,
					// lastValue is "120" and lastId is "57".
					PoliticsHomeVo politicsHomeVo = pliticsHomeVos.get(pliticsHomeVos.size() - 1);
					String lastId = String.valueOf(politicsHomeVo.getId());
					String lastValue = "";
					String strQuery = etSearch.getText().toString().trim();
					if(finalState == 0){
						lastValue = String.valueOf(politicsHomeVo.getReplyCount());
					}else if (finalState == 1){
						lastValue = String.valueOf(politicsHomeVo.getViewCount());
					}
					filter(false, currentStatusId, lastValue, lastId,currentKindId,finalState,strQuery);
				} else {
					// With nothing loaded there is no key to page from, so only the indicators are
					// stopped.
					stopLoadAndRefresh();
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position counts header rows, so the item is read through the parent's
				// adapter rather than indexed into pliticsHomeVos. A null item is skipped.
				PoliticsHomeVo pliticsHomeVo = (PoliticsHomeVo) parent.getAdapter().getItem(position);
				// Kept so that setReplyCount can raise this row's reply count later.
				politicsHomeVoTemp = pliticsHomeVo;
				// The view count is raised locally so the row shows it without a reload. The
				// adapter is notified when the detail screen returns RESULT_OK under
				// REQUEST_VIEW_DETAIL.
				if(pliticsHomeVo!=null){
					//浏览次数加一
					pliticsHomeVo.setViewCount(pliticsHomeVo.getViewCount() + 1);
					Intent intent = new Intent(mContext, PoliticsDetailsActivity.class);
					intent.putExtra("politcsdetail", pliticsHomeVo);
					startActivityForResult(intent, REQUEST_VIEW_DETAIL);
				}
				
			}
		});
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//快速滑动时让搜索框失去焦点
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && etSearch.hasFocus()) {
					etSearch.clearFocus();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			}
			@Override
			public void onXScrolling(View view) {

			}

		});
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				//isActive若返回true，则表示输入法打开
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work after the keyboard is hidden.
				return false;
			}
		});
	}

	private void editSerachEvent() {
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The Search, Go and Done keys all submit; returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					//isActive若返回true，则表示输入法打开
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String strQuery = etSearch.getText().toString().trim();
					// An empty query is not sent here. Clearing the box reloads through the text
					// watcher below instead.
					if (!TextUtils.isEmpty(strQuery)) {
						filter(true, currentStatusId,"","",currentKindId,finalState,strQuery);
					} else {
						Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
					}

					return true;
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a change to empty text triggers a request, which reloads the first page
				// without a query. Typing does not search until the editor action fires.
				if (TextUtils.isEmpty(s.toString())) {
					filter(true, currentStatusId,"","",currentKindId,finalState,"");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * lastValue和lastId是上拉加载更多的关键字
	 * 网络请求政务数据,isRefresh是否是刷新。
	 */
	private void requireData(boolean isRefresh, String status, String sortColumn, String sortType, String lastValue, String lastId,String type, String query) {
		// When offline, nothing is sent: the list is hidden behind the error view, which retries
		// when tapped.
		if(!BaseActivity.isNetworkAvailable(mContext)){
			icErrorView.setVisibility(View.VISIBLE);
			rlPoliticView.setVisibility(View.GONE);
			showToast("网络不可用");
		}else {
			icErrorView.setVisibility(View.GONE);
			rlPoliticView.setVisibility(View.VISIBLE);
			new UserDao(mContext).queryForId(1);
			requireDataRequest(isRefresh, status, sortColumn, sortType, lastValue, lastId, type, query);
		}

	}
	/**
	 * 向网络请求政务数据
	 * @param status 投诉入口的状态值，空表示全部
	 * @param sortColumn tab by 时间里的排序方式 综合不传值 回复数量：reply_count 浏览量：view_count
	 * @param sortType 排序方式 asc顺序 desc逆序
	 * @param lastValue 上一页的最后一个的value（按照浏览量或者回复数量排序的时候需要）
	 * @param lastId 上一页的最后一个的id
	 * @param type 问题类型，空表示全部
	 * @param query 用户上送的查询的条件
	 */
	private void requireDataRequest(boolean isRefresh, String status, String sortColumn, String sortType, String lastValue, String lastId,String type, String query) {
		// Each filter that is not chosen is sent as an empty string, meaning all. The reply goes
		// to CallBack type 1, where isRefresh decides between replacing and appending rows.
		UserClass uClass = new UserDao(mContext).queryForId(1);
		RequestParams params = new RequestParams(Net.URL + "wz/list.html");
		params.addBodyParameter("appId",Configs.appId);
		if(uClass == null){
			params.addBodyParameter("sessionId","");
			params.addBodyParameter("token","");
		}else {
			params.addBodyParameter("sessionId",uClass.getSessionId());
			params.addBodyParameter("token",uClass.getToken());
		}
		params.addBodyParameter("status",status);
		params.addBodyParameter("sortColumn",sortColumn);
		params.addBodyParameter("sortType",sortType);
		params.addBodyParameter("lastValue",lastValue);
		params.addBodyParameter("lastId",lastId);
		params.addBodyParameter("type",type);
		params.addBodyParameter("query",query);
		params = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params,new CallBack(isRefresh,1));
	}


	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The back view finishes the hosting activity, and the error view
		// reloads the first page with no filters.
		switch (v.getId()) {
		case R.id.subject_title_back:
			((Activity)mContext).finish();
			break;
		
		case R.id.icErrorView:
			requireData(true,"","","","","","","");

		default:
			break;
		}
	}

	@Override
	public void dropMenuItemClick(int index, int clickDropMenuId) {
		// Only the kind and status menus deliver item clicks here. Index 0 (all) maps to -1, and
		// any other index is used directly as the id. A new choice always reloads from the first
		// page.
		if(clickDropMenuId == kindDropMenu.getId()){
			kindDropMenu.setIndex(index);
			if(index == 0){
				currentKindId = -1;
			}else {
				currentKindId = index;
			}
		}else if (clickDropMenuId == statusDropMenu.getId()){
			statusDropMenu.setIndex(index);
			if(index == 0){
				currentStatusId = -1;
			}else {
				currentStatusId = index;
			}
		}
		String strQuery = etSearch.getText().toString().trim();
		//因为重新从分类中下载平台，所以刷新为true，上拉加载更多传入的为空
		filter(true, currentStatusId,"","",currentKindId,finalState,strQuery);
	}

	@Override
	public void arrowStatus(boolean isUpArrow, int clickDropMenuId) {
		// The two sort arrows are exclusive: choosing one resets the other's icon and status to
		// down, and finalState records which column is active. The direction itself is read later
		// from getArrowStatus in finalStateFilter, not from isUpArrow.
		if(clickDropMenuId == comentDropMenu.getId()){
			if(scanDropMenu.getArrowStatus()){
				scanDropMenu.getIvArrow().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.politi_arrow_down_line));
				scanDropMenu.setArrowStatus(false);
			}
			finalState = 0;//按回复数量排序
		}else if (clickDropMenuId == scanDropMenu.getId()){
			if(comentDropMenu.getArrowStatus()){
				comentDropMenu.getIvArrow().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.politi_arrow_down_line));
				comentDropMenu.setArrowStatus(false);
			}
			finalState = 1;//按浏览量排序
		}
		String strQuery = etSearch.getText().toString().trim();
		//因为重新从分类中下载平台，所以刷新为true，上拉加载更多传入的为空
		filter(true, currentStatusId,"","",currentKindId,finalState,strQuery);

	}
	
	/**
	 * 该方法是执行点击dropmenu后的最终过滤，未选排序时直接请求不排序的数据，选了排序时交给finalStateFilter排序请求
	 * @param isRefresh 是否是刷新还是加载更多
	 * @param statusid 状态值 1，2，3，-1
	 * @param lastValue 上一页的最后一个的value（按照浏览量或者回复数量排序的时候需要）
	 * @param lastId 上一页的最后一个的id
	 * @param kindid 分类选项的种类值 1，2，3，4，-1
	 * @param finalstate 最终按哪种方式排序，0表示按回复数量排序，1表示按浏览量排序，-1表示不排序
	 * @param query 搜索的关键字
	 */
	//按状态、分类、排序是否选中分别请求
	private void filter(boolean isRefresh,int statusid,String lastValue,String lastId,int kindid,int finalstate,String query){
		// The eight branches cover every combination of status, kind and sort being set or -1, and
		// -1 becomes an empty string. Example: statusid 2, kindid -1 and finalstate 1 go to
		// finalStateFilter with status "2" and type "". Without a sort, sortColumn and sortType
		// are sent empty.
		if(statusid == -1 && kindid == -1 && finalstate == -1){
			//没有筛选，不排序
			requireData(isRefresh,"", "", "",lastValue, lastId, "", query);
		}else if(statusid == -1 && kindid == -1 && finalstate != -1){
			//只能排序，排序条件是浏览量和回复数量
			finalStateFilter(isRefresh,"", lastValue, lastId,"", finalstate, query);
		}else if(statusid == -1 && kindid != -1 && finalstate == -1){
			//只分类，不排序
			requireData(isRefresh,"", "", "",lastValue, lastId, String.valueOf(kindid), query);
		}else if(statusid == -1 && kindid != -1 && finalstate != -1){
			//分类，排序
			finalStateFilter(isRefresh,"", lastValue, lastId, String.valueOf(kindid), finalstate, query);
		}else if(statusid != -1 && kindid == -1 && finalstate == -1){
			//只有状态，不排序
			requireData(isRefresh,String.valueOf(statusid), "", "",lastValue, lastId, "", query);
		}else if(statusid != -1 && kindid == -1 && finalstate != -1){
			//只有状态排序【状态，浏览量或回复数量排序】
			finalStateFilter(isRefresh, String.valueOf(statusid), lastValue, lastId,"", finalstate, query);
		}else if(statusid != -1 && kindid != -1 && finalstate == -1){
			//只有状态，分类
			requireData(isRefresh, String.valueOf(statusid), "", "",lastValue, lastId,String.valueOf(kindid), query);
		}else if(statusid != -1 && kindid != -1 && finalstate != -1){
			//状态，分类，排序【状态，分类，浏览量或回复数量排序】
			finalStateFilter(isRefresh, String.valueOf(statusid), lastValue, lastId, String.valueOf(kindid), finalstate, query);
		}

	}

	/**
	 * 排序：选中回复数量时向上（降序desc）和向下（升序asc）；选中浏览量时向上（降序desc）和向下（升序asc）
	 * @param isRefresh 是否是刷新还是加载更多
	 * @param status 状态的值，空表示全部
	 * @param lastValue 上一页的最后一个的value（按照浏览量或者回复数量排序的时候需要）
	 * @param lastId 上一页的最后一个的id
	 * @param type 问题类型，空表示全部
	 * @param finalstate 最终按哪种方式排序，0表示按回复数量排序，1表示按浏览量排序
	 * @param query 搜索的关键字
	 */
	private void finalStateFilter(boolean isRefresh, String status, String lastValue, String lastId,String type,int finalstate, String query) {
		// An up arrow means descending and a down arrow ascending. Example: finalstate 0 with the
		// reply arrow down sends reply_count and asc. A finalstate other than 0 or 1 sends no
		// request.
		if(finalstate == 0){
			//按照回复数量高低排序
			if(comentDropMenu.getArrowStatus()){
				//箭头向上，降序
				requireData(isRefresh, status, sortColumns.get(0), sortTypes.get(0), lastValue, lastId, type, query);
			}else {
				//升序
				requireData(isRefresh, status, sortColumns.get(0), sortTypes.get(1), lastValue, lastId, type, query);
			}
		}else if(finalstate ==1){
			//按照浏览量高低进行排序
			if(scanDropMenu.getArrowStatus()){
				//箭头向上，降序
				requireData(isRefresh, status, sortColumns.get(1), sortTypes.get(0), lastValue, lastId, type, query);
			}else {
				//升序
				requireData(isRefresh, status, sortColumns.get(1), sortTypes.get(1), lastValue, lastId, type, query);
			}
		}
	}
	/**
	 * 每次下载数据后都应调用主动完成下载刷新
	 */
	private void stopLoadAndRefresh() {
		// Runs from onFinished after every request, including login checks, and also when load
		// more finds an empty list.
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}
	
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final int REQUEST_LONGIN_SUCESS = 292;//登录返回
	private final int REQUEST_VIEW_DETAIL = 293;//查看详情返回
	private final int REQUEST_ISSUE_SUCESS = 294;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are acted on; a cancelled login does nothing.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_LONGIN_SUCESS:
				// After login, the personal screen opens directly. The issue screen instead goes
				// through isNeedLogin again to fetch the reply it is given.
				if(whichClass == 0){
					startActivity(new Intent(mContext, MyPoliticsPlfActivity.class));
				}else if(whichClass == 1){
					//登录后重新请求，获取最新数据再跳转到平台问题发布
					isNeedLogin();
				}
				break;
			case REQUEST_VIEW_DETAIL:
				// Redraws the row whose view count was raised on click.
				pliticsHomeAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
	
	
	
	/**
	 * 网络请求回调
	 * */
	public class CallBack extends MainCallBack{
		/**
		 * 加载更多、刷新标记位
		 */
		private boolean isAdd;
		/**
		 * 1-->解析政务列表，2-->判断是否需要登录
		 */
		private int type;
		/**
		 * One callback class serves both requests. type picks the parsing branch; isAdd is true
		 * for a refresh (rows are replaced) and false for load more (rows are appended) or for the
		 * login check.
		 */
		public CallBack(boolean isAdd,int type) {
			this.isAdd = isAdd;
			this.type = type;
		}
		@Override
		public void onStarted() {
			// Each request shows the progress dialog, and onFinished dismisses it.
			showProgressDialog();
		}
		@Override
		public void onMySuccess(String result) {
			if(type == 1){
				try {
					// Only replies that contain a data object are applied; the rows are read from
					// data.dataList.
					JSONObject jSONObject = new JSONObject(result);
					if(jSONObject.has("data")){
						JSONObject obj = jSONObject.getJSONObject("data");
						tempPliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class, obj, "dataList");
						// A refresh clears the old rows before adding the new page. An empty page
						// shows the no-more-data toast: after a refresh the list is left empty,
						// while load more keeps the existing rows.
						if(isAdd){
							if(pliticsHomeVos!=null && pliticsHomeVos.size()>0){
								pliticsHomeVos.clear();
							}
						}
						if(tempPliticsHomeVos!=null && tempPliticsHomeVos.size()>=1){
							for (int i = 0; i < tempPliticsHomeVos.size(); i++) {
								pliticsHomeVos.add(tempPliticsHomeVos.get(i));
							}
						}else {
							Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
						pliticsHomeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (type == 2) {
				try {
					collectUserString = result;
					Gson gs = new Gson();
					WzAdd_back wzAdd = gs.fromJson(result, WzAdd_back.class);
					// Any code other than Configs.WANT_LOGIN_CODE counts as logged in and opens
					// the screen chosen by whichClass. That code opens the login screen for a
					// result, which onActivityResult handles.
					if(wzAdd.code!=Configs.WANT_LOGIN_CODE){
						//不需要登录，我的政务平台调到自己的平台，平台发帖调到发布界面
						if(whichClass == 0){
							Intent intent = new Intent(mContext, MyPoliticsPlfActivity.class);
							startActivity(intent);
						}else if (whichClass == 1) {
							Intent intent = new Intent(mContext, PoliticsIssueActivity.class);
							//有数据时将序列化完的字符串传到平台问题发布
							if(wzAdd.data!=null && wzAdd.data.size()>0){
								intent.putExtra("collectUserString",collectUserString);
							}
							startActivity(intent);
						}
					}else {
						//需要登录
						Intent intent = new Intent(mContext,LoginActivity.class);
						startActivityForResult(intent, REQUEST_LONGIN_SUCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			System.out.println("错误");
		}
		@Override
		public void onFinished() {
			dismissProgressDialog();
			stopLoadAndRefresh();
		}
		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			
		}
		@Override
		public void onWaiting() {
			
		}
		
	}
	
	/**
	 * On either registered broadcast, reloads the first page with the current status, kind and
	 * sort but an empty query, whatever the search box holds. The notify call runs before the
	 * asynchronous reply; CallBack notifies again once the new rows arrive.
	 */
	class PoliticsReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新获取最新列表
			filter(true, currentStatusId,"","",currentKindId,finalState,"");
			pliticsHomeAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Raises the reply count of the row last opened from the list; does nothing if no row has been
	 * opened yet.
	 */
	public void setReplyCount(){
		//回复量加一
		if(politicsHomeVoTemp!=null){
			politicsHomeVoTemp.setReplyCount(politicsHomeVoTemp.getReplyCount()+1);
		}
	}
	
	/**
	 * Returns true when the network is available; otherwise shows the Configs.INTENT_ERROR toast
	 * and returns false.
	 */
	private boolean noNetNote() {
		boolean flag = true;
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			flag = false;
			showToast(Configs.INTENT_ERROR);
		}
		return flag;
	}
	
}
