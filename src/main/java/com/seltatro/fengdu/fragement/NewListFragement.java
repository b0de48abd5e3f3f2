/*
 * Shows one news column as a pull-to-refresh list whose layout is chosen from the column's
 * template code. The layout can be a plain news list, a video list, a two-column list, a user post
 * feed or a media shortcut page. It can also be a parent column with a strip of sub-column tabs
 * that swap adapters, and in one template a tab can show an embedded web page. News, banner and
 * post requests go through getNewsList, getNewsBannerList and getShootInfoList. Their callbacks
 * hand results to the deal methods, which fill the shared backing lists, notify the current
 * adapter and cache the rows through ORMLite. When a request fails, the error callbacks read
 * cached rows back by a stored index cursor. The selected tab and active adapter type live in
 * fields read by onCreateView, the pull listener and setUserVisibleHint, so these must change
 * together.
 */
package com.seltatro.fengdu.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ReleaseMessageActivity;
import com.seltatro.fengdu.activity.firstpage.F1_firstf;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.adapter.NewsListAdapter;
import com.seltatro.fengdu.adapter.NewsListAdapterTwoItem;
import com.seltatro.fengdu.adapter.ReadilyShootAdapter;
import com.seltatro.fengdu.adapter.VideoAdapter;
import com.seltatro.fengdu.bean.response.VideoBean;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.DataTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.MediaHelp;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.ImageCycleView;
import com.seltatro.fengdu.view.MyViewPagerScrollble;
import com.seltatro.fengdu.view.XListView;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so the header shortcut views, the write button and the empty-post
 * prompt all route to onClick; the ReadilyShootAdapter is handed this same instance through
 * mNewListFragement.
 */
public class NewListFragement extends BaseFragement implements
        View.OnClickListener, Serializable {

	@Override
	public void setInitialSavedState(Fragment.SavedState state) {
		super.setInitialSavedState(state);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the inflated view, the backing lists and the adapters alive
		// across activity recreation; onCreateView then reuses the cached view instead of
		// inflating again, and detaches it from its previous parent before returning it.
		setRetainInstance(true);
		// Recreated by the system after the process was killed: the constructor's values come back
		// from the arguments and the new activity.
		if (columnsInfo == null && getArguments() != null) {
			columnsInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable("columnsInfo");
			context = getActivity();
			screenWidth = ScreenUtils.getScreenWidth(context);
		}
	}

	/**
	 * Runs each time the page returns to the front: it applies the video pause or play state,
	 * copies reply and praise changes stored in shared preferences into the shared static list,
	 * clears those keys, and reloads the user's own posts when the forum page is on filter "2".
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The web view only exists after a link sub-tab has been opened, so it is null for most
		// columns; when present its user agent is set again on every resume.
		if (nomal_link_web != null) {
			WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
		}
		// Only the two templates that can hold a VideoAdapter react to the stored video flags.
		if (columnsInfo != null
				&& !TextUtils.isEmpty(columnsInfo.templetCode)
				&& (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode
				.equals("NEWS_CHILD_NOTOP_PLF"))) {
			// If either the pause flag or the screen-off flag is true, the video adapter is paused
			// and the screen-off flag is cleared, so that flag pauses playback on one resume only;
			// otherwise playback is resumed.
			if (((boolean) SPreferencesmyy.getData(mContext, "videopause",
                    false)) || ((boolean) SPreferencesmyy.getData(mContext, "screenOffStopVideo", false))) {
				VideoAdapter.setVideoPause();
				SPreferencesmyy.getData(mContext, "videopause", true);
                SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
			} else {
				SPreferencesmyy.getData(mContext, "videopause", false);
				VideoAdapter.setVideoPlay();
			}
		}
		// Resets isdeleteitem to an empty string on every resume.
		SPreferencesmyy.setData(mContext, "isdeleteitem", "");
		// initControl only rebuilds mInterface; the context it captures is the one stored by a
		// constructor or by onCreate.
		initControl(context);
		if (mBaseAdapter != null) {
			// ischangereplycount is the gate: unless it is true, the stored count, praise and
			// index values are ignored, although they are still cleared below.
			if ((boolean) SPreferencesmyy
					.getData(mContext, "ischangereplycount", false)) {
				if (mListArticleListInfoTemp != null
						&& mListArticleListInfoTemp.size() > 0) {
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext,
                            "listdatatypecount", "").toString())) {
						// listdatatypeindex must be a real position in mListArticleListInfoTemp:
						// -1 means no item, and values at or past the size are skipped. With index
						// 3 and listdatatypecount "12", item 3 gets replyCount "12".
						if ((int) SPreferencesmyy.getData(mContext,
                                "listdatatypeindex", -1) != -1
								&& (int) SPreferencesmyy.getData(mContext,
                                "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
							mListArticleListInfoTemp.get(
									(int) SPreferencesmyy.getData(mContext,
                                            "listdatatypeindex", -1))
									.setReplyCount(
											SPreferencesmyy.getData(mContext,
                                                    "listdatatypecount", "")
                                                    .toString());
						}
					}
					// A non-empty isPraisedSuccess marks a praise change; the praised flag and
					// isPraisedCount are both written to the item at the same stored index, each
					// falling back to "0".
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext,
                            "isPraisedSuccess", "").toString())) {
						if ((int) SPreferencesmyy.getData(mContext,
                                "listdatatypeindex", -1) != -1
								&& (int) SPreferencesmyy.getData(mContext,
                                "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
							mListArticleListInfoTemp
									.get((int) SPreferencesmyy.getData(
											mContext, "listdatatypeindex", -1))
									.setIsPraised(
											SPreferencesmyy.getData(mContext,
                                                    "isPraisedSuccess", "0")
                                                    .toString());
							mListArticleListInfoTemp
									.get((int) SPreferencesmyy.getData(
											mContext, "listdatatypeindex", -1))
									.setPriseCount(
											SPreferencesmyy.getData(mContext,
                                                    "isPraisedCount", "0")
                                                    .toString());
						}
					}

				}
			}
			// The keys are reset after use so the same change is not applied again on the next
			// resume; the reset runs whenever an adapter exists, even when the gate above was
			// false.
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);

			// Notifies whichever adapter is currently attached, so edited counts show without a
			// new request.
			mBaseAdapter.notifyDataSetChanged();

		}
		// Only for the forum template on filter "2", the post list is refetched from its first
		// page on every resume.
		if (columnsInfo != null
				&& !TextUtils.isEmpty(columnsInfo.templetCode)
				&& !TextUtils.isEmpty(typeForumPlf)) {
			if (columnsInfo.templetCode.equals("FORUM_PLF")
					&& typeForumPlf.equals("2")) {
				refreshShootList(typeForumPlf, null);

			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing the page dismisses any progress dialog a request left open.
		dismissProgressDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the shared media player whenever the page leaves the foreground; onDestroy
		// releases it entirely.
		MediaHelp.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MediaHelp.release();
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by every instance and other classes; onResume writes reply and
	 * praise changes into it by a stored index, so that index must refer to this list's order.
	 */
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
	/**
	 * Root view inflated once in onCreateView and reused for as long as the retained instance
	 * lives.
	 */
	private View view;
	/**
	 * Carousel state as parallel lists indexed by slide position: infosAdver holds "1" or "0" ad
	 * markers, infos the image URLs and infostitle the titles.
	 */
	private ArrayList<String> infosAdver = new ArrayList<String>();
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	/**
	 * Carousel headers: viewHead for the banner templates, viewVideoHead for the sub-tab template
	 * that can embed a web page.
	 */
	private View viewHead = null;
	private View viewVideoHead = null;
	private View viewItemLayout = null;
	private View viewItemVideoLayout = null;
	/**
	 * Set by a constructor or restored in onCreate; used for the screen width, the settings lookup
	 * and initControl.
	 */
	private Context context;
	private NewListFragement mNewListFragement;
	/**
	 * The column shown; its templetCode picks the layout through getType, and its id and name key
	 * the requests and the cached rows.
	 */
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	/**
	 * mListArticleListInfo backs both NewsListAdapter and VideoAdapter; the left and right lists
	 * back the two-column adapter; mListBannerListInfo holds carousel items in slide order for
	 * click handling.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo, mListArticleListInfoleft, mListArticleListInforight,
			mListBannerListInfo;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	/**
	 * Adapter currently attached to the list; onResume notifies it, so it has to be reassigned
	 * whenever a branch calls setAdapter with a different adapter.
	 */
	private BaseAdapter mBaseAdapter;
	private ReadilyShootAdapter mReadilyShootAdapter;
	/**
	 * Screen width in pixels, used to size the carousel height.
	 */
	private int screenWidth;
	private XListView xlvinformationitem;
	/**
	 * Posts shown by the forum template; its last id is the cursor for load more.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	private LinearLayout llIndexPlx, ll_activity_item,ll_activity_itemVideo,ll_item_view,
			ll_item_viewVideo;
	private HorizontalScrollView hs_activity_item,hs_activity_itemVideo;
	private ImageCycleView mAdView;
	private View viewheaddivision,viewheaddivisionVideo;
	private ImageView ivwrite_shoot;
	private LinearLayout llclick_send_my_shoot, llhomeview;
	private View viewNoMyShootView;
	private WebSettings settings;
	/**
	 * Video URLs and cover images kept parallel to mListArticleListInfo for the video adapter;
	 * dealNewsListData appends to all three together.
	 */
	private ArrayList<VideoBean> mListVideo;
	public VideoAdapter mAdapterVideo;
	/**
	 * Outer pager whose swiping is switched off while a finger rests on a sub-tab strip; null when
	 * the two-argument constructor was used.
	 */
	private MyViewPagerScrollble myViewPagerScrollble;
	/**
	 * Embedded page used by link sub-tabs; created lazily by getWebview from the video header
	 * layout.
	 */
	private WebView nomal_link_web;
	/** The host of the link column's page once it has first finished loading (after its own redirects). */
	private String pageHost;
	/**
	 * Audio focus listener created in getWebview with an empty body.
	 */
	private AudioManager.OnAudioFocusChangeListener listener;
	/**
	 * Sub-columns read from the database, one strip tab per entry in list order: the first list
	 * for NEWS_CHILD_PLF, the second for NEWS_CHILD_NOTOP_PLF.
	 */
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();
	/**
	 * Scratch lists filled from the cache by the error callbacks: mNewListInfoData takes news rows
	 * and mNewListInfo takes banner rows.
	 */
	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<>(),
			mNewListInfo = new ArrayList<>();
	/**
	 * videoThreeIndex is the selected tab in NEWS_CHILD_NOTOP_PLF; videoMoreThreeIndex and
	 * selectorActivity both receive the selected tab in NEWS_CHILD_PLF. Refresh, load more and
	 * visibility changes index the sub-column lists with them.
	 */
	private int videoThreeIndex = 0, videoMoreThreeIndex = 0, selectorActivity = 0;
	/**
	 * Underline views of the strip tabs, in the same order as the strip's children.
	 */
	private List<View> mListViewLine, mListViewVideoLine;
	/**
	 * Icon views of the video strip tabs, swapped between the selected and unselected image
	 * variants.
	 */
	private ArrayList<ImageView> mListThreeImageView;
	/**
	 * The two type strings record which adapter family the selected tab uses and steer
	 * dealNewsListData; shootType is the current post filter and starts at "1".
	 */
	private String mColumnsVideoThressType, mColumnsMoreThressType, shootType = "1";
	private List<String> mListDefaultImg;
	/**
	 * Offline paging cursor: the index of the last cached row shown, reset to 0 for a first page;
	 * the news and post error callbacks share it.
	 */
	private int queryCurrentId = 0;
	/**
	 * True only during a pull refresh; it makes writeDatabase replace the cached rows, and the
	 * news and banner callbacks reset it in onFinished.
	 */
	private boolean isRefresh = false;
	/**
	 * Tags stored in each cached row's isDataType so banner rows and news rows can be told apart
	 * in the one table.
	 */
	private String dataTypeBanner = "banner", dataTypeNews = "newslist";

	/**
	 * Used when the system recreates the fragment itself; onCreate then recovers the column from
	 * the arguments.
	 */
	public NewListFragement() {
	}

	/**
	 * Builds the page for one column; the argument bundle written by keepColumnsInfo is what lets
	 * a recreated instance recover the column.
	 */
	public NewListFragement(Context context,
			GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
		this.context = context;
		this.columnsInfo = columnsInfo;
		mNewListFragement = this;
		this.screenWidth = ScreenUtils.getScreenWidth(context);
		initControl(context);
		keepColumnsInfo();
	}

	/**
	 * Same as the two-argument constructor, plus the outer pager that the sub-tab strips pause
	 * while they are touched.
	 */
	public NewListFragement(Context context,
			GetColumnRequestDataClass.ColumnsInfo columnsInfo,
			MyViewPagerScrollble myViewPagerScrollble) {
		this.context = context;
		this.columnsInfo = columnsInfo;
		this.myViewPagerScrollble = myViewPagerScrollble;
		mNewListFragement = this;
		this.screenWidth = ScreenUtils.getScreenWidth(context);
		initControl(context);
		keepColumnsInfo();
	}

	/** The column goes into the arguments, which the system hands back when it recreates the page. */
	private void keepColumnsInfo() {
		Bundle arguments = new Bundle();
		arguments.putSerializable("columnsInfo", columnsInfo);
		setArguments(arguments);
	}

	/**
	 * Builds the view once per instance. Inside the null check, it picks the layout by getType,
	 * attaches the first adapter, may start the first request and installs the pull listener.
	 * Later calls return the cached view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.new_fragment, null);
			mRecommendDataClass = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
			xlvinformationitem = (XListView) view
					.findViewById(R.id.xlvinformationitem);
			xlvinformationitem.setPullRefreshEnable(true);
			xlvinformationitem.setPullLoadEnable(true);
			// The footer stays hidden until content loads; it is hidden again at the end of every
			// call.
			xlvinformationitem.mFooterView.hide();
			ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			llhomeview = (LinearLayout) view.findViewById(R.id.llhomeview);
			mListArticleListInfo = new ArrayList<>();
			mListBannerListInfo = new ArrayList<>();
			mListArticleListInfoleft = new ArrayList<>();
			mListArticleListInforight = new ArrayList<>();
			mListReadilyShootData = new ArrayList<>();
			mListVideo = new ArrayList<>();
			mListDefaultImg = new ArrayList<>();
			initControl(context);
			try {
				// Built for every template, because later branches and the callbacks notify
				// mNewsListAdapter; a failure to create it is only logged.
				mNewsListAdapter = getNewsListAdapter();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Empty-state header for the user's own posts; inflated once, then added or removed as
			// a list header by the post callbacks.
			if (viewNoMyShootView == null) {
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView
						.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			// The write button is shown only for the forum template.
			if (columnsInfo != null
					&& !TextUtils.isEmpty(columnsInfo.templetCode)
					&& columnsInfo.templetCode.equals("FORUM_PLF")) {
				ivwrite_shoot.setVisibility(View.VISIBLE);
				ivwrite_shoot.setOnClickListener(this);
			} else {
				ivwrite_shoot.setVisibility(View.GONE);
			}
			// Single video list: list positions are compared with the adapter's playing index so
			// playback stops once the playing row scrolls away.
			if (getType().equals("NEWS_VIDEO_PLF")) {
				mAdapterVideo = getAdapterVideo();
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				xlvinformationitem.setOnKeyListener(backlistener);
				xlvinformationitem
						.setOnScrollListener(new AbsListView.OnScrollListener() {
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								// The playing index is kept only while it lies from first visible
								// minus one to last visible minus one. With positions 5 to 9 on
								// screen, indexes 4 to 8 keep playing, while index 2 is reset to
								// -1 and the player released.
								if (mAdapterVideo != null) {
									if (mAdapterVideo.getindexPostion() < xlvinformationitem
											.getFirstVisiblePosition() - 1
											|| mAdapterVideo.getindexPostion() > xlvinformationitem
													.getLastVisiblePosition() - 1) {
										if (mAdapterVideo.getisPlaying()) {
											mAdapterVideo.setindexPostion(-1);
											mAdapterVideo.setisPlaying(false);
											mAdapterVideo.notifyDataSetChanged();
											MediaHelp.release();
										}
									}
								}
							}
						});
			} else if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
				// Sub-columns are stored with a parentCode of the parent's parentCode, a dot and
				// the parent's id: a column with parentCode "A" and id "7" queries "A.7".
				String parentCodeKey = columnsInfo.parentCode + "."
						+ columnsInfo.id;
				mListThreeImageView = new ArrayList<>();
				try {
					// Sub-columns come only from the local database, so the strip is empty when
					// none are stored; any failure while building it is logged and leaves the
					// strip as far as it got.
					mListColumnsVideoThress = DatabaseHelper.getHelper(
							getActivity())
							.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
							.queryBuilder().where()
							.eq("parentCode", parentCodeKey).query();
					mListViewVideoLine = new ArrayList<>();
					viewVideoHead = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_carouselfigure_video, null);
					viewItemVideoLayout = LayoutInflater.from(getActivity())
							.inflate(R.layout.item_activity_layout_video, null);
					hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead
							.findViewById(R.id.hs_activity_item);
					viewheaddivisionVideo = viewVideoHead
							.findViewById(R.id.viewheaddivision);
					ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout
							.findViewById(R.id.ll_activity_item);
					ll_item_viewVideo = (LinearLayout) viewVideoHead
							.findViewById(R.id.ll_item_view);
					ll_item_viewVideo.setVisibility(View.GONE);
					hs_activity_itemVideo.setVisibility(View.VISIBLE);
					viewheaddivisionVideo.setVisibility(View.VISIBLE);
					// While a finger is down or moving on the strip, the outer pager stops
					// swiping, and on release it swipes again; returning false lets the scroll
					// view still handle the gesture.
					hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (myViewPagerScrollble != null) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									myViewPagerScrollble.setScanScroll(false);
								} else if (MotionEvent.ACTION_MOVE == event
										.getAction()) {
									myViewPagerScrollble.setScanScroll(false);
								} else if (MotionEvent.ACTION_UP == event
										.getAction()) {
									myViewPagerScrollble.setScanScroll(true);
								}
							}
							return false;
						}
					});
					if (mListColumnsVideoThress != null
							&& mListColumnsVideoThress.size() > 0) {
						// One tab is inflated per sub-column; its icon and underline go into lists
						// whose order equals the strip's child order, which the click handler
						// depends on.
						for (int i = 0; i < mListColumnsVideoThress.size(); i++) {
							final View avtivity_itemVideo = LayoutInflater
									.from(getActivity()).inflate(
											R.layout.item_activity_video, null);
							final TextView tvactivity = (TextView) avtivity_itemVideo
									.findViewById(R.id.tvactivity);
							final ImageView ivThreePiC = (ImageView) avtivity_itemVideo
									.findViewById(R.id.ivThreePiC);
							mListThreeImageView.add(ivThreePiC);
							final View viewindexlinevideo = avtivity_itemVideo
									.findViewById(R.id.viewindexlinevideo);
							tvactivity.setText(mListColumnsVideoThress.get(i).name);
							mListViewVideoLine.add(viewindexlinevideo);
							// The first tab starts selected with its underline shown and the
							// "3.png" variant of its imageUrl; every other tab gets the "30.png"
							// variant.
							if (i == 0) {
								getImageFromNet(ivThreePiC,mListColumnsVideoThress.get(i).imageUrl + "3.png");
								if (avtivity_itemVideo != null
										&& viewindexlinevideo != null) {
									avtivity_itemVideo.setSelected(true);
									viewindexlinevideo
											.setVisibility(View.VISIBLE);
								}
							} else {
								getImageFromNet(ivThreePiC,mListColumnsVideoThress.get(i).imageUrl + "30.png");
							}
							// A tab click hides any shown web page and stops video, then walks the
							// strip: the clicked child is selected and drives the adapter and
							// request, and every other child is deselected with its underline
							// hidden and its icon reset.
							avtivity_itemVideo
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (nomal_link_web != null && nomal_link_web.isShown()) {
												nomal_link_web.setVisibility(View.GONE);
											}
											pauseVideo();
											// The size check keeps get(i) on the sub-column list
											// in range for every strip child.
											if (ll_activity_itemVideo != null
													&& ll_activity_itemVideo
															.getChildCount() > 0
													&& mListColumnsVideoThress != null
													&& mListColumnsVideoThress
															.size() >= ll_activity_itemVideo
															.getChildCount()) {
												String firsetTypeIndex = "";
												for (int i = 0; i < ll_activity_itemVideo
														.getChildCount(); i++) {
													// The clicked tab is found by comparing views, so
													// its child index i is also its sub-column index.
													if (ll_activity_itemVideo
															.getChildAt(i)
															.equals(avtivity_itemVideo)) {
														if (mListThreeImageView != null && mListThreeImageView.size() > i) {
															getImageFromNet(mListThreeImageView.get(i),mListColumnsVideoThress.get(i).imageUrl + "3.png");
														}
														mListViewVideoLine.get(i)
																.setVisibility(View.VISIBLE);
														ll_activity_itemVideo
																.getChildAt(i)
																.setSelected(true);
														if ((!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode))
																&& (mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NEWS_NOMAR"))) {
															// getNewsListAdapter returns the existing adapter
															// when one was built already, so the template code
															// passed here only matters on first creation.
															mBaseAdapter = getNewsListAdapter("NEWS_NOMAR");
															xlvinformationitem
																	.setAdapter(mNewsListAdapter);
															mListArticleListInfo.clear();
															mNewsListAdapter.notifyDataSetChanged();
															mColumnsVideoThressType = "NEWS_NOMAR";
															firsetTypeIndex = "NEWS_NOMAR";
														} else if ((!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode))
																&& (mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NEWS_VIDEO_PLF"))) {
															// Video tab: the shared video lists are emptied so
															// rows of the previous tab do not mix into the new
															// page.
															if (mAdapterVideo == null) {
																mAdapterVideo = getAdapterVideo();
															}
															mBaseAdapter = mAdapterVideo;
															xlvinformationitem
																	.setAdapter(mAdapterVideo);
															mListArticleListInfo.clear();
															mListVideo.clear();
															mListDefaultImg.clear();
															mAdapterVideo
																	.notifyDataSetChanged();
															mColumnsVideoThressType = "NEWS_VIDEO_PLF";
															firsetTypeIndex = "NEWS_VIDEO_PLF";
														} else if ((!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode))
																&& (mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NEWS_TWO_LINE_PLF"))) {
															// Two-column tab: both column lists are cleared
															// before the first page arrives.
															mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
															mBaseAdapter = mNewsListAdapterTwoItem;
															xlvinformationitem
																	.setAdapter(mNewsListAdapterTwoItem);
															mListArticleListInfoleft
																	.clear();
															mListArticleListInforight
																	.clear();
															mNewsListAdapterTwoItem
																	.notifyDataSetChanged();
															mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
															firsetTypeIndex = "NEWS_TWO_LINE_PLF";
														} else if ((!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode))
																&& (mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NEWS_NORMAL_NOTOP_PLF"))) {
															// This template gets a new NewsListAdapter over the
															// same backing list; the type is recorded as
															// NEWS_NOMAR so dealNewsListData appends into that
															// adapter.
															mListArticleListInfo
																	.clear();
															mNewsListAdapter = new NewsListAdapter(
																	getActivity(),
																	mListArticleListInfo,
																	columnsInfo.name,
																	columnsInfo.id,
																	"NEWS_NORMAL_NOTOP_PLF",
																	mRecommendDataClass);
															mBaseAdapter = mNewsListAdapter;
															xlvinformationitem
																	.setAdapter(mNewsListAdapter);
															mColumnsVideoThressType = "NEWS_NOMAR";
															firsetTypeIndex = "NEWS_NORMAL_NOTOP_PLF";
														} else if (!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode) && (mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NOMAL_LINK"))) {
														 	// Link tab: swiping of the pager in
														 	// F1_firstf.instance is turned off, the header's web
														 	// view is shown and loaded with the sub-column's
														 	// URL, pulling is disabled and the list adapter
														 	// removed, leaving only the header.
														 	if (F1_firstf.instance != null) F1_firstf.instance.mViewPager.setScanScroll(false);
															nomal_link_web = getWebview(
                                                                    viewVideoHead,
																	R.id.nomal_link_web);
															nomal_link_web
																	.setVisibility(View.VISIBLE);

															xlvinformationitem
																	.setPullLoadEnable(false);
															xlvinformationitem
																	.setPullRefreshEnable(false);
															// noSlidingListView stops the list from taking over
															// drags that start inside the page.
															noSlidingListView(
																	xlvinformationitem,
																	nomal_link_web);
															nomal_link_web
																	.loadUrl(mListColumnsVideoThress
																			.get(i)
																			.getColumnsUrl());
															xlvinformationitem
																	.setAdapter(null);
														}
														// 获取信息
														if (!TextUtils
																.isEmpty(mListColumnsVideoThress
																		.get(i).templetCode) && (!mListColumnsVideoThress
																		.get(i).templetCode
																		.equals("NOMAL_LINK"))) {
															// Every non-link tab starts from an empty list and
															// requests its first page, passing the tab's name so
															// offline rows are looked up for that sub-column.
															mListArticleListInfo.clear();
															mNewsListAdapter
																	.notifyDataSetChanged();
															getNewsList(
																	Configs.appId,
																	Configs.getUserInfo()
																			.getSessionId(),
																	Configs.getUserInfo()
																			.getToken(),
																	"true",
																	mListColumnsVideoThress
																			.get(i).id,
																	"",
																	"",
																	0,
																	false,
																	true,
																	"",
																	"",
																	"",
																	mListColumnsVideoThress
																			.get(i).name,
                                                                    firsetTypeIndex);
														}
														// Records the selection; refresh, load more and
														// setUserVisibleHint all read this index.
														videoThreeIndex = i;
													} else {
														if (mListThreeImageView != null && mListThreeImageView.size() > i) {
															getImageFromNet(mListThreeImageView.get(i),mListColumnsVideoThress.get(i).imageUrl + "30.png");
														}
														mListViewVideoLine.get(i)
																.setVisibility(View.INVISIBLE);
														ll_activity_itemVideo
																.getChildAt(i)
																.setSelected(false);
													}
												}
											}
										}
									});
							// Tabs are added to the row in sub-column order, which is what makes
							// child index and list index equal.
							ll_activity_itemVideo.addView(avtivity_itemVideo);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					// A HorizontalScrollView accepts only one child, so any earlier child is
					// removed before the tab row is added.
					hs_activity_itemVideo.removeAllViews();
					hs_activity_itemVideo.addView(ll_activity_itemVideo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Back-key events on the list go to backlistener, which closes an open report
				// popup.
				xlvinformationitem.setOnKeyListener(backlistener);
				xlvinformationitem.addHeaderView(viewVideoHead);
				// The initial adapter follows the first sub-column's template, matching the tab
				// shown as selected; this branch sends no request itself.
				if (mListColumnsVideoThress != null
						&& mListColumnsVideoThress.size() > 0) {
					if (nomal_link_web != null && nomal_link_web.isShown()) {
						nomal_link_web.setVisibility(View.GONE);
					}
					if ((!TextUtils
							.isEmpty(mListColumnsVideoThress.get(0).templetCode))
							&& (mListColumnsVideoThress.get(0).templetCode
									.equals("NEWS_NOMAR"))) {
						mBaseAdapter = getNewsListAdapter("NEWS_NOMAR");
						xlvinformationitem.setAdapter(mNewsListAdapter);
						mColumnsVideoThressType = "NEWS_NOMAR";
					} else if ((!TextUtils
							.isEmpty(mListColumnsVideoThress.get(0).templetCode))
							&& (mListColumnsVideoThress.get(0).templetCode
									.equals("NEWS_VIDEO_PLF"))) {
						mAdapterVideo = getAdapterVideo();
						mBaseAdapter = mAdapterVideo;
						xlvinformationitem.setAdapter(mAdapterVideo);
						mColumnsVideoThressType = "NEWS_VIDEO_PLF";
					} else if ((!TextUtils
							.isEmpty(mListColumnsVideoThress.get(0).templetCode))
							&& (mListColumnsVideoThress.get(0).templetCode
									.equals("NEWS_TWO_LINE_PLF"))) {
						mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
						mBaseAdapter = mNewsListAdapterTwoItem;
						xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
						mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
					} else if ((!TextUtils
							.isEmpty(mListColumnsVideoThress.get(0).templetCode))
							&& (mListColumnsVideoThress.get(0).templetCode
									.equals("NOMAL_LINK"))) {
						// A link as the first sub-column is loaded at once in the header's web
						// view, and the outer pager in F1_firstf.instance stops swiping.
						if (F1_firstf.instance != null) F1_firstf.instance.mViewPager.setScanScroll(false);
						nomal_link_web = getWebview(viewVideoHead,
								R.id.nomal_link_web);
						nomal_link_web.setVisibility(View.VISIBLE);
						nomal_link_web.loadUrl(mListColumnsVideoThress.get(0).columnsUrl);
						noSlidingListView(xlvinformationitem, nomal_link_web);
						xlvinformationitem.setAdapter(null);
					}
				}
				// Same stop-on-scroll rule as the video template, but shifted by two because this
				// layout also carries the sub-tab header. With positions 5 to 9 visible, playing
				// indexes 3 to 7 are kept.
				xlvinformationitem
						.setOnScrollListener(new AbsListView.OnScrollListener() {
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								if (mAdapterVideo != null) {
									if (mAdapterVideo.getindexPostion() < xlvinformationitem
											.getFirstVisiblePosition() - 2
											|| mAdapterVideo.getindexPostion() > xlvinformationitem
													.getLastVisiblePosition() - 2) {
										if (mAdapterVideo.getisPlaying()) {
											mAdapterVideo.setindexPostion(-1);
											mAdapterVideo.setisPlaying(false);
											mAdapterVideo.notifyDataSetChanged();
											MediaHelp.release();
										}
									}
								}
							}
						});
			} else if (getType().equals("NEWS_NORMAL_TOP_PLF")
					|| getType().equals("INDEX_PLF")) {

				// Normal and index templates get a carousel header, with the four shortcut buttons
				// shown only for INDEX_PLF, and a news list whose first page is requested at once
				// with the carousel included.
				try {
					viewHead = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_carouselfigure, null);
					llIndexPlx = (LinearLayout) viewHead
							.findViewById(R.id.llIndexPlx);
					if (getType().equals("INDEX_PLF")) {
						viewHead.findViewById(R.id.llNetworkpolitics)
								.setOnClickListener(this);
						viewHead.findViewById(R.id.llRegister)
								.setOnClickListener(this);
						viewHead.findViewById(R.id.llIllegalquery)
								.setOnClickListener(this);
						viewHead.findViewById(R.id.llMobilephonecalls)
								.setOnClickListener(this);
						llIndexPlx.setVisibility(View.VISIBLE);
					} else {
						llIndexPlx.setVisibility(View.GONE);
					}
					hs_activity_item = (HorizontalScrollView) viewHead
							.findViewById(R.id.hs_activity_item);
					viewheaddivision = viewHead
							.findViewById(R.id.viewheaddivision);
					ll_item_view = (LinearLayout) viewHead
							.findViewById(R.id.ll_item_view);
					ll_item_view.setVisibility(View.GONE);
					hs_activity_item.setVisibility(View.GONE);
					viewheaddivision.setVisibility(View.GONE);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// A single empty slide lets the carousel be set up before banner data arrives;
				// dealNewsListData replaces it.
				infos.add("");
				infostitle.add("");
				mAdView = (ImageCycleView) viewHead
						.findViewById(R.id.ad_view);
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				// Carousel height is half the screen width minus 30dp; on a 1080px screen at
				// density 3, that is (1080 - 90) / 2 = 495px.
				ll.height = (screenWidth - BaseTools.getInstance()
						.dip2px(getActivity(), 30)) / 2;
				mAdView.setLayoutParams(ll);
				mAdView.setImageResources(infos, infostitle,
						mAdCycleViewListener);

				xlvinformationitem.addHeaderView(viewHead);
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(),
						Configs.getUserInfo().getToken(), "true",
						columnsInfo.id, "", "", 0, false, false, "", "", "",
						columnsInfo.name, columnsInfo.templetCode);
			} else if (getType().equals("NEWS_CHILD_PLF")) {
				// Parent column with a sub-column strip and its own carousel: tabs switch between
				// the news, video and two-column adapters, and banners are requested for the
				// parent column.
				String parentCodeKey = columnsInfo.parentCode + "."
						+ columnsInfo.id;
				// Created up front because tab clicks attach mAdapterVideo directly without
				// building it.
				mAdapterVideo = getAdapterVideo();
				try {
					mListColumnsAllThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode",parentCodeKey).query();
					mListViewLine = new ArrayList<>();
					viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
					viewItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout, null);
					hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
					viewheaddivision = viewHead.findViewById(R.id.viewheaddivision);
					ll_activity_item = (LinearLayout) viewItemLayout.findViewById(R.id.ll_activity_item);
					ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
					ll_item_view.setVisibility(View.GONE);
					hs_activity_item.setVisibility(View.VISIBLE);
					viewheaddivision.setVisibility(View.VISIBLE);
					hs_activity_item.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (myViewPagerScrollble != null) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									myViewPagerScrollble.setScanScroll(false);
								} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
									myViewPagerScrollble.setScanScroll(false);
								} else if (MotionEvent.ACTION_UP == event.getAction()) {
									myViewPagerScrollble.setScanScroll(true);
								}
							}
							return false;
						}
					});
					if (mListColumnsAllThress != null
							&& mListColumnsAllThress.size() > 0) {
						for (int i = 0; i < mListColumnsAllThress.size(); i++) {
							final View avtivity_item = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity, null);
							final View viewindexline = avtivity_item.findViewById(R.id.viewindexline);
							mListViewLine.add(viewindexline);
							final ImageView ivactivity = (ImageView) avtivity_item.findViewById(R.id.ivactivity);
							final TextView tvactivity = (TextView) avtivity_item.findViewById(R.id.tvactivity);
							tvactivity.setText(mListColumnsAllThress.get(i).name);
							// Icons in this strip use the "2.png" variant of the sub-column's
							// imageUrl for every tab.
							ImageLoader.getInstance().displayImage(mListColumnsAllThress.get(i).imageUrl + "2.png",ivactivity);
							if (i == 0) {
								avtivity_item.setSelected(true);
								viewindexline.setVisibility(View.VISIBLE);
							}
							avtivity_item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The size check keeps get(i) in range for each strip child,
									// as in the other strip.
									if (ll_activity_item != null
											&& ll_activity_item.getChildCount() > 0
											&& mListColumnsAllThress != null
											&& mListColumnsAllThress.size() >= ll_activity_item.getChildCount() ) {
										String firsetTypeIndex = "";
										for (int i = 0; i < ll_activity_item.getChildCount(); i++) {
											if (ll_activity_item.getChildAt(i).equals(avtivity_item)) {
												mListViewLine.get(i).setVisibility(View.VISIBLE);
												ll_activity_item.getChildAt(i).setSelected(true);

												// selectorActivity and videoMoreThreeIndex both end
												// up holding the clicked index; refresh and load
												// more read one or the other.
												selectorActivity = i;
												if ((!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode))
														&& (mListColumnsAllThress.get(i).templetCode.equals("NEWS_NOMAR"))) {
													mColumnsMoreThressType = "NEWS_NOMAR";
													mBaseAdapter = getNewsListAdapter();
													xlvinformationitem.setAdapter(mNewsListAdapter);
													firsetTypeIndex = "NEWS_NOMAR";
												} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode))
                                                        && (mListColumnsAllThress.get(i).templetCode.equals("NEWS_VIDEO_PLF"))) {
													mColumnsMoreThressType = "NEWS_VIDEO_PLF";
													mBaseAdapter = mAdapterVideo;
													xlvinformationitem.setAdapter(mAdapterVideo);
													firsetTypeIndex = "NEWS_VIDEO_PLF";
												} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode))
                                                        && (mListColumnsAllThress.get(i).templetCode.equals("NEWS_TWO_LINE_PLF"))) {
													mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
													mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
													mBaseAdapter = mNewsListAdapterTwoItem;
													xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
													firsetTypeIndex = "NEWS_TWO_LINE_PLF";
												}
												videoMoreThreeIndex = i;
												// 获取信息
												getNewsList(Configs.appId,
														Configs.getUserInfo().getSessionId(),
														Configs.getUserInfo().getToken(),
														"true",
														mListColumnsAllThress.get(i).id,
														"",
														"",
														0,
														false,
														false,
														"",
														"",
														"",
														mListColumnsAllThress.get(i).name,
                                                        firsetTypeIndex);
											} else {
												// Deselected tabs hide their underline completely
												// here, while the video strip only makes it
												// invisible.
												mListViewLine.get(i).setVisibility(View.GONE);
												ll_activity_item.getChildAt(i).setSelected(false);
											}
										}
									}
								}
							});
							ll_activity_item.addView(avtivity_item);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					hs_activity_item.removeAllViews();
					hs_activity_item.addView(ll_activity_item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				infos.add("");
				infostitle.add("");
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				ll.height = (screenWidth - BaseTools.getInstance().dip2px(
						getActivity(), 30)) / 2;
				mAdView.setLayoutParams(ll);
				mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
				xlvinformationitem.addHeaderView(viewHead);
				// The adapter and first page follow the first sub-column, with the parent's name
				// passed for caching; banners are fetched separately using the parent column id.
				if (mListColumnsAllThress != null
						&& mListColumnsAllThress.size() > 0) {
					if ((!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode))
							&& (mListColumnsAllThress.get(0).templetCode.equals("NEWS_NOMAR"))) {
						mColumnsMoreThressType = "NEWS_NOMAR";
						mBaseAdapter = getNewsListAdapter();
						xlvinformationitem.setAdapter(mNewsListAdapter);
					} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode))
							&& (mListColumnsAllThress.get(0).templetCode.equals("NEWS_VIDEO_PLF"))) {
						mColumnsMoreThressType = "NEWS_VIDEO_PLF";
						mBaseAdapter = mAdapterVideo;
						xlvinformationitem.setAdapter(mAdapterVideo);
					} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode))
							&& (mListColumnsAllThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF"))) {
						mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
						mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
						mBaseAdapter = mNewsListAdapterTwoItem;
						xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
					}
					if (mListColumnsAllThress.size() > 0) {
						getNewsList(Configs.appId, Configs.getUserInfo()
								.getSessionId(), Configs.getUserInfo().getToken(), "true",
								mListColumnsAllThress.get(0).id, "", "", 0, false, false, "",
								"", "", columnsInfo.name, mColumnsMoreThressType);

						// 获取广告
						getNewsBannerList(Configs.appId, Configs.getUserInfo()
								.getSessionId(), Configs.getUserInfo()
								.getToken(), "true", columnsInfo.id, "", "", 0,
								false, true, "", "", "", columnsInfo);
					}
				}
			} else if (getType().equals("NEWS_TWO_LINE_PLF")) {
				// Two-column template: only the adapter is attached here; its data comes from
				// setUserVisibleHint or a pull refresh.
				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
			} else if (getType().equals("FORUM_PLF")) {
				// Forum template: posts are loaded by getShootInfoList from setUserVisibleHint,
				// the pull listener and onActivityResult.
				mReadilyShootAdapter = getReadilyShootAdapter();
				mBaseAdapter = mReadilyShootAdapter;
				xlvinformationitem.setAdapter(mReadilyShootAdapter);
				xlvinformationitem.setOnKeyListener(backlistener);

			} else if (getType().equals("JJ_DUOMEITI")) {
				// Media page: a carousel plus six shortcut buttons and no list rows, so load more
				// stays off.
				viewHead = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_allmedia, null);
				infos.add("");
				infostitle.add("");
				mAdView = (ImageCycleView) viewHead
						.findViewById(R.id.ad_viewallmedia);
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mAdView
						.getLayoutParams();
				ll.height = (screenWidth - BaseTools.getInstance().dip2px(
						getActivity(), 30)) / 2;
				mAdView.setLayoutParams(ll);
				mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
				xlvinformationitem.addHeaderView(viewHead);
				xlvinformationitem.setAdapter(null);
				viewHead.findViewById(R.id.f1_1).setOnClickListener(this);
				viewHead.findViewById(R.id.f1_2).setOnClickListener(this);
				viewHead.findViewById(R.id.f1_3).setOnClickListener(this);
				viewHead.findViewById(R.id.f1_4).setOnClickListener(this);
				viewHead.findViewById(R.id.f1_5).setOnClickListener(this);
				viewHead.findViewById(R.id.f1_6).setOnClickListener(this);
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(false);
			} else {
				// Any other template: a plain news list whose first page is requested without the
				// carousel.
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(),
						Configs.getUserInfo().getToken(), "false",
						columnsInfo.id, "", "", 0, false, false, "", "", "",
						columnsInfo.name, columnsInfo.templetCode);
			}
			// Runs on first creation for every template and overrides the settings above: the
			// media page keeps pull refresh for its carousel but not load more, and all others
			// allow both.
			if (columnsInfo != null
					&& columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(true);
			} else {
				xlvinformationitem.setPullLoadEnable(true);
				xlvinformationitem.setPullRefreshEnable(true);
			}
			xlvinformationitem
					.setXListViewListener(new XListView.IXListViewListener() {
						@Override
						public void onRefresh() {
							// Without a network, the pull is ended at once with a toast and no
							// request is sent.
							if (!BaseActivity.isNetworkAvailable(mContext)) {
								Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
								stopLoadAndRefresh();
								return;
							}
							// Pairs with openPullLoadAndRefresh, which the news and post callbacks
							// call in onFinished.
							BaseTools.getInstance().stopPullLoadAndRefresh(
									xlvinformationitem);
							// A refresh makes writeDatabase replace the column's cached rows
							// rather than add to them.
							isRefresh = true;
							// Sub-tab template: the adapter is chosen again from the selected tab
							// before that tab's first page is requested.
							if (getType().equals("NEWS_CHILD_NOTOP_PLF") &&
									mListColumnsVideoThress != null
									&& mListColumnsVideoThress.size() > videoThreeIndex) {
								String fristType = "";
								if ((!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode))
										&& (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR"))) {
									mBaseAdapter = getNewsListAdapter("NEWS_NOMAR");
									xlvinformationitem.setAdapter(mNewsListAdapter);
									mColumnsVideoThressType = "NEWS_NOMAR";
									fristType = "NEWS_NOMAR";
								} else if ((!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) && (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF"))) {
									// Switching to the video adapter releases the player first so
									// no stale row keeps playing.
									pauseVideo();
									MediaHelp.release();
									mBaseAdapter = mAdapterVideo;
									xlvinformationitem.setAdapter(mAdapterVideo);
									mColumnsVideoThressType = "NEWS_VIDEO_PLF";
									fristType = "NEWS_VIDEO_PLF";
								} else if ((!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) && (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF"))) {
									mBaseAdapter = mNewsListAdapterTwoItem;
									xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
									mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
									fristType = "NEWS_TWO_LINE_PLF";
								} else if ((!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode))  && (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF"))) {
									// This template again gets a new NewsListAdapter over the
									// shared list.
									mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mRecommendDataClass);
									mBaseAdapter = mNewsListAdapter;
									xlvinformationitem.setAdapter(mNewsListAdapter);
									mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
								} else {
									mBaseAdapter = getNewsListAdapter();
									xlvinformationitem.setAdapter(mNewsListAdapter);
									mColumnsVideoThressType = "NEWS_NOMAR";
									fristType = "NEWS_NOMAR";
								}
								// Any unmatched template falls back to the news adapter and
								// NEWS_NOMAR before the request goes out.
								getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(),
										Configs.getUserInfo().getToken(), "true",
										mListColumnsVideoThress.get(videoThreeIndex).id,
										"", "", 0, false, false, "",
										"", "", mListColumnsVideoThress.get(videoThreeIndex).name,
                                        fristType);
							} else if (getType().equals("FORUM_PLF")) {
								// 获取帖子信息
								getShootInfoList(
										false,
										Configs.appId,
										Configs.getUserInfo().getToken(),
										"",
										shootType,
										"", columnsInfo, null);
							} else if (getType().equals("NEWS_VIDEO_PLF")) {
								// Video template: playback is stopped before the list is reloaded
								// from its first page.
								pauseVideo();
								getNewsList(Configs.appId, Configs.getUserInfo()
										.getSessionId(), Configs.getUserInfo()
										.getToken(), "true", columnsInfo.id,
										"", "", 0, false, true, "", "", "", columnsInfo.name, columnsInfo.templetCode);
							} else if (getType().equals("NEWS_CHILD_PLF")
									&& mListColumnsAllThress != null
									&& mListColumnsAllThress.size() > videoMoreThreeIndex
									&& (!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode))) {
								// The selected tab's template decides the adapter before its first
								// page is requested again.
								if ((!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) && (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR"))) {
									mBaseAdapter = getNewsListAdapter();
									xlvinformationitem.setAdapter(mNewsListAdapter);
									mColumnsMoreThressType = "NEWS_NOMAR";
								} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) && (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_VIDEO_PLF"))) {
									pauseVideo();
									MediaHelp.release();
									mBaseAdapter = mAdapterVideo;
									xlvinformationitem.setAdapter(mAdapterVideo);
									mColumnsMoreThressType = "NEWS_VIDEO_PLF";
								} else if ((!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) && (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF"))) {
									mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
									mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
									mBaseAdapter = mNewsListAdapterTwoItem;
									xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
								}
								// Refresh reloads the selected tab's page and the parent column's
								// carousel; when the index is out of range, only the indicators
								// stop.
								if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
									getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(), "true",
											mListColumnsAllThress.get(videoMoreThreeIndex).id,
											"", "", 0, false, false, "",
											"", "", mListColumnsAllThress.get(videoMoreThreeIndex).name,
                                            mColumnsMoreThressType);
									getNewsBannerList(
											Configs.appId,
											Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(),
											"true", columnsInfo.id, "", "", 0,
											false, true, "", "", "",
											columnsInfo);
								} else {
									stopLoadAndRefresh();
								}
							} else if (getType().equals("NEWS_CHILD_PLF")) {
								// Fallback for the parent template: the tab at selectorActivity is
								// reloaded with the parent's template code, plus the carousel.
								if (mListColumnsAllThress.size() > 0) {
									getNewsList(Configs.appId,
											Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(), "true",
											mListColumnsAllThress.get(selectorActivity).id,
											"", "", 0, false, true, "", "", "",
											columnsInfo.name, columnsInfo.templetCode);
									getNewsBannerList(
											Configs.appId,
											Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(),
											"true", columnsInfo.id, "", "", 0,
											false, true, "", "", "", columnsInfo);
								} else {
									stopLoadAndRefresh();
								}
							} else if (getType().equals("JJ_DUOMEITI")) {
								// The media page has no list rows, so a refresh only reloads the
								// carousel.
								getNewsBannerList(
										Configs.appId,
										Configs.getUserInfo().getSessionId(),
										Configs.getUserInfo().getToken(),
										"true", columnsInfo.id, "", "", 0,
										false, true, "", "", "", columnsInfo);
							} else {
								// All other templates reload their own column from the first page.
								getNewsList(Configs.appId, Configs.getUserInfo()
										.getSessionId(), Configs.getUserInfo()
										.getToken(), "true", columnsInfo.id, "",
										"", 0, false, true, "", "", "", columnsInfo.name, columnsInfo.templetCode);
							}
						}

						// Requests the page after the last shown item: its id, sortNo and
						// onlineTime are sent as lastId, lastSortNo and lastOnlineTime, and the
						// callback appends rather than replaces.
						@Override
						public void onLoadMore() {
							if (!BaseActivity.isNetworkAvailable(mContext)) {
								Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
								stopLoadAndRefresh();
								return;
							}
							BaseTools.getInstance().stopPullLoadAndRefresh(
									xlvinformationitem);
							// Load more keeps the cached rows and adds the new ones instead of
							// replacing them.
							isRefresh = false;
							if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
								// Load more needs at least one shown item to build the cursor;
								// with an empty list only the indicators stop.
								if (mListColumnsVideoThress != null
										&& mListColumnsVideoThress.size() > videoThreeIndex
										&& mListArticleListInfo != null
										&& mListArticleListInfo.size() > 0) {
									if ((!TextUtils
											.isEmpty(mListColumnsVideoThress
													.get(videoThreeIndex).templetCode))
											&& (mListColumnsVideoThress
													.get(videoThreeIndex).templetCode
													.equals("NEWS_NOMAR"))) {
										// The template code passed on tells dealNewsListData which
										// lists to append to.
										getNewsList(
												Configs.appId,
												Configs.getUserInfo()
														.getSessionId(),
												Configs.getUserInfo()
														.getToken(),
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,
												"NEWS_NOMAR");
									} else if ((!TextUtils
											.isEmpty(mListColumnsVideoThress
													.get(videoThreeIndex).templetCode))
											&& (mListColumnsVideoThress
													.get(videoThreeIndex).templetCode
													.equals("NEWS_VIDEO_PLF"))) {
										getNewsList(
												Configs.appId,
												Configs.getUserInfo()
														.getSessionId(),
												Configs.getUserInfo()
														.getToken(),
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,
												"NEWS_VIDEO_PLF");
									} else if ((!TextUtils
											.isEmpty(mListColumnsVideoThress
													.get(videoThreeIndex).templetCode))
											&& (mListColumnsVideoThress
													.get(videoThreeIndex).templetCode
													.equals("NEWS_TWO_LINE_PLF"))) {
										// Two-column tab: a request is sent only when the left
										// column holds rows.
										if (mListArticleListInfoleft != null
												&& mListArticleListInforight != null) {
											if (mListArticleListInfoleft.size() > 0
													&& mListArticleListInforight
															.size() > 0) {
												if (mListArticleListInfoleft
														.size() <= mListArticleListInforight
														.size()) {
													getNewsList(
															Configs.appId,
															Configs.getUserInfo()
																	.getSessionId(),
															Configs.getUserInfo()
																	.getToken(),
															"true",
															mListColumnsVideoThress
																	.get(videoThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).id,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).sortNo,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).onlineTime,
															mListColumnsVideoThress
																	.get(videoThreeIndex).name,
															"NEWS_TWO_LINE_PLF");
												} else {
													getNewsList(
															Configs.appId,
															Configs.getUserInfo()
																	.getSessionId(),
															Configs.getUserInfo()
																	.getToken(),
															"true",
															mListColumnsVideoThress
																	.get(videoThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).id,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).sortNo,
															mListArticleListInfo
																	.get(mListArticleListInforight
																			.size() - 1).onlineTime,
															mListColumnsVideoThress
																	.get(videoThreeIndex).name,
															"NEWS_TWO_LINE_PLF");
												}
											} else if (mListArticleListInfoleft
													.size() > 0) {
												getNewsList(
														Configs.appId,
														Configs.getUserInfo()
																.getSessionId(),
														Configs.getUserInfo()
																.getToken(),
														"true",
														mListColumnsVideoThress
																.get(videoThreeIndex).id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInfo.get(mListArticleListInforight
																.size() - 1).id,
														mListArticleListInfo.get(mListArticleListInforight
																.size() - 1).sortNo,
														mListArticleListInfo.get(mListArticleListInforight
																.size() - 1).onlineTime,
														mListColumnsVideoThress
																.get(videoThreeIndex).name,
														"NEWS_TWO_LINE_PLF");
											}
										}
									} else if ((!TextUtils
											.isEmpty(mListColumnsVideoThress
													.get(videoThreeIndex).templetCode))
											&& (mListColumnsVideoThress
													.get(videoThreeIndex).templetCode
													.equals("NEWS_NORMAL_NOTOP_PLF"))) {
										getNewsList(
												Configs.appId,
												Configs.getUserInfo()
														.getSessionId(),
												Configs.getUserInfo()
														.getToken(),
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,
												"NEWS_NORMAL_NOTOP_PLF");
									}  else {
										getNewsList(
												Configs.appId,
												Configs.getUserInfo()
														.getSessionId(),
												Configs.getUserInfo()
														.getToken(),
												"true",
												mListColumnsVideoThress.get(
														videoThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).id,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).sortNo,
												mListArticleListInfo.get(
														mListArticleListInfo
																.size() - 1).onlineTime,
												mListColumnsVideoThress.get(
														videoThreeIndex).name,
												"NEWS_NOMAR");
									}
								} else {
									stopLoadAndRefresh();
								}
							} else if (getType().equals("FORUM_PLF")) {
								// Posts page by the id of the last post held; with no posts yet,
								// the first page is requested instead.
								if (mListReadilyShootData.size() > 0) {
									getShootInfoList(
											true,
											Configs.appId,
											Configs.getUserInfo().getToken(),
											"",
											shootType,
                                            mListReadilyShootData.get(mListReadilyShootData.size() - 1).id, columnsInfo, null);
								} else {
									getShootInfoList(
											false,
											Configs.appId,
											Configs.getUserInfo().getToken(),
											"",
											shootType,
											"", columnsInfo, null);
								}
							} else if (getType().equals("NEWS_CHILD_PLF")) {
								// Taken when the tab at videoThreeIndex has type NEWS_NOMAR; the
								// tab at videoMoreThreeIndex then decides between the news and
								// video types.
								if (mListColumnsAllThress != null
										&& mListColumnsAllThress.size() > 0
										&& (!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode))
										&& (mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR"))) {
									if ((!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode))
											&& (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR"))) {
										mColumnsMoreThressType = "NEWS_NOMAR";
									} else {
										pauseVideo();
										mColumnsMoreThressType = "NEWS_VIDEO_PLF";
									}
									// A two-column tab pages only when its left column holds rows.
									if ((!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) && (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF"))) {
										if (mListArticleListInfoleft != null && mListArticleListInforight != null) {
											if (mListArticleListInfoleft.size() > 0	&& mListArticleListInforight.size() > 0) {
												if (mListArticleListInfoleft.size() <= mListArticleListInforight.size()) {
													getNewsList(
															Configs.appId,
															Configs.getUserInfo().getSessionId(),
															Configs.getUserInfo().getToken(),
															"true",
															mListColumnsAllThress.get(videoMoreThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
															mListColumnsAllThress.get(videoMoreThreeIndex).name,
															"NEWS_TWO_LINE_PLF");
												} else {
													getNewsList(
															Configs.appId,
															Configs.getUserInfo().getSessionId(),
															Configs.getUserInfo().getToken(),
															"true",
															mListColumnsAllThress.get(videoMoreThreeIndex).id,
															"",
															"",
															0,
															true,
															false,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
															mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
															mListColumnsAllThress.get(videoMoreThreeIndex).name,
															"NEWS_TWO_LINE_PLF");
												}
											} else if (mListArticleListInfoleft.size() > 0) {
												getNewsList(
														Configs.appId,
														Configs.getUserInfo().getSessionId(),
														Configs.getUserInfo().getToken(),
														"true",
														mListColumnsAllThress.get(videoMoreThreeIndex).id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
														mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
														mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
														mListColumnsAllThress.get(videoMoreThreeIndex).name,
														"NEWS_TWO_LINE_PLF");
											}
										}
									}else if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
										// Single-list tab: pages from the last item of
										// mListArticleListInfo using the type chosen above.
										getNewsList(
												Configs.appId,
												Configs.getUserInfo().getSessionId(),
												Configs.getUserInfo().getToken(),
												"true",
												mListColumnsAllThress.get(videoMoreThreeIndex).id,
												"",
												"",
												0,
												true,
												false,
												mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
												mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
												mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
												mListColumnsAllThress.get(videoMoreThreeIndex).name,mColumnsMoreThressType);
									} else {
										stopLoadAndRefresh();
									}
								} else if (mListColumnsAllThress != null
										&& mListColumnsAllThress.size() > selectorActivity
										&& mListArticleListInfo != null
										&& mListArticleListInfo.size() > 0) {
									// Otherwise the selected tab's next page is requested with the
									// parent's template code, so the result takes the
									// NEWS_CHILD_PLF path in dealNewsListData.
									getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(), Configs.getUserInfo().getToken(),
											"true",mListColumnsAllThress.get(selectorActivity).id,"","",0,true,false,mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
											mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
											columnsInfo.name,columnsInfo.templetCode);
								} else if (mListColumnsAllThress != null
										&& mListColumnsAllThress.size() > selectorActivity) {
									// With no rows yet, the cursor fields are empty, so the server
									// returns a first page, which is still appended.
									getNewsList(
											Configs.appId,
											Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(),
											"true",
											mListColumnsAllThress
													.get(selectorActivity).id, "",
											"", 0, true, false, "", "", "",
											columnsInfo.name,
											columnsInfo.templetCode);

								} else {
									stopLoadAndRefresh();
								}
							} else {
								// Single-list templates page from the last item of
								// mListArticleListInfo; the two-column template keeps that list
								// empty and falls through to its columns.
								if (mListArticleListInfo != null
										&& mListArticleListInfo.size() > 0) {
									getNewsList(
											Configs.appId,
											Configs.getUserInfo().getSessionId(),
											Configs.getUserInfo().getToken(),
											"true",
											columnsInfo.id,
											"",
											"",
											0,
											true,
											false,
											mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
											mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
											mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
											columnsInfo.name, columnsInfo.templetCode);
								} else {
									// With both columns filled, the cursor comes from the longer
									// column's last item: with 6 left and 5 right, left item 5 is
									// used; with 5 and 5, right item 4.
									if (mListArticleListInfoleft.size() > 0
											&& mListArticleListInforight.size() > 0) {
										if (mListArticleListInfoleft.size() > mListArticleListInforight
												.size()) {
											getNewsList(Configs.appId, Configs
													.getUserInfo().getSessionId(),
													Configs.getUserInfo()
															.getToken(), "true",
													columnsInfo.id, "", "", 0, true,
													false, mListArticleListInfoleft
                                                            .get(mListArticleListInfoleft
                                                                    .size() - 1).id,
													mListArticleListInfoleft
                                                            .get(mListArticleListInfoleft
																	.size() - 1).sortNo,
													mListArticleListInfoleft
                                                            .get(mListArticleListInfoleft
																	.size() - 1).onlineTime,
													columnsInfo.name,
													columnsInfo.templetCode);
										} else {
											if (mListArticleListInforight != null
													&& mListArticleListInforight
															.size() > 0) {
												getNewsList(
														Configs.appId,
														Configs.getUserInfo()
																.getSessionId(),
														Configs.getUserInfo()
																.getToken(),
														"true",
														columnsInfo.id,
														"",
														"",
														0,
														true,
														false,
														mListArticleListInforight
																.get(mListArticleListInforight
																		.size() - 1).id,
														mListArticleListInforight
																.get(mListArticleListInforight
																		.size() - 1).sortNo,
														mListArticleListInforight
																.get(mListArticleListInforight
																		.size() - 1).onlineTime,
														columnsInfo.name,
														columnsInfo.templetCode);
											} else {
												stopLoadAndRefresh();
											}
										}
									} else {
										// With only one side filled, the right column is used if
										// it has rows; otherwise only the indicators stop.
										if (mListArticleListInforight != null
												&& mListArticleListInforight
														.size() > 0) {
											getNewsList(
													Configs.appId,
													Configs.getUserInfo()
															.getSessionId(),
													Configs.getUserInfo()
															.getToken(),
													"true",
													columnsInfo.id,
													"",
													"",
													0,
													true,
													false,
													mListArticleListInforight
															.get(mListArticleListInforight
																	.size() - 1).id,
													mListArticleListInforight
															.get(mListArticleListInforight
																	.size() - 1).sortNo,
													mListArticleListInforight
															.get(mListArticleListInforight
																	.size() - 1).onlineTime,
													columnsInfo.name,
													columnsInfo.templetCode);
										} else {
											stopLoadAndRefresh();
										}
									}
								}
							}

						}
					});
		}
		// Hidden on every call, including when the cached view is reused.
		xlvinformationitem.mFooterView.hide();
		// A retained instance returns the same view after recreation, so the view is detached from
		// its old parent first; adding a view that still has a parent throws.
		ViewGroup vp = (ViewGroup) view.getParent();
		if (vp != null) {
			vp.removeView(view);
		}
		return view;
	}

	/**
	 * Ends both pull indicators and hides the footer; any exception, such as the list not being
	 * built yet, is only logged.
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
	 * Installs mInterface, whose doMyWork reloads the first page of posts for the current
	 * shootType.
	 */
	private void initControl(final Context context) {
		mInterface = new BaseTools.GetSessionRequestNetInterFace() {
			@Override
			public void doMyWork() {
				getSessionIdAndToken();
				// 获取帖子信息
				getShootInfoList(
						false,
						Configs.appId,
						Configs.getUserInfo().getToken(),
						"",
						shootType,
						"", columnsInfo, null);
			}
		};
	}

	// 刷新帖子列表
	public void refreshShootList(String typeForumPlf, TextView view) {
		// Switches the forum filter: the empty-state header is removed, the list emptied on screen
		// and the first page for the new type requested. The optional TextView is made unclickable
		// until that request finishes.
		xlvinformationitem.removeHeaderView(viewNoMyShootView);
		// Kept so onResume can reload the list while filter "2" is selected.
		this.typeForumPlf = typeForumPlf;
		mListReadilyShootData.clear();
		mReadilyShootAdapter.notifyDataSetChanged();
		shootType = typeForumPlf;
		getShootInfoList(
				false,
				Configs.appId,
				Configs.getUserInfo().getToken(),
				"",
				typeForumPlf,
				"", columnsInfo, view);
	}

	/**
	 * Tracks the last visibility hint; getRecommendFromBackstage only sends its request while this
	 * is true.
	 */
	private boolean mIsVisibleToUser = false;
	/**
	 * Set by dealNewsListData to whether any shown row has listViewType "20".
	 */
	private boolean isHaveMingJiaItem = false;

	/**
	 * Each time the page becomes visible, the first page is requested again for the selected tab
	 * or filter; on every call, visible or not, a video template stops any playing row.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		dismissProgressDialog();
		if (mIsVisibleToUser) {
			// 数据的初始化
			if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
				// Sub-tab template: the adapter is chosen from the selected tab, then that tab's
				// first page is requested.
				if (mListColumnsVideoThress != null
						&& mListColumnsVideoThress.size() > videoThreeIndex) {
					if ((!TextUtils.isEmpty(mListColumnsVideoThress
							.get(videoThreeIndex).templetCode))
							&& (mListColumnsVideoThress.get(videoThreeIndex).templetCode
									.equals("NEWS_NOMAR"))) {
						mBaseAdapter = getNewsListAdapter("NEWS_NOMAR");
						xlvinformationitem.setAdapter(mNewsListAdapter);
						mColumnsVideoThressType = "NEWS_NOMAR";
					} else if ((!TextUtils.isEmpty(mListColumnsVideoThress
							.get(videoThreeIndex).templetCode))
							&& (mListColumnsVideoThress.get(videoThreeIndex).templetCode
									.equals("NEWS_VIDEO_PLF"))) {
						mAdapterVideo = getAdapterVideo();
						mBaseAdapter = mAdapterVideo;
						xlvinformationitem.setAdapter(mAdapterVideo);
						mColumnsVideoThressType = "NEWS_VIDEO_PLF";
					} else if ((!TextUtils.isEmpty(mListColumnsVideoThress
							.get(videoThreeIndex).templetCode))
							&& (mListColumnsVideoThress.get(videoThreeIndex).templetCode
									.equals("NEWS_TWO_LINE_PLF"))) {
						mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
						mBaseAdapter = mNewsListAdapterTwoItem;
						xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
						mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
					} else if ((!TextUtils.isEmpty(mListColumnsVideoThress
							.get(videoThreeIndex).templetCode))
							&& (mListColumnsVideoThress.get(videoThreeIndex).templetCode
									.equals("NEWS_NORMAL_NOTOP_PLF"))) {
						mNewsListAdapter = new NewsListAdapter(getActivity(),
								mListArticleListInfo, columnsInfo.name,
								columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF",
								mRecommendDataClass);
						mBaseAdapter = mNewsListAdapter;
						xlvinformationitem.setAdapter(mNewsListAdapter);
						mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
					}
					// The type recorded just above goes with the request so the result is routed
					// to the matching lists.
					if (mListColumnsVideoThress != null
							&& mListColumnsVideoThress.size() > videoThreeIndex) {
						getNewsList(Configs.appId, Configs.getUserInfo()
								.getSessionId(), Configs.getUserInfo().getToken(),
								"true", mListColumnsVideoThress.get(videoThreeIndex).id,
								"", "", 0, false, false, "",
								"", "", mListColumnsVideoThress.get(videoThreeIndex).name,
								mColumnsVideoThressType);
					}
				}
			} else if (getType().equals("FORUM_PLF")) {
				// 获取帖子信息
				getShootInfoList(
						false,
						Configs.appId,
						Configs.getUserInfo().getToken(),
						"",
						shootType,
						"", columnsInfo, null);
			} else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null
					&& mListColumnsAllThress.size() > 0
					&& (!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode))
					&& (mListColumnsAllThress.get(videoThreeIndex).templetCode
							.equals("NEWS_NOMAR"))) {
				// Parent template: a NEWS_NOMAR tab attaches the news adapter; any other tab stops
				// playback and attaches the video adapter.
				if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex
                        && (!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode))
                        && (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR"))) {
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					mColumnsMoreThressType = "NEWS_NOMAR";
				} else {
					pauseVideo();
					MediaHelp.release();
					mBaseAdapter = mAdapterVideo;
					xlvinformationitem.setAdapter(mAdapterVideo);
					mColumnsMoreThressType = "NEWS_VIDEO_PLF";
				}
				if (mListColumnsAllThress != null
						&& mListColumnsAllThress.size() > videoMoreThreeIndex) {
					// Banners here are requested with the first sub-column's id, while
					// onCreateView and refresh use the parent column's id.
					getNewsList(Configs.appId, Configs.getUserInfo()
							.getSessionId(), Configs.getUserInfo().getToken(),
							"true", mListColumnsAllThress.get(videoMoreThreeIndex).id,
							"", "", 0, false, false, "",
							"", "", mListColumnsAllThress.get(videoMoreThreeIndex).name,
							columnsInfo.templetCode);
					// 获取广告
					getNewsBannerList(Configs.appId, Configs.getUserInfo()
							.getSessionId(), Configs.getUserInfo().getToken(),
							"true", mListColumnsAllThress.get(0).id, "", "", 0,
							false, true, "", "", "", columnsInfo);
				} else {
					stopLoadAndRefresh();
				}
			} else {
				// Every other template reloads its own column from the first page, carousel
				// included.
				getNewsList(Configs.appId, Configs.getUserInfo().getSessionId(),
						Configs.getUserInfo().getToken(), "true",
						columnsInfo.id, "", "", 0, false, false, "", "", "",
						columnsInfo.name, columnsInfo.templetCode);
			}
		}
		// Stops any playing row of the video templates whenever visibility changes.
		if (mAdapterVideo != null) {
			if (mListArticleListInfo != null) {
				if (columnsInfo != null
						&& !TextUtils.isEmpty(columnsInfo.templetCode)) {
					if ((columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
						mAdapterVideo.setindexPostion(-1);
						mAdapterVideo.setisPlaying(false);
						mAdapterVideo.notifyDataSetChanged();
						MediaHelp.release();
					}
				}
			}

		}
		// The base class is told last, after the reloads above have been started.
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 广告图片点击监听
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		// Opens the tapped banner in the in-app web page, using the banner item at the same
		// position as the slide.
		@Override
		public void onImageClick(String info, int position, View imageView) {
			// With no banner data, taps on the placeholder slide do nothing.
			if (mListBannerListInfo.size() > 0) {
				WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
				webViewIntentParam.setHideTop(false);
				// Banners with sourceType "27" open with the bottom bar hidden; all others show
				// it.
				if (mListBannerListInfo != null
                        && mListBannerListInfo.get(position).sourceType != null
						&& mListBannerListInfo.get(position).sourceType
								.equals("27")) {
					webViewIntentParam.setHideBottom(true);
				}else{
					webViewIntentParam.setHideBottom(false);
				}
				// contextType "7" hides the collect button and keeps comments.
				if(!TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)  && mListBannerListInfo.get(position).contextType.equals("7")){
					webViewIntentParam.setHideBottomCollect(true);
					webViewIntentParam.setHideBottomComment(false);
				}
				webViewIntentParam.setTitleTop(mListBannerListInfo.get(position).getTitle());
				webViewIntentParam.setColumnsId(mListBannerListInfo.get(position).id);
				// The banner item itself is handed to IntentManager along with the display
				// options.
				IntentManager.intentToX5WebView(mContext, webViewIntentParam,
                        mListBannerListInfo.get(position));
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			try {
				// Images load only when settings row 1 exists and its isNoPic is 0; otherwise the
				// slide stays blank, and a failed lookup is only logged.
				SettingClass setting = new SettingDao(context).queryForId(1);
				if(setting != null){
					if(setting.isNoPic == 0 ){
						ImageLoader.getInstance().displayImage(imageURL, imageView);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Normalises templetCode: known codes come back unchanged, and a null column, an empty code or
	 * any other code maps to NEWS_NOMAR, so every comparison against getType has a default branch.
	 */
	private String getType() {
		if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
			if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
				return "NEWS_VIDEO_PLF";
			} else if (columnsInfo.templetCode
					.equals("NEWS_CHILD_NOTOP_PLF")) {
				return "NEWS_CHILD_NOTOP_PLF";
			} else if (columnsInfo.templetCode
					.equals("NEWS_NORMAL_TOP_PLF")) {
				return "NEWS_NORMAL_TOP_PLF";
			} else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
				return "NEWS_CHILD_PLF";
			} else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
				return "NEWS_TWO_LINE_PLF";
			} else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
				return "FORUM_PLF";
			} else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
				return "JJ_DUOMEITI";
			} else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
				return "INDEX_PLF";
			} else {
				return "NEWS_NOMAR";
			}
		}
		return "NEWS_NOMAR";
	}

	// 获取新闻列表
	private void getNewsList(String appId, String sessionId, String token,
                             String isCarousel, String columnId, String businessValue,
                             String unionValue, int pageNo, boolean isLoadMore,
                             boolean isLoadBanner, String listLastId,
                             String listLastSortNo, String listLastOnlineTime, String templetName, String templetCode) {
		// Posts a form to info/news.html with API version 4, always carrying Configs.appId; the
		// callback keeps the append flag, template code, carousel flag and column name it needs to
		// route and cache the result.
		RequestParams params = new RequestParams(Net.URL + "info/news.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("v", "4");
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("isCarousel", isCarousel);
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("businessValue", businessValue);
		params.addBodyParameter("unionValue", unionValue);
		params.addBodyParameter("lastId", listLastId);
		params.addBodyParameter("lastSortNo", listLastSortNo);
		params.addBodyParameter("lastOnlineTime", listLastOnlineTime);
		RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(httpsParams,
                new CallBackNewsList(isLoadMore, templetCode, isCarousel, templetName));
	}

	/**
	 * Handles one news request: it shows the progress dialog for first loads, routes and caches
	 * results, falls back to the cache on error, and restores the pull indicators when done.
	 */
	private class CallBackNewsList extends MainCallBack {
		private boolean isAdd;
		private String templetCode;
		private String isCarousel,columnName;

		public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
			this.isAdd = isAdd;
			this.templetCode = templetCode;
			this.isCarousel = isCarousel;
			this.columnName = columnName;
		}

		@Override
		public void onStarted() {
			// The progress dialog appears only for a first load: when the single list is empty, or
			// when a two-column request starts with the left column empty.
			if (mListArticleListInfo != null
                    && mListArticleListInfo.size() == 0) {
				showProgressDialog();
			} else if ((!TextUtils.isEmpty(templetCode)) && templetCode.equals("NEWS_TWO_LINE_PLF") && mListArticleListInfoleft.size() == 0) {
				showProgressDialog();
			}
		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
            // A response without news leaves the lists as they were; with news, results are routed
            // first and then cached under the column.
            if (nlidc.data != null && nlidc.data.news != null) {
                infosAdver.clear();
                dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd,
                        templetCode, isCarousel, columnName);
                writeDatabase(dataTypeNews, "", nlidc.data.news, columnsInfo, columnName, templetCode, "", isRefresh);
                // An empty appended page marks the end of the list and shows a toast.
                if (nlidc.data.news.size() < 1 && isAdd) {
                    showToast("没有更多数据");
                }
            }
            // Carousel rows are cached as banner rows whenever data is present, even for templates
            // without a carousel.
            if (nlidc.data != null) {
                writeDatabase(dataTypeBanner, "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "", isRefresh);
            }
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// On failure, the list is filled from the cache, ten rows at a time with index above
			// queryCurrentId. A first page resets the cursor to 0, so rows 1 to 10 come first and
			// rows 11 to 20 on the next load more.
			try {
                List<NewListItemDataClass.NewListInfo> list;
                if (!isAdd) {
                    queryCurrentId = 0;
                }
                // Sub-tab templates look rows up by threeindexname, the tab name; other templates
                // by indexname, the column name.
                if (!TextUtils.isEmpty(templetCode) && (templetCode.equals("NEWS_CHILD_NOTOP_PLF") || templetCode.equals("NEWS_CHILD_PLF"))) {
                    list = DatabaseHelper.getHelper(getActivity())
                            .getDao(NewListItemDataClass.NewListInfo.class)
                            .queryBuilder().limit(10L).where()
                            .gt("index", queryCurrentId)
                            .and()
                            .eq("threeindexname", columnName)
                            .query();
                } else {
                    list = DatabaseHelper.getHelper(getActivity())
                            .getDao(NewListItemDataClass.NewListInfo.class)
                            .queryBuilder().limit(10L)
                            .where().gt("index", queryCurrentId).and()
                            .eq("indexname", columnName).query();
                }
                mNewListInfoData.clear();
                mNewListInfo.clear();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Banner rows and news rows share one table and are told apart by
                        // isDataType.
                        if ((!TextUtils.isEmpty(list.get(i).getListViewType())) && (list.get(i).getIsDataType().equals("banner"))) {
                            mNewListInfo.add(list.get(i));
                        } else {
                            mNewListInfoData.add(list.get(i));
                        }
                    }
                    // The cursor moves to the last news row read, so the next load more continues
                    // after it.
                    if (mNewListInfoData.size() > 0) {
                        queryCurrentId = mNewListInfoData.get(
                                mNewListInfoData.size() - 1).getIndex();
                    }
                }
                // The carousel keeps the banners already held in mListBannerListInfo; the banner
                // rows just read are not passed here.
                dealNewsListData(mNewListInfoData, mListBannerListInfo,
                        isAdd, templetCode, isCarousel, columnName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished() {
			// Reopens the pull gestures that the pull listener locked before sending the request.
			BaseTools.getInstance().openPullLoadAndRefresh(
					xlvinformationitem);
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onWaiting() {
		}
	}

	// 处理首页数据
	private void dealNewsListData(List<NewListItemDataClass.NewListInfo> mListData,
                                  List<NewListItemDataClass.NewListInfo> bannerListData, boolean isAdd,
                                  String templetCode, String isCarousel, String columnName) {
        // Rows pass through DataTools.filterOnSupportNews first; only what it returns is shown.
        List<NewListItemDataClass.NewListInfo> listData = DataTools.filterOnSupportNews(mListData, "", "");
        // A first page replaces: the two-column template clears its columns, and every other
        // template clears the single list and the video lists.
        if (!isAdd) {
            if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }
		// Carousel templates rebuild the carousel only when the request asked for it and banners
		// came back.
		if ((!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("JJ_DUOMEITI")
                || templetCode.equals("NEWS_NORMAL_TOP_PLF")
                || templetCode.equals("NEWS_CHILD_PLF")
                || templetCode.equals("INDEX_PLF")) && (!TextUtils.isEmpty(isCarousel))
				&& (isCarousel.equals("true"))
				&& bannerListData != null && bannerListData.size() > 0) {
			infos.clear();
            infosAdver.clear();
			infostitle.clear();
			mListBannerListInfo.clear();
			mListBannerListInfo.addAll(bannerListData);
			for (int i = 0; i < bannerListData.size(); i++) {
                try {
                    // Only the first of several comma-separated images is shown: "a.jpg,b.jpg"
                    // gives "a.jpg". A failing item is logged, but its title is still added.
                    if (-1 != bannerListData.get(i).images.indexOf(",")) {
                        infos.add(bannerListData.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerListData.get(i).images);
                    }
                    // Configs.isAdver marks each slide as an ad ("1") or not ("0"), in slide
                    // order.
                    if (Configs.isAdver(bannerListData.get(i)) ){
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                infostitle.add(bannerListData.get(i).title);
			}
			mAdView.setImageResources(infos, infostitle,mAdCycleViewListener);
            mAdView.setAdverIsShow(infosAdver);
		} else if ((!TextUtils.isEmpty(templetCode))
				&& (!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("JJ_DUOMEITI")
                || templetCode.equals("NEWS_NORMAL_TOP_PLF")
                || templetCode.equals("NEWS_CHILD_PLF")
                || templetCode.equals("INDEX_PLF")) && (!TextUtils.isEmpty(isCarousel))
				&& (isCarousel.equals("true"))) {
			// Carousel requested but no banners returned: the carousel lists are emptied.
			infos.clear();
			infostitle.clear();
            infosAdver.clear();
			mListBannerListInfo.clear();
			if (bannerListData != null) {
				mListBannerListInfo.addAll(bannerListData);
			}
			mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            mAdView.setAdverIsShow(infosAdver);
		}
		// Video template: each item adds a VideoBean from its contentUrl and a cover image,
		// keeping the three lists aligned by position.
		if ((!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("NEWS_VIDEO_PLF")) && listData != null
				&& listData.size() > 0) {
			mListArticleListInfo.addAll(listData);
			if (listData != null && listData.size() > 0) {
				for (int i = 0; i < listData.size(); i++) {
					mListVideo.add(new VideoBean(listData.get(i).contentUrl));
					mListDefaultImg.add(listData.get(i).images);
				}
			}
			mAdapterVideo.notifyDataSetChanged();
		} else if ((!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("NEWS_TWO_LINE_PLF")) && listData != null
				&& listData.size() > 0) {
			// Items alternate between columns, starting from the shorter one. With 3 left and 2
			// right, currentCount is 1, so items 0, 2 and 4 go right and 1 and 3 go left, leaving
			// 5 and 5; with equal sizes, item 0 goes left.
			int currentCount = 0;
			if (mListArticleListInfoleft.size() > mListArticleListInforight.size()) {
				currentCount = 1;
			} else {
				currentCount = 0;
			}
			for (int i = 0; i < listData.size(); i++) {
				if (i % 2 == currentCount) {
					mListArticleListInfoleft.add(listData.get(i));
				} else {
					mListArticleListInforight.add(listData.get(i));
				}
			}
			mNewsListAdapterTwoItem.notifyDataSetChanged();
		} else if ((!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
			// Sub-tab template: the selected tab's type decides whether rows go to the news
			// adapter or also into the video lists.
			if ((!TextUtils.isEmpty(mColumnsVideoThressType))
					&& (mColumnsVideoThressType.equals("NEWS_NOMAR"))) {
				mListArticleListInfo.addAll(listData);
				mNewsListAdapter.notifyDataSetChanged();
			} else {
				mListArticleListInfo.addAll(listData);
				if (listData != null && listData.size() > 0) {
					for (int i = 0; i < listData.size(); i++) {
						mListVideo.add(new VideoBean(listData.get(i).contentUrl));
						mListDefaultImg.add(listData.get(i).images);
					}
				}
				mAdapterVideo.notifyDataSetChanged();
			}
		} else if ((!TextUtils.isEmpty(templetCode))
				&& (templetCode.equals("NEWS_CHILD_PLF"))) {
			if ((!TextUtils.isEmpty(mColumnsMoreThressType))
					&& (mColumnsMoreThressType.equals("NEWS_NOMAR"))) {
				mListArticleListInfo.addAll(listData);
				mNewsListAdapter.notifyDataSetChanged();
			} else {
				mListArticleListInfo.addAll(listData);
				if (listData != null && listData.size() > 0) {
					for (int i = 0; i < listData.size(); i++) {
						mListVideo.add(new VideoBean(listData.get(i).contentUrl));
						mListDefaultImg.add(listData.get(i).images);
					}
				}
				mAdapterVideo.notifyDataSetChanged();
			}
		} else if (listData != null && listData.size() > 0) {
			// All other templates append to the single list and refresh the news adapter.
			mListArticleListInfo.addAll(listData);
			mNewsListAdapter.notifyDataSetChanged();
		}
		// Any row with listViewType "20" sends one recommendation request into mNewsListAdapter
		// and sets isHaveMingJiaItem; if no row has it, the flag ends false.
		if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
			for (int i = 0; i < mListArticleListInfo.size(); i++) {
				if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType)
						&& mListArticleListInfo.get(i).listViewType.equals("20")) {
					getRecommendFromBackstage(mNewsListAdapter);

					isHaveMingJiaItem = true;
					break;
				}
				isHaveMingJiaItem = false;
			}
		}

	}

	// 获取新闻广告（图片轮播）
	private void getNewsBannerList(String appId, String sessionId,
			String token, String isCarousel, String columnId,
			String businessValue, String unionValue, int pageNo,
			boolean isLoadMore, boolean isLoadBanner, String lastId,
			String lastSortNo, String lastOnlineTime, final GetColumnRequestDataClass.ColumnsInfo info) {
		// Same endpoint as getNewsList but without the version parameter; the callback keeps the
		// append flag and the column the banners belong to.
		RequestParams params = new RequestParams(Net.URL + "info/news.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("isCarousel", isCarousel);
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("businessValue", businessValue);
		params.addBodyParameter("unionValue", unionValue);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(httpsParams,
				new CallBackNewsBannerList(isLoadMore, info));
	}

	/**
	 * Handles a carousel-only request; it shows no progress dialog of its own but dismisses one
	 * when finished.
	 */
	private class CallBackNewsBannerList extends MainCallBack {
		private boolean isAddBanner;
		private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

		public CallBackNewsBannerList(boolean isAddBanner, GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
			this.isAddBanner = isAddBanner;
			this.columnsInfo = columnsInfo;
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// Banners are shown, then cached; the cached rows are replaced when the request is not
			// an append.
			if (nlidc.data != null) {
				dealNewsBanner(nlidc.data.carousels, isAddBanner, columnsInfo.name);
				writeDatabase(dataTypeBanner, "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "", !isAddBanner);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// On failure, every cached banner row stored under the column's name is read back,
			// with no paging cursor.
			try {
                if (!isAddBanner) {
                    mListBannerListInfo.clear();
                }
                mNewListInfo.clear();
                List<NewListItemDataClass.NewListInfo> list = DatabaseHelper.getHelper(getActivity())
                        .getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder()
                        .where()
                        .eq("indexname", columnsInfo.name)
                        .query();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if ((!TextUtils.isEmpty(list.get(i).getListViewType())) &&
                                (list.get(i).getIsDataType().equals(dataTypeBanner))) {
                            mNewListInfo.add(list.get(i));
                        }
                    }
                }
                // An empty cache result falls through to the blank placeholder slide.
                dealNewsBanner(mNewListInfo, isAddBanner, columnsInfo.name);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished() {
			// Ends the indicators and resets isRefresh, but does not reopen the pull gestures.
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onWaiting() {
		}

	}

	// 处理新闻广告数据
	private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> listData, boolean isAddBanner,
                                String columnName) {
        // With banners, the carousel lists are rebuilt in order; with none, or a column without a
        // template, a single blank slide keeps the carousel showing.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
                && listData != null && listData.size() > 0) {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(listData);
            for (int i = 0; i < listData.size(); i++) {
				if (-1 != listData.get(i).images.indexOf(",")) {
					infos.add(listData.get(i).images.split(",")[0]);
				} else {
					infos.add(listData.get(i).images);
				}
				// 广告标识
				if (Configs.isAdver(listData.get(i)) ){
					infosAdver.add("1");
				} else {
					infosAdver.add("0");
				}
				infostitle.add(listData.get(i).title);
            }
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            mAdView.setAdverIsShow(infosAdver);
        } else {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            infos.add(" ");
            infostitle.add(" ");
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }
    }

	private void getSessionIdAndToken() {
	}

	/**
	 * Callback whose doMyWork reloads the posts; initControl replaces it on each call.
	 */
	private BaseTools.GetSessionRequestNetInterFace mInterface;

	// 获取帖子列表
	private void getShootInfoList(boolean isAddShoot, String appId,
                                  String token, String shootInfoId, String type, String lastId,
                                  GetColumnRequestDataClass.ColumnsInfo info, TextView clickshoot) {
		// Posts a form to shootInfo.html, version 1, with the current session id; lastId pages the
		// results and type selects the filter.
		RequestParams params = new RequestParams(Net.URL + "shootInfo.html");
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
		params.addBodyParameter("token", token);
		params.addBodyParameter("shootInfoId", shootInfoId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("lastId", lastId);
		RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);
		x.http().post(httpsParams, new CallBackShootInfoList(isAddShoot, info, type, clickshoot));
	}

	/**
	 * Handles one post request, carrying the append flag, column, filter type and the optional tab
	 * that started it.
	 */
	private class CallBackShootInfoList extends MainCallBack {
		private boolean isAdd;
		private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
		private String type;
		private TextView mClickShoot;

		public CallBackShootInfoList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo, String type, TextView mClickShoot) {
			this.isAdd = isAdd;
			this.columnsInfo = columnsInfo;
			this.type = type;
			this.mClickShoot = mClickShoot;
		}

		@Override
		public void onStarted() {
            // The tab that started the request is made unclickable until onFinished, so repeated
            // taps do not stack requests.
            if (mClickShoot != null) {
                mClickShoot.setClickable(false);
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
                showProgressDialog();
            }

		}

		@Override
		public void onMySuccess(String result) {
            // The empty-state header is removed before results are added, so it never sits above
            // real posts.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			if (nlidc.data != null) {
				if (nlidc.data.dataList != null
						&& nlidc.data.dataList.size() > 0) {
					dealShootInfoData(nlidc.data.dataList, isAdd,
							columnsInfo.name, type, nlidc.msg);
                    // Posts are cached with the forum filter type so the offline query can match
                    // on type; a first page replaces the column's cached rows.
                    writeDatabase("", columnsInfo.templetCode, nlidc.data.dataList, columnsInfo, columnsInfo.name, columnsInfo.templetCode, type, !isAdd);
				} else {
					// An empty appended page shows the end-of-list toast; an empty first page
					// leaves the list as it was.
					if (isAdd) {
						showToast("没有更多数据");
					}
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Offline fallback: a first page empties the posts and resets the cursor, then up to
			// ten cached posts of this column and type above the cursor are read.
			try {
				if (!isAdd) {
					mListReadilyShootData.clear();
					queryCurrentId = 0;
				}
				List<NewListItemDataClass.NewListInfo> list = DatabaseHelper
						.getHelper(mContext)
						.getDao(NewListItemDataClass.NewListInfo.class)
						.queryBuilder()
						.limit(10L)
						.where()
						.gt("index", queryCurrentId)
						.and()
						.eq("indexname",
								columnsInfo.name)
						.and().eq("type", type)
						.query();
				ArrayList<NewListItemDataClass.NewListInfo> listData = new ArrayList<>();
				if (list != null && list.size() > 0) {
					listData.addAll(list);
					if (listData.size() > 0) {
						queryCurrentId = listData.get(listData.size() - 1).getIndex();
					}
					dealShootInfoData(listData, isAdd, columnsInfo.name, type, Configs.NOTE_MSG);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The empty-state header is shown only for filter "2" with no posts; it is removed first
		 * so it is never added twice.
		 */
		@Override
		public void onFinished() {
            if (mClickShoot != null) {
                mClickShoot.setClickable(true);
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null
                    && mListReadilyShootData.size() > 0) {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            } else {
                if ((!TextUtils.isEmpty(type)) && (type.equals("2"))) {
                    xlvinformationitem.addHeaderView(viewNoMyShootView);
                } else {
                    xlvinformationitem.removeHeaderView(viewNoMyShootView);
                }
            }
            // Reopens the pull gestures that the pull listener locked before the request.
            BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialog();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onWaiting() {
		}

	}

	// 处理帖子列表数据
	private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> listData, boolean isAdd,
			String columnName, String type, String msg) {
		// A first page scrolls back to the top and replaces the posts; later pages are appended.
		if (listData != null && listData.size() > 0) {
			if (!isAdd) {
				xlvinformationitem.setSelection(0);
				mListReadilyShootData.clear();
			}
			for (int i = 0; i < listData.size(); i++) {
				// Each post's id is copied into informationId, which writeDatabase also stores.
				listData.get(i).informationId = listData.get(i).id;
			}
			mListReadilyShootData.addAll(listData);
			mReadilyShootAdapter.notifyDataSetChanged();
		} else {
            if (!isAdd) {
                mListReadilyShootData.clear();
                mReadilyShootAdapter.notifyDataSetChanged();
            }
            // For filter "2" with no posts left, the empty-state prompt is added as a header.
            if ((!TextUtils.isEmpty(type)) && (type.equals("2"))) {
                if (mListReadilyShootData.size() == 0) {
                    xlvinformationitem.addHeaderView(viewNoMyShootView);
                }
            }
            // An empty result shows the server's message when one was sent.
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
	}

	// 写入数据库
	private void writeDatabase(String isDataType, String templetCode, List<NewListItemDataClass.NewListInfo> newListData,
			GetColumnRequestDataClass.ColumnsInfo data, String columnName, String listTempletCode, String messageType, boolean isAdd) {
		// Stores rows one by one; when the flag is true, every cached row with the column's
		// indexname is deleted first, so the new batch replaces the old rows.
		if (newListData != null && newListData.size() > 0) {
			try {
				Dao<NewListItemDataClass.NewListInfo, Integer> daoMessage = DatabaseHelper
						.getHelper(getActivity())
						.getDao(NewListItemDataClass.NewListInfo.class);
                if (isAdd) {
                    DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> deleteBuilderMessage = daoMessage
                            .deleteBuilder();
                    deleteBuilderMessage.where().eq("indexname",
                            data.name);
                    deleteBuilderMessage.delete();
                }
				// A single entity object is refilled and created again for each row.
				NewListItemDataClass.NewListInfo infoDatabase = new NewListItemDataClass.NewListInfo();
				infoDatabase.setDao(daoMessage);
				for (int i = 0; i < newListData.size(); i++) {
				}
				for (int i = 0; i < newListData.size(); i++) {
					infoDatabase.setId(newListData.get(i).id);
					// Sub-tab templates store the tab name in threeindexname and other templates
					// the column name in indexname, matching the lookups in the error callbacks.
					if (!TextUtils.isEmpty(listTempletCode)
                            && listTempletCode.equals("NEWS_CHILD_NOTOP_PLF")
                            || (!TextUtils.isEmpty(listTempletCode)
							&& listTempletCode.equals("NEWS_CHILD_PLF"))) {
                        infoDatabase.setThreeindexname(columnName);
                    } else {
                        infoDatabase.setIndexname(data.name);
                    }
					infoDatabase.setSortNo(newListData.get(i).sortNo);
					infoDatabase.setTitlename(newListData.get(i).titlename);
					infoDatabase.setListViewType(newListData.get(i).listViewType);
					infoDatabase.setTitle(newListData.get(i).title);
					infoDatabase.setInfoSource(newListData.get(i).infoSource);
					infoDatabase.setOnlineDate(newListData.get(i).onlineDate);
					infoDatabase.setOnlineTime(newListData.get(i).onlineTime);
					infoDatabase.setReplyCount(newListData.get(i).replyCount);
					infoDatabase.setViewCount(newListData.get(i).viewCount);
                    // Forum rows store the request's filter type instead of the item's own type,
                    // so the offline post query can match the filter.
                    if (!TextUtils.isEmpty(templetCode)
                            && templetCode.equals("FORUM_PLF")) {
                        infoDatabase.setType(messageType);
                    } else {
                        infoDatabase.setType(newListData.get(i).type);
                    }
					infoDatabase.setInfoLabel(newListData.get(i).infoLabel);
					infoDatabase.setImages(newListData.get(i).images);
					infoDatabase.setMultipleImgCount(newListData.get(i).multipleImgCount);
					infoDatabase.setInformationId(newListData.get(i).informationId);
					infoDatabase.setContentUrl(newListData.get(i).contentUrl);
					// The banner or news tag the error callbacks use to tell row kinds apart.
					infoDatabase.setIsDataType(isDataType);
					infoDatabase.setDetailViewType(newListData.get(i).detailViewType);
					infoDatabase.setSourceType(newListData.get(i).sourceType);
					infoDatabase.setContent(newListData.get(i).content);
					infoDatabase.setUserId(newListData.get(i).userId);
					infoDatabase.setPriseCount(newListData.get(i).priseCount);
					infoDatabase.setShootType(newListData.get(i).shootType);
					infoDatabase.setCreateTime(newListData.get(i).createTime);
					infoDatabase.setPlace(newListData.get(i).place);
					infoDatabase.setUserImg(newListData.get(i).userImg);
					infoDatabase.setNickname(newListData.get(i).nickname);
					infoDatabase.setDescs(newListData.get(i).descs);
					infoDatabase.setIsPraised(newListData.get(i).isPraised);
					infoDatabase.setStatus(newListData.get(i).status);
					infoDatabase.create();
				}
			} catch (SQLException e) {
                e.printStackTrace();
			}
		}
	}

	// 跳转网页
	private void jumpWebview(String charUrl) {
		// Opens a fixed page in the in-app web view with the bottom bar and top menu hidden and no
		// title.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		webViewIntentParam.setHideBottom(true);
		webViewIntentParam.setHideTop(false);
		webViewIntentParam.setHideTopMore(true);
		webViewIntentParam.setTitleTop("");
		IntentManager.intentToX5WebView(
				mContext,
				webViewIntentParam,
				IntentManager
						.setInfoUrl(charUrl));

	}

	@Override
	public void onClick(View v) {
		// Built fresh for each click; only the media shortcuts below use it.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		switch (v.getId()) {
		case R.id.llIllegalquery:
			jumpWebview("http://www.weiwubao.com/traffic/YOUR_APP_ID/add_bind/?btype=2&client=YOUR_CLIENT_KEY");
			break;
		case R.id.llMobilephonecalls:
			jumpWebview("http://h5.portal.example/life/toLife.html?appId=10&type=4");
			break;
		case R.id.llNetworkpolitics:// 触屏网政
			// Switches the main bottom menu to item 2 through its static instance.
			MainActicityBottomMenu.instance.setChioceItem(2);
			break;
		case R.id.llRegister:
			jumpWebview("http://static.portal.example/appointment/");
			break;
		// Each of the six media shortcuts opens its own fixed page with the bottom bar and top
		// menu hidden and no title.
		case R.id.f1_1:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager.intentToX5WebView(
					mContext,
					webViewIntentParam,
                    IntentManager
							.setInfoUrl("http://m.weibo.cn/u/1000000001"));
			break;
		case R.id.f1_2:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager
                    .intentToX5WebView(mContext, webViewIntentParam,
                            IntentManager
                                    .setInfoUrl("http://epaper.example/daily"));
			break;
		case R.id.f1_3:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager.intentToX5WebView(
					mContext,
					webViewIntentParam,
                    IntentManager
							.setInfoUrl("http://www.county.example/"));
			break;
		case R.id.f1_4:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager.intentToX5WebView(
					mContext,
					webViewIntentParam,
                    IntentManager
							.setInfoUrl("http://tv.county.example/"));
			break;
		case R.id.f1_5:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager.intentToX5WebView(
					mContext,
					webViewIntentParam,
                    IntentManager
							.setInfoUrl("http://news.region.example/node_194369.htm"));
			break;
		case R.id.f1_6:
			webViewIntentParam.setHideBottom(true);
			webViewIntentParam.setHideTop(false);
			webViewIntentParam.setHideTopMore(true);
			webViewIntentParam.setTitleTop("");
			IntentManager.intentToX5WebView(
					mContext,
					webViewIntentParam,
                    IntentManager
							.setInfoUrl("http://m.toutiao.com/m1000000002/"));
			break;
		// Writing a post needs a token. Without one, the login screen opens with request 1003, and
		// onActivityResult opens the editor once login succeeds. With a token, the editor opens
		// directly with RELEASECODE.
		case R.id.ivwrite_shoot:
			if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
				startActivityForResult(new Intent(mContext,
						LoginActivity.class), 1003);
			} else {
				Intent mIntent = new Intent(mContext,
						ReleaseMessageActivity.class);
				startActivityForResult(mIntent, RELEASECODE);
			}
			break;
		// The empty-post prompt follows the same login-then-editor path as the write button.
		case R.id.llclick_send_my_shoot:
			if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
				startActivityForResult(new Intent(mContext,
						LoginActivity.class), 1003);
			} else {
				Intent mIntent = new Intent(mContext,
						ReleaseMessageActivity.class);
				startActivityForResult(mIntent, RELEASECODE);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user agent of the embedded page is set again after any returning screen.
		WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
		
		// Only successful results are handled.
		if (resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				// Any successful result with data seeks the shared player to its "position" extra,
				// or 0 when the extra is absent.
				MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
			}
			switch (requestCode) {
			// A released post reloads the first page of the current filter.
			case RELEASECODE:
				getShootInfoList(false, Configs.appId,
						Configs.getUserInfo().getToken(), "", shootType, "", columnsInfo, null);
				break;
			// After a successful login, the post editor opens, so the user returns to writing.
			case 1003:
				Intent mIntent = new Intent(mContext,
						ReleaseMessageActivity.class);
				startActivityForResult(mIntent, RELEASECODE);
				break;
			// Result 10001 is passed back to the script running in the embedded page.
			case 10001:
				new JavascriptInterfaceUtils(getActivity(), nomal_link_web).callBackJsFunction();
				break;
			}
		}
	}

	/**
	 * Lazily creates the single-list adapter over mListArticleListInfo with the column's own
	 * template code; later calls return the same instance.
	 */
	private NewsListAdapter getNewsListAdapter() {
		if (mNewsListAdapter == null) {
			try {
				mNewsListAdapter = new NewsListAdapter(getActivity(),
						mListArticleListInfo, columnsInfo.name, columnsInfo.id, columnsInfo.templetCode, mRecommendDataClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mNewsListAdapter;
	}

	/**
	 * Same lazy creation, but with the given template code, which only applies if no adapter
	 * exists yet.
	 */
	private NewsListAdapter getNewsListAdapter(String templetCode) {
		if (mNewsListAdapter == null) {
			try {
				mNewsListAdapter = new NewsListAdapter(getActivity(),
						mListArticleListInfo, columnsInfo.name, columnsInfo.id, templetCode, mRecommendDataClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mNewsListAdapter;
	}

	/**
	 * Always builds a new adapter over the shared post list, replacing the field.
	 */
	private ReadilyShootAdapter getReadilyShootAdapter() {
		mReadilyShootAdapter = new ReadilyShootAdapter(getActivity(),
				mListReadilyShootData, mNewListFragement);
		return mReadilyShootAdapter;
	}

	/**
	 * Lazily creates the video adapter over the shared video, cover and article lists, which
	 * dealNewsListData keeps aligned.
	 */
	private VideoAdapter getAdapterVideo() {
		if (mAdapterVideo == null) {
			mAdapterVideo = new VideoAdapter(getActivity(), mListVideo,
					mListDefaultImg, mListArticleListInfo, llhomeview);
		}
		return mAdapterVideo;
	}

	/**
	 * Lazily creates the two-column adapter over the left and right lists.
	 */
	private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
		if (mNewsListAdapterTwoItem == null) {
			mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(),
					mListArticleListInfoleft, mListArticleListInforight,
					columnsInfo.name, columnsInfo.id);
		}
		return mNewsListAdapterTwoItem;
	}

	/**
	 * Resets the playing index to -1, redraws the rows and releases the shared player; it does
	 * nothing before a video adapter exists.
	 */
	private void pauseVideo() {
		if(mAdapterVideo != null){
			mAdapterVideo.setindexPostion(-1);
			mAdapterVideo.setisPlaying(false);
			mAdapterVideo.notifyDataSetChanged();
			MediaHelp.release();
		}
	}

	/**
	 * Finds and configures the web view once, then returns the same instance; the view argument is
	 * only used on the first call.
	 */
	private WebView getWebview(View view, int webViewControlsId) {
		if (nomal_link_web == null) {
			nomal_link_web = (WebView) view.findViewById(webViewControlsId);
			settings = nomal_link_web.getSettings();
			nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			listener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
				}
			};
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setDomStorageEnabled(true);
			// App cache limited to 1024 * 1024 * 9 = 9,437,184 bytes.
			settings.setAppCacheMaxSize(1024 * 1024 * 9);
			settings.setAllowFileAccess(false);
			settings.setAppCacheEnabled(true);
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
			WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
			// Mixed content mode exists only from Lollipop on, so older platforms skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				nomal_link_web.getSettings().setMixedContentMode(
                        android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			// Lets media in the page start without a user gesture where the platform supports the
			// setting.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(
                        false);
			}
			WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
			// Page scripts reach the app through the object named AppJsObj.
			nomal_link_web.addJavascriptInterface(
					new JavascriptInterfaceUtils(null, getActivity(), nomal_link_web, null, null, null),
					"AppJsObj"
			);
			nomal_link_web.getSettings().setCacheMode(
                    android.webkit.WebSettings.LOAD_DEFAULT);
			nomal_link_web.getSettings().setUseWideViewPort(true);
			nomal_link_web.getSettings().setLoadWithOverviewMode(true);
			nomal_link_web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Network images are blocked as each page starts loading, and a progress
					// dialog shows until onPageFinished dismisses it.
					settings.setBlockNetworkImage(true);
					super.onPageStarted(view, url, favicon);
					showProgressDialog();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
                            failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					dismissProgressDialog();
					// The host is recorded once, from the first finished page, so later
					// navigations are checked against the column's own site.
					if (pageHost == null) {
						pageHost = Uri.parse(url).getHost();
					}
					// A finished tel: URL is also handed to the dialer.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links open the dialer; links that WebViewUtils.openOutsidePageHost
					// reports as handled are consumed; any other link is loaded in this same view.
					super.shouldOverrideUrlLoading(view, url);
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					} else if (pageHost != null && WebViewUtils.openOutsidePageHost(getActivity(), url, pageHost)) {
						return true;
					} else {
						view.loadUrl(url);
						return false;
					}
				}
			});
		}
		return nomal_link_web;
	}

	// 网页内滑动时不让外层列表拦截触摸事件
	private void noSlidingListView(final XListView xListView,final  WebView webView) {
		// Any touch other than a release asks the list not to intercept, so drags inside the page
		// scroll the page; the release hands control back, and returning false leaves the event to
		// the web view.
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					xListView.requestDisallowInterceptTouchEvent(false);
				}else{
					xListView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}

	private void getImageFromNet(ImageView imageView, String url) {
		// An empty URL hides the icon instead of showing a stale image.
		if (!TextUtils.isEmpty(url)) {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(url, imageView);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	private void getRecommendFromBackstage(BaseAdapter mRefreshAdapter) {
		// Recommendations are fetched only while the page is visible, always from the start of the
		// list.
		if (mIsVisibleToUser) {
			RequestParams params = new RequestParams(Net.URL + "mj/recommend.html");
			params.addBodyParameter("v", "1");
			params.addBodyParameter("appId", Configs.appId);
			params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
			params.addBodyParameter("token", Configs.getUserInfo().getToken());
			params.addBodyParameter("place", "nc");
			params.addBodyParameter("lastSortNo", "");
			params.addBodyParameter("lastId", "");
			RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);
			x.http().post(httpsParams, new CallRecommendCallBack(mRefreshAdapter));
		}
	}

	/**
	 * Handles the recommendation request and refreshes the adapter it was given.
	 */
	private class CallRecommendCallBack extends MainCallBack {
		private BaseAdapter mRefreshAdapter;

		public CallRecommendCallBack(BaseAdapter mRefreshAdapter) {
			this.mRefreshAdapter = mRefreshAdapter;
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onMySuccess(String result) {
			RecommendDataClass nlidc = new RecommendDataClass();
			nlidc.getDataClassFromStr(result);
			// A non-empty result replaces mRecommendDataClass, is set on mNewsListAdapter, and the
			// adapter passed in is notified; failures leave the old data in place.
			if (nlidc.data != null && nlidc.data.dataList != null
					&& nlidc.data.dataList.size() > 0) {
				mRecommendDataClass.clear();
				mRecommendDataClass.addAll(nlidc.data.dataList);
				mNewsListAdapter.setRecommendDataClass(mRecommendDataClass);
				mRefreshAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onWaiting() {
		}
	}

	/**
	 * Request code for the post editor; a successful result reloads the posts.
	 */
	public static final int RELEASECODE = 1000;

	/**
	 * Shared key listener for the video and post lists; it always returns false, so the key still
	 * reaches its normal handling.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On key down, an open report popup from the post adapter is closed, and
			// isVideoPopShow is stored as true.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mReadilyShootAdapter != null
						&& mReadilyShootAdapter.mPopuwindowReport != null
						&& mReadilyShootAdapter.mPopuwindowReport.isShowing()) {
					mReadilyShootAdapter.clostPopWin();
					SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
				}
			} else {
				// On other key actions, only the volume keys store isVideoPopShow as true.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
				}
			}
			return false;
		}
	};

	/**
	 * Current forum filter as last set by refreshShootList; onResume reloads the list when it is
	 * "2".
	 */
	private String typeForumPlf;
}
