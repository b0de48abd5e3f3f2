/*
 * Runs the launch screen: it shows the splash image saved by the previous launch, asks for privacy
 * consent until it has been given, and then sets up local data, SDKs and push before posting a
 * startup request to the server. The response callback rewrites the stored columns, menu, app
 * record and splash settings. After the request finishes, it starts a Handler countdown that ticks
 * once a second and opens the main screen when num reaches zero. Clicks, pause and resume all act
 * on the shared fields num, isStartTimer, isOnResume and timeHandler. Setting num to 0 is how
 * every path asks for navigation on the next tick.
 */
package com.seltatro.fengdu.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.j256.ormlite.dao.Dao;
import com.teltavia.baesfortop.XHLApp;
import com.teltavia.privacypolicydialog.ButtonClick;
import com.teltavia.privacypolicydialog.DisAgreeDialog;
import com.teltavia.privacypolicydialog.PrivacyPolicyDialog;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.bean.response.ChannelManage;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.ChannelDao;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.AppClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.db.DBInitDatas;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.SingletonDialogJava;
import com.seltatro.fengdu.webview.model.APIWebviewTBS;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Context for database helpers and DAOs, including those used inside the inner callBack class.
	 */
	private Activity activity;
	/* 是否第一次使用APP */
	private boolean isfirstOpen;
	/* 配置存放文件 */
	private SharedPreferences checkSP;
	/**
	 * Detail overlay drawn with a 50-alpha background; it is hidden whenever no link URL is known.
	 */
	private FrameLayout fl_xiangqing;
	/**
	 * Frame around the splash image; it is hidden when there is no usable cached image or when the
	 * guide pages are shown.
	 */
	private FrameLayout fl_ad;
	/* 启动图片 */
	private ImageView iv_ad;
	/**
	 * Shows the "跳过  Ns" skip label that is refreshed on each tick.
	 */
	private TextView tv_time;
	/**
	 * Seconds left on the countdown; the default is 3, readShowTime replaces it with the stored
	 * showTime, and clicks set it to 0 so the next tick navigates.
	 */
	private int num = 3;
	private ChannelDao channelDao;
	/**
	 * Holds a copy of the server's columns while they are written into the ColumnsInfo table.
	 */
	private List<ColumnsInfo> mListColumnsInfo;
	private ArrayList<String> mListData;
	/**
	 * Taken from the startup response; it stays null until a response arrives, and until then
	 * onClick ignores ad taps.
	 */
	private GetColumnRequestDataClass.LoadingImgInfo loadingImg;
	private String sessionId = "";
	/**
	 * Created lazily by getTimeHandler and nulled by stopTimer; message 0 is a countdown tick and
	 * message 1 removes pending ticks.
	 */
	private Handler timeHandler;
	private RelativeLayout rl_parent;
	private LinearLayout timer_parent;
	View view;
	LinearLayout ll_infoLabel_advertising;
	/**
	 * 是否为在线广告图
	 */
	private boolean isAdverOnLine;
	/**
	 * 是否开始计时
	 */
	private boolean isStartTimer = false;
	/**
	 * Set in onPause rather than onResume; it marks that the screen went to the background, so the
	 * next onResume may restart the countdown.
	 */
	private boolean isOnResume = false;

	/**
	 * Queues message 1, which removes the pending tick and freezes the countdown; num keeps its
	 * value, so a restart continues from the remaining seconds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isOnResume = true;
		if (timeHandler != null) {
			timeHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//只有isStartTimer，广告页面没有弹窗，而且跳到后台再回来才重新开始计时
		if (isOnResume) {
			// The countdown restarts only once the startup request has finished and no dialog is
			// showing; otherwise isOnResume stays true so a later resume can try again.
			if (isStartTimer&&!SingletonDialogJava.getInstance().isShowing()){
				isOnResume = false;
				startTimer();
			}
		}
	}

	/**
	 * rl_parent must be bound before initView because initView may make it unclickable, and
	 * readShowTime runs before any path can start the timer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		view = View.inflate(this, R.layout.welcome_activity, null);
		setContentView(view);

		SPreferencesmyy.setData(WelcomeActivity.this, "home_page_singin_status",true);
		ll_infoLabel_advertising = (LinearLayout)findViewById(R.id.ll_infoLabel_advertising);
		/* 检查是否第一次使用APP */
		checkSP = getSharedPreferences("isFirst", 0);
		// A missing key reads as true, so a fresh install counts as a first open until
		// checkIsFirstOpen stores false.
		isfirstOpen = checkSP.getBoolean("firstOpen", true);

		timer_parent = (LinearLayout) view.findViewById(R.id.timer_parent);
		timer_parent.setOnClickListener(this);

		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		rl_parent.setOnClickListener(this);
		mListColumnsInfo = new ArrayList<ColumnsInfo>();

		initView();

		mListData = new ArrayList<String>();

		//获取参数showTime
		readShowTime();
		showFirstOpenDialog();
	}

	/**
	 * Makes the splash image visible; the advertising label is shown only for an online ad, that
	 * is, one with a full image URL.
	 */
	private void showAdverLabel() {
		iv_ad.setVisibility(View.VISIBLE);
		if (isAdverOnLine) {
			ll_infoLabel_advertising.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only on a first open: it resets the stored column version, seeds the database and
	 * records that the app has been opened. When guide images are configured, it hides the splash
	 * and opens the guide pages 2000 ms later.
	 */
	private void checkIsFirstOpen() {
		/* 检查是否第一次使用APP 如果FirstOpen为null则设置为true */
		if (isfirstOpen) {
			try {
				AppClass as = DatabaseHelper.getHelper(activity)
						.getDao(AppClass.class).queryForId(1);
				//置为0，重新获取完整数据
				if (as != null) {
					// getData sends this value as columnsVersion, so resetting it to 0 makes the
					// next startup request report version 0 and ask for the full column data.
					as.setColVersionNo(0);
					DatabaseHelper.getHelper(activity)
							.getDao(AppClass.class).update(as);
				}
				//频道，菜单数据库初始化
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sits outside the try, so seeding still runs when the AppClass query throws.
			new DBInitDatas(activity).initDB();

			SharedPreferences.Editor localEditor = checkSP
					.edit();
			localEditor.putBoolean("firstOpen",
					false);
			localEditor.commit();
			if (Configs.needGuideImage) {
				iv_ad.setVisibility(View.GONE);
				fl_ad.setVisibility(View.GONE);
				iv_ad.postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(activity,
								GuideViewPagerActivity.class));
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}, 2000);
			}
		}
	}

	/**
	 * 获取参数showTime
	 */
	private void readShowTime() {
		// Uses the showTime string saved by the previous launch, so "5" gives a five-second
		// countdown and an empty value keeps 3; a non-numeric value makes parseInt throw
		// NumberFormatException.
		String showTime = (String)SPreferencesmyy.getData(getApplicationContext(),"showTime", "");
		if (!TextUtils.isEmpty(showTime)) {
			num = Integer.parseInt(showTime);
		}
	}

	/**
	 * Posts the startup request with the user's session and token, a fixed app version and the
	 * stored image and column versions; flag 2 routes the reply to the startup handling in
	 * callBack.
	 */
	private void getData() {
		String url = Net.URL + "initStart.html";
		RequestParams requestParams = new RequestParams(
				url);
		requestParams.addBodyParameter("appId",
				Configs.appId);

		UserClass user = Configs.getUserInfo();
		// With no stored user, sessionId and token are sent as empty strings.
		requestParams.addBodyParameter("sessionId",
				user == null ? "" : user.getSessionId());
		requestParams.addBodyParameter(
				"token",
				user == null || user.getToken() == null ? "" : user
						.getToken());
		requestParams.addBodyParameter("appVersion",
				String.valueOf(2035));
		AppClass as = null;
		try {
			as = DatabaseHelper.getHelper(activity)
					.getDao(AppClass.class).queryForId(1);
		} catch (Exception e) {
			// A failed query is shown as a toast, and the request falls back to version "0" for
			// both image and columns.
			showToast(e.getMessage());
			e.printStackTrace();
		}
		if (as != null) {
			requestParams.addBodyParameter("loadingImgVersion", as.getImgVersion()+"");
			requestParams.addBodyParameter("columnsVersion", as.getColVersionNo()+"");
		}else {
			requestParams.addBodyParameter("loadingImgVersion", "0");
			requestParams.addBodyParameter("columnsVersion", "0");
		}
		requestParams.addBodyParameter("type", "1");
		System.out.println("x.http().post(requestParams, new callBack(2)); +");
		// The HTTPS-configured params are returned, so they are reassigned before posting.
		requestParams = HttpsUtils.setXtuilsHttps(requestParams);
		x.http().post(requestParams, new callBack(2));
	}

	/**
	 * Binds the splash views and applies the AppClass row saved by the last launch. The image
	 * loads only when its URL is non-empty and isExpired is 0; a missing link or an expired record
	 * hides the detail overlay and makes the parent unclickable.
	 */
	private void initView() {
		fl_ad = (FrameLayout) findViewById(R.id.fl_ad);
		// Drawable alpha runs from 0 to 255, so 30 makes the background about 12% opaque.
		fl_ad.getBackground().setAlpha(30);
		fl_xiangqing = (FrameLayout) findViewById(R.id.fl_xiangqing);
		fl_xiangqing.getBackground().setAlpha(50);
		fl_xiangqing.setOnClickListener(this);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);
		tv_time = (TextView) findViewById(R.id.tv_time);
		try {
			AppClass mAppClass = DatabaseHelper.getHelper(
					activity).getDao(AppClass.class).queryForId(1);
			if (mAppClass != null
					&& mAppClass.loadImageUrl != null
					&& !"".equals(mAppClass.loadImageUrl)
					&& mAppClass.isExpired == 0) {
				GlideImageLoader.getInstance().loadImage(mAppClass.loadImageUrl,
						iv_ad, R.drawable.icon_welcome_default);
			} else {
				fl_ad.setVisibility(View.GONE);
			}
			if (mAppClass == null || mAppClass.loadLinkUrl == null
					|| "".equals(mAppClass.loadLinkUrl)
					|| mAppClass.isExpired == 1) {
				fl_xiangqing.setVisibility(View.GONE);
				rl_parent.setClickable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every pending message and drops the handler, so the next getTimeHandler call builds
	 * a fresh one.
	 */
	private void stopTimer(){
		if (timeHandler != null) {
			timeHandler.removeCallbacksAndMessages(null);
			timeHandler = null;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the calling thread, which is the main thread
	 * for every caller shown here.
	 */
	public Handler getTimeHandler() {
		if (timeHandler == null) {
			timeHandler = new Handler() {
				public void handleMessage(Message message) {
					super.handleMessage(message);
					// 处理消息
					if (message != null) {
						switch (message.what) {
							case 0:
								// Trace with num 3: the ticks show 3, 2 and 1 one second apart
								// while num falls to 0, and the fourth tick navigates, about three
								// seconds after the start.
								if (num <= 0) {
									gotoNext();
									clearTimer();
								} else {
									tv_time.setText("跳过  " + num + "s");
									iv_ad.setVisibility(View.VISIBLE);
									showAdverLabel();
									// The guard stops num from going below zero.
									if (num >= 1) {
										num--;
									}
									// Does not reschedule once stopTimer has dropped the handler,
									// so a cleared timer cannot start ticking again.
									if (timeHandler != null) {
										timeHandler.sendEmptyMessageDelayed(0, 1000);
									}
								}

								break;
							case 1:
								if (timeHandler != null) {
									timeHandler.removeCallbacksAndMessages(null);
								}
								break;
							default:
								break;
						}
					}
				}
			};
		}
		return timeHandler;
	}

	/**
	 * Stopping first ensures only one tick chain runs; the first tick is sent at once, so the
	 * label appears immediately.
	 */
	private void startTimer(){
		stopTimer();
		getTimeHandler().sendEmptyMessage(0);
	}

	private void gotoNext() {
		startActivity(new Intent(getApplicationContext(),
				MainActicityBottomMenu.class));
		finish();
		overridePendingTransition(
				R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Removing pending ticks here stops a queued tick from navigating after the screen has been
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		clearTimer();
		super.onDestroy();
	}

	private void clearTimer() {
		stopTimer();
	}

	/**
	 * Handles xUtils responses; flag chooses the request, and only flag 2, the startup request, is
	 * acted on.
	 */
	private class callBack extends MainCallBack {
		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onFinished() {
			// The countdown starts here and not in onMySuccess, so it does not depend on the
			// response parsing. isStartTimer lets onResume restart it later, and while the privacy
			// dialog is showing it is left for onResume.
			BaseTools.getInstance().closeProgressDialog();
			if (flag == 2) {
				isStartTimer = true;
				if (!SingletonDialogJava.getInstance().isShowing()) {
					startTimer();
				}
			}
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onMySuccess(String arg0) {
			if (flag == 2) {
				GetColumnRequestDataClass dataclass = new GetColumnRequestDataClass();
				dataclass.getDataClassFromStr(arg0);
				// When the server reports a failed token, the stored user row is reset to a
				// logged-out state with blank profile fields.
				if (dataclass != null && dataclass.data != null
						&& dataclass.data.isTokenFail) {
					UserClass user = Configs.getUserInfo();
					user.setId(1);
					user.setToken("");
					user.setIs_login(0);
					user.setImg_url("");
					user.setTelephone("");
					user.setUnionId("");
					user.setNickname("");
					new UserDao(activity).update(user);
				}

				if (dataclass != null && dataclass.data != null
						&& dataclass.data.loadingImg != null) {
					loadingImg = dataclass.data.loadingImg;
				}
				// Creates and saves a random UUID when the session id is empty, so later requests
				// carry a session id.
				UserClass user = Configs.getUserInfo();
				if (TextUtils.isEmpty(user.getSessionId())) {
					user.setSessionId(UUID.randomUUID().toString());
					new UserDao(activity)
							.update(user);
				}

				updateColumns(dataclass);
				updateAppVersion(dataclass);

				if (dataclass != null && dataclass.data != null) {
					// Passes the server's advertising switch to the main screen through a static
					// Configs field.
					Configs.isShowAdverforMainActicityBottomMenu = dataclass.data.isShowAdver;
				}
			}
		}

		/**
		 * Acts only when the response has columns. It rebuilds the menu table from top-level
		 * columns (parentCode "0") that have an image, and, if the code is "0", replaces every
		 * ColumnsInfo row with the server list.
		 */
		private void updateColumns(GetColumnRequestDataClass dataclass) {
			try {
				if (dataclass != null && dataclass.data != null
						&& dataclass.data.columns != null
						&& dataclass.data.columns.size() > 0) {
					new MenuDao(activity).clearTable(activity);
					for (int j = 0; j < dataclass.data.columns.size(); j++) {
						// A column with a null parent code throws here, and the catch below then
						// skips the rest of the update.
						if (dataclass.data.columns.get(j).getParentCode()
								.equals("0")
								&& dataclass.data.columns.get(j).imageUrl != null) {
							MenuClass mc = new MenuClass();
							mc.imageUrl = dataclass.data.columns.get(j).imageUrl;
							mc.name = dataclass.data.columns.get(j).name;
							mc.parentId = dataclass.data.columns.get(j).code;
							new MenuDao(activity)
									.create(mc);
						}
					}
					mListColumnsInfo.clear();
					ChannelManage.getManage(
							XinhualongApplication.getApp().getSQLHelper(),
							mListData);
					ChannelManage.channelManage = null;
					if (dataclass.data != null
							&& dataclass.data.columns != null
							&& dataclass.data.columns.size() > 0
							&& dataclass != null
							&& !TextUtils.isEmpty(dataclass.code)
							&& dataclass.code.equals("0")) {
						mListColumnsInfo.addAll(dataclass.data.columns);
						if (mListColumnsInfo != null
								&& mListColumnsInfo.size() > 0) {
							Dao<ColumnsInfo, Integer> mDaoColumns = DatabaseHelper.getHelper(getApplicationContext()).getDao(ColumnsInfo.class);
							// Deleting every row before inserting keeps the table a mirror of the
							// response; sortid stores the server order, so the third column gets
							// sortid 2.
							List<ColumnsInfo> mListColumnsInfoDelete = mDaoColumns.queryForAll();
							mDaoColumns.delete(mListColumnsInfoDelete);
							for (int i = 0; i < mListColumnsInfo.size(); i++) {
								ColumnsInfo mColumnsInfo = new ColumnsInfo();
								mColumnsInfo.setDao(mDaoColumns);
								mColumnsInfo.setId(mListColumnsInfo.get(i).id);
								mColumnsInfo.setName(mListColumnsInfo.get(i).name);
								mColumnsInfo.setTempletCode(mListColumnsInfo.get(i).templetCode);
								mColumnsInfo.setParentCode(mListColumnsInfo.get(i).parentCode);
								mColumnsInfo.setCode(mListColumnsInfo.get(i).code);
								mColumnsInfo.setSortNo(mListColumnsInfo.get(i).sortNo);
								mColumnsInfo.setImageUrl(mListColumnsInfo.get(i).imageUrl);
								mColumnsInfo.setColumnsType(mListColumnsInfo.get(i).columnsType);
								mColumnsInfo.setColumnsUrl(mListColumnsInfo.get(i).columnsUrl);
								mColumnsInfo.setSynopsis(mListColumnsInfo.get(i).synopsis);
								// Every stored column starts out selected.
								mColumnsInfo.setIsSelected(1);
								mColumnsInfo.setSortid(i);
								mColumnsInfo.create();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds a new row with id 1 from the response, so fields the response does not set keep
		 * AppClass defaults; nothing happens when the response has no data.
		 */
		private void updateAppVersion(GetColumnRequestDataClass dataclass) {
			if (dataclass == null || dataclass.data == null) {
				return;
			}
			AppClass mAppClass = new AppClass();
			mAppClass.setId(1);
			mAppClass.setColVersionNo(dataclass.data.colVersionNo);
			mAppClass.setImgVersion(dataclass.data.imgVersion);
			if (dataclass.data.isExpired) {
				mAppClass.setIsExpired(1);
			} else {
				mAppClass.setIsExpired(0);
			}
			if (dataclass.data != null && dataclass.data.app != null) {
				mAppClass.setVesionNo(dataclass.data.app.vesionNo);
				mAppClass.setViewVersion(dataclass.data.app.viewVersion);
				mAppClass.setMinVersion(dataclass.data.app.minVersion);
				mAppClass.setUpdateContext(dataclass.data.app.updateContext);
				mAppClass.setUrl(dataclass.data.app.url);
				mAppClass.setName(dataclass.data.app.name);
				mAppClass.setPublishTime(dataclass.data.app.getPublishTime());
			}
			if (dataclass.data.loadingImg != null) {
				//如果有fullImageUrl显示则fullImageUrl。没有则imageUrl
				mAppClass.setLoadImageUrl(TextUtils.isEmpty(dataclass.data.loadingImg.fullImageUrl) ? dataclass.data.loadingImg.imageUrl : dataclass.data.loadingImg.fullImageUrl);
				if (!TextUtils.isEmpty(dataclass.data.loadingImg.fullImageUrl)) {
					// A full image marks the splash as an online ad and shows its label; an image
					// URL alone gives a disabled, label-free splash.
					isAdverOnLine = true;
					GlideImageLoader.getInstance().loadImage(dataclass.data.loadingImg.fullImageUrl,iv_ad,R.drawable.icon_welcome_default);
					showAdverLabel();
				} else if (!TextUtils.isEmpty(dataclass.data.loadingImg.imageUrl)) {
					GlideImageLoader.getInstance().loadImage(dataclass.data.loadingImg.imageUrl,iv_ad,R.drawable.icon_welcome_default);
					iv_ad.setEnabled(false);
					isAdverOnLine = false;
					showAdverLabel();
				}
				mAppClass.setLoadLinkUrl(dataclass.data.loadingImg.linkUrl);
				//showTime参数
				mAppClass.showTime = dataclass.data.loadingImg.showTime;
				// showTime is saved for the next launch; the current countdown already uses the
				// num read in onCreate.
				if (!TextUtils.isEmpty(dataclass.data.loadingImg.showTime)) {
					SPreferencesmyy.setData(getApplicationContext(),"showTime",
							dataclass.data.loadingImg.showTime);
				}
				if (TextUtils.isEmpty(dataclass.data.loadingImg.linkUrl)) {
					fl_xiangqing.setVisibility(View.GONE);
					rl_parent.setClickable(false);
				}
			} else {
				//如果没有广告则清空showTime参数
				SPreferencesmyy.setData(getApplicationContext(),"showTime", "");
			}

			// Makes the splash clickable again when a current, unexpired image with a link exists,
			// reversing what initView may have turned off.
			if (dataclass.data != null && dataclass.data.loadingImg != null
					&& !TextUtils.isEmpty(dataclass.data.loadingImg.imageUrl)
					&& mAppClass.isExpired == 0
					&& dataclass.data != null
					&& !TextUtils.isEmpty(dataclass.data.loadingImg.linkUrl)) {
				rl_parent.setClickable(true);
			}
			// Creates the row on first use and updates it afterwards, since row 1 may not exist
			// yet.
			try {
				if (DatabaseHelper.getHelper(activity)
						.getDao(AppClass.class).queryForId(1) == null) {
					DatabaseHelper.getHelper(activity)
							.getDao(AppClass.class).create(mAppClass);
				} else {
					DatabaseHelper.getHelper(activity)
							.getDao(AppClass.class).update(mAppClass);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onWaiting() {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_parent:
			// Skipping takes effect on the next tick, up to a second later; if the countdown has
			// not started yet, the first tick navigates at once.
			num = 0;
			break;
		case R.id.rl_parent:
			// Ad taps count only after a response has arrived and while the image is visible.
			// Clearing the timer keeps the countdown from navigating over the web view, and num 0
			// makes the timer restarted by onResume go straight to the main screen on return.
			if (loadingImg != null  && iv_ad.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(loadingImg.linkUrl)) {
					return;
				}
				clearTimer();
				if (isAdverOnLine) {
					// The online ad is opened as a news item: sourceId fills both ids, and the
					// link doubles as the share URL.
					NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
					newListInfo.id = loadingImg.sourceId;
					newListInfo.informationId = loadingImg.sourceId;
					newListInfo.sourceType = loadingImg.sourceType;
					newListInfo.synopsis = loadingImg.title;
					newListInfo.detailViewType = loadingImg.detailViewType;
					newListInfo.url = loadingImg.linkUrl;
					newListInfo.shareUrl = loadingImg.linkUrl;
					newListInfo.shareImgUrl = loadingImg.imageUrl;
					newListInfo.shareTitle = loadingImg.title;
					IntentManager.intentToX5WebView(this,IntentManager.nothideTopAndBottom(""),newListInfo);
					num = 0;
				} else {
					// Without an online ad, the link comes from the stored row and opens with the
					// top bar shown and the bottom bar and more-menu hidden.
					AppClass mAppClass = null;
					try {
						mAppClass = DatabaseHelper.getHelper(
								activity).getDao(AppClass.class).queryForId(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					WebViewIntentParam intentParam = new WebViewIntentParam();
					intentParam.setHideBottom(true);
					intentParam.setHideTop(false);
					intentParam.setHideTopMore(true);
					intentParam.setTitleTop("精彩链接");
					IntentManager.intentToX5WebView(mContext,intentParam,IntentManager.setInfoUrl(mAppClass.loadLinkUrl));
					num = 0;
				}
			}
			break;
		case R.id.fl_xiangqing:
			break;
		default:
			break;
		}
	}


	/**
	 * 首次安装APP弹出弹窗
	 */
	private void showFirstOpenDialog() {
		// Consent defaults to false. Agreeing stores consent plus the location, analytics and push
		// flags as true, then initializes. The disagree path only builds a DisAgreeDialog, so the
		// app is not initialized and no timer starts.
		boolean openPrivacyPolicy = (Boolean) SPreferencesmyy.getData(mContext, Configs.KET_AGREE_PRIVACY, false);
		if (!openPrivacyPolicy) {
			PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this, new ButtonClick() {
				@Override
				public void onAgreeClick(View v) {
					SPreferencesmyy.setData(WelcomeActivity.this, Configs.KET_AGREE_PRIVACY, true);
					SPreferencesmyy.setData(WelcomeActivity.this, Configs.KET_LOCATION, true);
					SPreferencesmyy.setData(WelcomeActivity.this, Configs.KET_UMENG, true);
					SPreferencesmyy.setData(WelcomeActivity.this, Configs.KET_JPUSH, true);

					initializeApp();
				}
				@Override
				public void onDisAgreeClick(View v) {
					DisAgreeDialog disAgreeDialog= new DisAgreeDialog(WelcomeActivity.this);
				}
			});
		} else {
			initializeApp();
		}
	}

	/**
	 * 检测用户是否首次打开app，获取服务器数据
	 */
	private void initializeApp() {
		// checkIsFirstOpen must run before getData so that a first open sends column version 0.
		checkIsFirstOpen();
		XHLApp.initBugly();
		APIWebviewTBS.getAPIWebview().initTbs(getApplicationContext());
		getData();

		// Analytics and push SDKs start only when their stored flags are true, which agreeing to
		// the dialog sets.
		if ((Boolean) SPreferencesmyy.getData(activity, Configs.KET_UMENG, false)) {
			XinhualongApplication.getApp().initUmengSetting();
		}

		if ((Boolean) SPreferencesmyy.getData(activity, Configs.KET_JPUSH, false)) {
			XinhualongApplication.getApp().initJpush();
		}
		boolean isOpenNotification = (Boolean) SPreferencesmyy.getData(mContext, Configs.KET_JPUSH, false);

		// The push flag also drives the stored setting in row 1: true resumes push and saves
		// isPush 1, and false stops push and saves 0.
		if (isOpenNotification) {
			SettingClass settingClass = new SettingDao(activity).queryForId(1);
			settingClass.setId(1);
			settingClass.setIsPush(1);
			JPushInterface.resumePush(mContext);
			new SettingDao(activity).update(settingClass);
		} else {
			SettingClass settingClass = new SettingDao(activity).queryForId(1);
			settingClass.setId(1);
			settingClass.setIsPush(0);
			JPushInterface.stopPush(mContext);
			new SettingDao(activity).update(settingClass);
		}
	}


}
