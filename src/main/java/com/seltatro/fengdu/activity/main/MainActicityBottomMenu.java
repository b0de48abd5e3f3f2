/*
 * Hosts the app's five-tab main screen: a bottom bar of icon-and-label buttons switches one
 * content container between five fragments, while a floating ad and a floating sign-in panel can
 * appear over the home tab. onCreate first runs a root check and only then calls loadView, which
 * sets up colors, binds views, restores or creates the home fragment through setChioceItem and
 * builds the app-index client; lifecycle methods that can run before that guard against fields
 * that are still null. setChioceItem, clearChioce and hideFragments share the tab view and
 * fragment fields, while bannerShowState, showFloatAdver, showAdver and showFloatSignin together
 * decide which floating panel shows, using idnexout and values kept in shared preferences. Back
 * presses go through a two-press exit, and a login result with request code 200 leads either to a
 * bind-phone dialog or to a sign-in.
 */
package com.seltatro.fengdu.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.privacypolicydialog.ButtonClick;
import com.teltavia.privacypolicydialog.PromptDialog;
import com.teltavia.privacypolicydialog.util.RootUtil;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BindThirdAccountActivity;
import com.seltatro.fengdu.activity.firstpage.F1_firstf;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.secondpage.F2_secondf;
import com.seltatro.fengdu.adapter.VideoAdapter;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.AdverBack;
import com.seltatro.fengdu.dataclass.AdverDataClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.fragement.MyPersonFragement;
import com.seltatro.fengdu.fragement.NewsListNormalFragment;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.DataBaseTools;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.DiaogUserIntegralSystemBindPhone;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActicityBottomMenu extends BaseActivity implements OnClickListener {

	/**
	 * Built in loadView, so it stays null while the root prompt is open; onStart and onStop check
	 * for that.
	 */
	private GoogleApiClient client;
	@ID("themeBottomNavBgcolor")
	public LinearLayout llMainBottomMenu;

	private ImageView iv_bottom_menu1, iv_bottom_menu2, iv_bottom_menu3,
			iv_bottom_menu4, iv_bottom_menu5;

	@ID("iv_sign")
	private ImageView iv_sign;

	private TextView tv_bottom_menu1, tv_bottom_menu2, tv_bottom_menu3,
			tv_bottom_menu4, tv_bottom_menu5;
	private RelativeLayout rl_bottom_menu1, rl_bottom_menu2, rl_bottom_menu3,
			rl_bottom_menu4, rl_bottom_menu5;
	private LinearLayout mLinearLayout;
	private FrameLayout main_flow_ad;
	private ImageView image_close_ad, iv_advertising;
	private FrameLayout fl_mainbottom_content;
	private F1_firstf fg1 = null;
	private NewsListNormalFragment fg2 = null;
	private X5Fragment fg4 = null;
	private F2_secondf fg3 = null;
	private MyPersonFragement myPersonFragement;


	@ID("main_signin_layout")
	private FrameLayout signinLayout;

	private LinearLayout main_signin_close_layout;

	FragmentManager fManager;
	/**
	 * color_normal, color_pressed and whirt start from resources or the literal white and are then
	 * replaced by the three values from initBottomTvColor in loadView; clearChioce and
	 * setChioceItem apply them to every tab.
	 */
	private int color_normal;
	private int color_pressed;
	private int whirt = 0xffffffff;
	String oldDate = "";
	/**
	 * Index, 1 to 5, of the tab last passed to setChioceItem; the ad callback and showFloatSignin
	 * compare it with 1 so the panels only appear while the home tab is current.
	 */
	private int idnexout = 0;
	private boolean isAvderOnLine = false;

	/**
	 * Assigned in loadView, so it is null until the root check has been passed.
	 */
	public static MainActicityBottomMenu instance;


	private DiaogUserIntegralSystemBindPhone dialog;


	/**
	 * Columns read from the local database in loadView; entry 3 supplies the URL and template for
	 * the fourth tab's web fragment and for getToBoom, and both check the size before indexing.
	 */
	private ArrayList<ColumnsInfo> mAlColumnsInfo;

	private DisplayImageOptions options;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
	 * the first press always shows the toast.
	 */
	private long exitTime = 0;

	/**
	 * Last ad returned to showFloatAdver; it stays null until a response with data arrives, and
	 * tapping the ad before then opens the web view with an empty news item.
	 */
	AdverDataClass mAdverDataClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_bottommenu);
		// Views and fields are set up only after this check, either straight away or from the
		// prompt's callback.
		appIsRoot();
	}


	private void appIsRoot(){
		if (RootUtil.Companion.checkRootPathSU()){
			new PromptDialog(MainActicityBottomMenu.this,getString(R.string.dialog_title_prompt),
					getString(R.string.dialog_root_info),"立即退出","继续使用",new ButtonClick() {
				// One callback continues into the normal setup through loadView; the other kills
				// the whole process instead of only finishing this activity.
				@Override
				public void onAgreeClick(View v) {
					loadView();
				}

				@Override
				public void onDisAgreeClick(View v) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}else {
			loadView();
		}
	}

	private void loadView(){
		color_normal = getResources().getColor(R.color.all_c9);
		color_pressed = getResources().getColor(R.color.app_theme_color);
		fManager = getSupportFragmentManager();
		instance = this;

		mAlColumnsInfo = DataBaseTools.getInstance().getCoumnsDataFromDb(
				mContext);

		// 初始化底栏颜色
		int[] mcolor = ThemeConfigsUtilsJava.getInstance().initBottomTvColor(
				color_pressed, color_normal, whirt);
		// initBottomTvColor returns the pressed, normal and background colors at positions 0, 1
		// and 2, replacing the defaults passed in.
		color_pressed = mcolor[0];
		color_normal = mcolor[1];
		whirt = mcolor[2];

		// initViews has to run before setChioceItem, which writes to the tab icons and labels and
		// to the ad and sign-in layouts.
		initViews();
		// After a restart the restored tab pages are taken up again instead of being added twice.
		fg1 = (F1_firstf) fManager.findFragmentByTag("fg1");
		fg2 = (NewsListNormalFragment) fManager.findFragmentByTag("fg2");
		fg3 = (F2_secondf) fManager.findFragmentByTag("fg3");
		fg4 = (X5Fragment) fManager.findFragmentByTag("fg4");
		myPersonFragement = (MyPersonFragement) fManager.findFragmentByTag("myPersonFragement");
		// The screen always opens on the home tab, and this call also runs bannerShowState(1),
		// which may start the ad request.
		setChioceItem(1);
		XinhualongApplication.getInstance().removeActivity(this);
		XinhualongApplication.getInstance().addActivity(this);

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		// Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		oldDate = (String) SPreferencesmyy.getData(this, "close_ad_time", "");

		bannerShowState(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SettingDao dao = new SettingDao(getApplicationContext());

		// views exist only once loadView has run
		if (mLinearLayout != null) {
			// Night style is read from the settings row with id 1: 0 leaves the overlay
			// transparent, and any other value tints it black at alpha 0x99, which is 153 of 255
			// or about 60 percent.
			if (dao.queryForId(1).isNightStyle == 0) {
				mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
			}
		}

		getSessionIdAndToken();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Event positions start at 0 while tab indexes start at 1, so position 0 is treated as the
		// home tab, the only index that can bring up the ad.
		bannerShowState(event.getPosition() + 1);
	}

	public void initViews() {
		// The third image is the center button of the bar, so bottom menus 1 to 5 map to the
		// layout ids Iv1, Iv2, CenterImg, Iv3 and Iv4.
		iv_bottom_menu1 = (ImageView) findViewById(R.id.themeHomeBottomIv1);
		iv_bottom_menu2 = (ImageView) findViewById(R.id.themeHomeBottomIv2);
		iv_bottom_menu3 = (ImageView) findViewById(R.id.themeHomeBottomCenterImg);
		iv_bottom_menu4 = (ImageView) findViewById(R.id.themeHomeBottomIv3);
		iv_bottom_menu5 = (ImageView) findViewById(R.id.themeHomeBottomIv4);

		tv_bottom_menu1 = (TextView) findViewById(R.id.tv_bottom_menu1);
		tv_bottom_menu2 = (TextView) findViewById(R.id.tv_bottom_menu2);
		tv_bottom_menu3 = (TextView) findViewById(R.id.tv_bottom_menu3);
		tv_bottom_menu4 = (TextView) findViewById(R.id.tv_bottom_menu4);
		tv_bottom_menu5 = (TextView) findViewById(R.id.tv_bottom_menu5);

		rl_bottom_menu1 = (RelativeLayout) findViewById(R.id.rl_bottom_menu1);
		rl_bottom_menu2 = (RelativeLayout) findViewById(R.id.rl_bottom_menu2);
		rl_bottom_menu3 = (RelativeLayout) findViewById(R.id.rl_bottom_menu3);
		rl_bottom_menu4 = (RelativeLayout) findViewById(R.id.rl_bottom_menu4);
		rl_bottom_menu5 = (RelativeLayout) findViewById(R.id.rl_bottom_menu5);

		rl_bottom_menu1.setOnClickListener(this);
		rl_bottom_menu2.setOnClickListener(this);
		rl_bottom_menu3.setOnClickListener(this);
		rl_bottom_menu4.setOnClickListener(this);
		rl_bottom_menu5.setOnClickListener(this);

		mLinearLayout = (LinearLayout) findViewById(R.id.lldaynighmode);

		main_flow_ad = (FrameLayout) this.findViewById(R.id.main_flow_ad);
		image_close_ad = (ImageView) this.findViewById(R.id.image_close_ad);
		iv_advertising = (ImageView) this.findViewById(R.id.iv_advertising);
		image_close_ad.setOnClickListener(this);
		main_flow_ad.setOnClickListener(this);

		main_flow_ad.setOnClickListener(this);

		// iv_sign is not looked up with findViewById here; it carries the @ID annotation instead
		// and has to be non-null by the time initViews runs.
		iv_sign.setOnClickListener(new ItemOnClick());

		main_signin_close_layout = (LinearLayout) this
				.findViewById(R.id.main_signin_close_layout);
		main_signin_close_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tabs 2, 3 and 5 pause video playback when chosen and tab 1 does not; tab 4 opens a
		// separate web view through getToBoom instead of changing tabs.
		case R.id.rl_bottom_menu1:
			setChioceItem(1);
			break;
		case R.id.rl_bottom_menu2:
			setChioceItem(2);
			VideoAdapter.setVideoPause();
			break;
		case R.id.rl_bottom_menu3:
			setChioceItem(3);
			VideoAdapter.setVideoPause();
			break;
		case R.id.rl_bottom_menu4:
			getToBoom();
			break;
		case R.id.rl_bottom_menu5:
			setChioceItem(5);
			VideoAdapter.setVideoPause();
			break;
		case R.id.image_close_ad:
			main_flow_ad.setVisibility(View.GONE);
			// The close time stored here is what showAdver reads later to decide whether the ad
			// may appear again.
			SPreferencesmyy.setData(mContext, "closetTime", BaseTools.getInstance().getUnFormatTime());
			break;

		case R.id.main_flow_ad:
			WebViewIntentParam intentParam1 = new WebViewIntentParam();
			intentParam1.setHideBottom(true);
			intentParam1.setBackMenu(true);
			intentParam1.setHideTop(false);
			intentParam1.setHideTopMore(false);

			NewListInfo mNewsInfo = new NewListInfo();
			// Without a loaded ad the web view still opens, with an empty news item.
			if (mAdverDataClass != null) {
				mNewsInfo.id = "" + mAdverDataClass.getId();
				mNewsInfo.informationId = "" + mAdverDataClass.getPositionId();
				mNewsInfo.sourceType = "" + 27;
				mNewsInfo.synopsis = mAdverDataClass.getShareDescription();
				mNewsInfo.detailViewType = "14";
				mNewsInfo.url = mAdverDataClass.getLink();
				mNewsInfo.shareUrl = mAdverDataClass.getShareUrlQQ();
				mNewsInfo.shareImgUrl = mAdverDataClass.getShareImgUrl();
				mNewsInfo.title = mAdverDataClass.getTitle();
				mNewsInfo.shareTitle = mAdverDataClass.getShareTitle();
			}

			IntentManager.intentToX5WebView(mContext, intentParam1, mNewsInfo);

			break;

		case R.id.main_signin_close_layout:
			// Storing false turns the sign-in panel off for later checks in showFloatSignin and
			// onActivityResult, not just for the current screen.
			SPreferencesmyy.setData(this, "home_page_singin_status", false);
			signinLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Selects tab index 1 to 5: every tab is first reset to its normal look and every existing
	 * fragment is hidden in one transaction, then the chosen tab gets its pressed icon and color
	 * and its fragment is shown, or created and added under the tag that loadView looks for after
	 * a restart. Any other index leaves all tabs normal and all fragments hidden. Menus are
	 * re-read from MenuDao on every call.
	 */
	public void setChioceItem(int index) {
		ArrayList<MenuClass> menus = (ArrayList<MenuClass>) new MenuDao(
				getApplicationContext()).queryForAll();

		FragmentTransaction transaction = fManager.beginTransaction();
		clearChioce();
		// Leaving the home tab hides the ad and sign-in panels at once, because only index 1 can
		// request the ad.
		bannerShowState(index);
		hideFragments(transaction);
		// Stored before the commit, so an ad response that arrives later is compared against the
		// new tab.
		idnexout = index;
		switch (index) {
		case 1:
			if (menus != null && menus.size() > 0 && menus.get(0) != null) {
				// Menu entry 0 configures tab 1: its imageUrl plus "3.png" is the pressed icon,
				// while clearChioce uses the same prefix plus "30.png" for the normal one; without
				// a menu row an empty URL is passed together with the bundled pressed drawable.
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu1, menus.get(0).imageUrl + "3.png",
						R.drawable.icon1_pressed, true);
				tv_bottom_menu1.setText(menus.get(0).name);
			} else
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu1, "", R.drawable.icon1_pressed, true);

			tv_bottom_menu1.setTextColor(color_pressed);
			if (fg1 == null) {
				fg1 = new F1_firstf();
				transaction.add(R.id.fl_mainbottom_content, fg1, "fg1");
			} else {
				transaction.show(fg1);
			}
			break;
		case 2:
			if (menus != null && menus.size() > 1 && menus.get(1) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu2, menus.get(1).imageUrl + "3.png",
						R.drawable.icon2_pressed, true);
				tv_bottom_menu2.setText(menus.get(1).name);
			} else
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu2, "", R.drawable.icon2_pressed, true);

			tv_bottom_menu2.setTextColor(color_pressed);
			if (fg2 == null) {
				ColumnsInfo columnsInfo = new ColumnsInfo();

				if (menus != null && menus.size() > 1 && menus.get(1) != null) {
					// The news list for tab 2 takes its column id from the parentId of menu entry
					// 1; without that entry the id stays unset.
					columnsInfo.id = menus.get(1).parentId + "";

				}

				fg2 = NewsListNormalFragment.newInstance(columnsInfo, true,
						true);
				transaction.add(R.id.fl_mainbottom_content, fg2, "fg2");
			} else {
				transaction.show(fg2);
			}
			break;
		case 3:
			if (menus != null && menus.size() > 2 && menus.get(2) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu3, menus.get(2).imageUrl + "3.png",
						R.drawable.icon3_pressed, true);
				tv_bottom_menu3.setText(menus.get(2).name);
			} else
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu3, "", R.drawable.icon3_pressed, true);

			tv_bottom_menu3.setTextColor(color_pressed);
			if (fg3 == null) {
				fg3 = new F2_secondf();
				transaction.add(R.id.fl_mainbottom_content, fg3, "fg3");
			} else {
				transaction.show(fg3);
			}
			break;
		// A click on the fourth tab runs getToBoom, so this case is reached only through a direct
		// call to setChioceItem(4).
		case 4:
			if (menus != null && menus.size() > 3 && menus.get(3) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu4, menus.get(3).imageUrl + "3.png",
						R.drawable.icon4_pressed, true);
				tv_bottom_menu4.setText(menus.get(3).name);
			} else
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu4, "", R.drawable.icon4_pressed, true);

			tv_bottom_menu4.setTextColor(color_pressed);
			if (fg4 == null) {
				// The web fragment needs column entry 3; with fewer than four stored columns it
				// gets an empty URL and template.
				if (mAlColumnsInfo.size() > 3)
					fg4 = IntentManager.getX5Fragment(
							mAlColumnsInfo.get(3).columnsUrl,
							mAlColumnsInfo.get(3).templetCode);
				else
					fg4 = IntentManager.getX5Fragment("", "");

				transaction.add(R.id.fl_mainbottom_content, fg4, "fg4");
			} else {
				transaction.show(fg4);
			}
			break;
		case 5:
			if (menus != null && menus.size() > 4 && menus.get(4) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu5, menus.get(4).imageUrl + "3.png",
						R.drawable.icon5_pressed, true);
				tv_bottom_menu5.setText(menus.get(4).name);
			} else
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu5, "", R.drawable.icon5_pressed, true);

			tv_bottom_menu5.setTextColor(color_pressed);
			if (myPersonFragement == null) {
				myPersonFragement = new MyPersonFragement();
				transaction.add(R.id.fl_mainbottom_content, myPersonFragement, "myPersonFragement");
			} else {
				transaction.show(myPersonFragement);
			}
			break;

		default:
			break;
		}
		// A single commit applies the hides together with the show or add.
		transaction.commit();
	}

	/**
	 * The ad request starts only for tab 1, only when showAdver allows it and only when the
	 * configuration flag equals 1; in every other case both the ad and the sign-in panel are
	 * hidden at once, and showFloatAdver later chooses between them.
	 */
	private void bannerShowState(int index) {
		if (index == 1 && showAdver() && Configs.isShowAdverforMainActicityBottomMenu == 1) {
			showFloatAdver();
		} else {
			main_flow_ad.setVisibility(View.GONE);
			signinLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every fragment created so far; null fragments were never added and are skipped, and
	 * the caller adds or shows the chosen one in the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (fg1 != null) {
			transaction.hide(fg1);
		}
		if (fg2 != null) {
			transaction.hide(fg2);
		}
		if (fg3 != null) {
			transaction.hide(fg3);
		}
		if (fg4 != null) {
			transaction.hide(fg4);
		}
		if (myPersonFragement != null) {
			transaction.hide(myPersonFragement);
		}

	}

	/**
	 * Gives every tab its normal look: icons come from menu rows when present, as the prefix plus
	 * "30.png", each label takes its menu name, and all backgrounds and label colors are set to
	 * whirt and color_normal. When the query returns null, the bundled normal drawables are used
	 * instead.
	 */
	public void clearChioce() {

		ArrayList<MenuClass> menus = (ArrayList<MenuClass>) new MenuDao(
				getApplicationContext()).queryForAll();
		if (menus != null) {
			// Tabs beyond the number of menu rows keep whatever icon and label they already had;
			// only their colors are reset below.
			if (menus != null && menus.size() > 0 && menus.get(0) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu1, menus.get(0).imageUrl + "30.png",
						R.drawable.icon1_normal, false);
				tv_bottom_menu1.setText(menus.get(0).name);
			}
			if (menus != null && menus.size() > 1 && menus.get(1) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu2, menus.get(1).imageUrl + "30.png",
						R.drawable.icon2_normal, false);
				tv_bottom_menu2.setText(menus.get(1).name);
			}
			if (menus != null && menus.size() > 2 && menus.get(2) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu3, menus.get(2).imageUrl + "30.png",
						R.drawable.icon3_normal, false);
				tv_bottom_menu3.setText(menus.get(2).name);
			}
			if (menus != null && menus.size() > 3 && menus.get(3) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu4, menus.get(3).imageUrl + "30.png",
						R.drawable.icon4_normal, false);
				tv_bottom_menu4.setText(menus.get(3).name);
			}
			if (menus != null && menus.size() > 4 && menus.get(4) != null) {
				ThemeConfigsUtilsJava.getInstance().initBottomTheme(
						iv_bottom_menu5, menus.get(4).imageUrl + "30.png",
						R.drawable.icon5_normal, false);
				tv_bottom_menu5.setText(menus.get(4).name);
			}

			rl_bottom_menu1.setBackgroundColor(whirt);
			tv_bottom_menu1.setTextColor(color_normal);

			rl_bottom_menu2.setBackgroundColor(whirt);
			tv_bottom_menu2.setTextColor(color_normal);

			rl_bottom_menu3.setBackgroundColor(whirt);
			tv_bottom_menu3.setTextColor(color_normal);

			rl_bottom_menu4.setBackgroundColor(whirt);
			tv_bottom_menu4.setTextColor(color_normal);

			rl_bottom_menu5.setBackgroundColor(whirt);
			tv_bottom_menu5.setTextColor(color_normal);
		} else {
			iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
			rl_bottom_menu1.setBackgroundColor(whirt);
			tv_bottom_menu1.setTextColor(color_normal);

			iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
			rl_bottom_menu2.setBackgroundColor(whirt);
			tv_bottom_menu2.setTextColor(color_normal);

			iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
			rl_bottom_menu3.setBackgroundColor(whirt);
			tv_bottom_menu3.setTextColor(color_normal);

			iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
			rl_bottom_menu4.setBackgroundColor(whirt);
			tv_bottom_menu4.setTextColor(color_normal);

			iv_bottom_menu5.setImageResource(R.drawable.icon5_normal);
			rl_bottom_menu5.setBackgroundColor(whirt);
			tv_bottom_menu5.setTextColor(color_normal);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While this stored flag is true, a key press only clears it instead of counting toward
		// exit.
		int action = event.getAction();
		Boolean flag = (Boolean) SPreferencesmyy.getData(
				getApplicationContext(), "isVideoPopShow", false);
		if (action == KeyEvent.ACTION_DOWN) {

			// Returning false leaves volume, delete, power and menu keys to the default handling;
			// every other key, back included, is consumed by returning true, and only its down
			// event is acted on.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
					|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				return false;
			}
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
					|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_DEL
					|| keyCode == KeyEvent.KEYCODE_POWER
					|| keyCode == KeyEvent.KEYCODE_MENU) {
				return false;
			}

			if (!flag) {
				exitPressAgain();
			} else {
				SPreferencesmyy.setData(getApplicationContext(), "isVideoPopShow", false);
			}

		}

		return true;
	}

	private void exitPressAgain() {
		// A press at 10000 ms shows the toast and records that time; a second press at 11500 ms is
		// 1500 ms later, within 2000, and finishes the activity, while one at 12500 ms would show
		// the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			BaseTools.getInstance().showToast(getApplicationContext(),
					"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setMainBottomVisible() {
		// isShown is also false when an ancestor view is hidden, so in that case the bar's own
		// visibility is still set.
		if (!llMainBottomMenu.isShown())
			llMainBottomMenu.setVisibility(View.VISIBLE);
	}

	public void setMainBottomGone() {
		if (llMainBottomMenu.isShown())
			llMainBottomMenu.setVisibility(View.GONE);
	}



	@Override
	public void onStart() {
		super.onStart();
		// Registering here pairs with the unregister in onStop, so onMessageEvent is only
		// delivered while the activity is started.
		EventBus.getDefault().register(this);
		// client is built in loadView, which waits for the root prompt
		if (client != null)
			client.connect();
		// onStop builds its own action with the same type, title and URIs to end the view.
		Action.newAction("http://schema.org/ViewAction",
				"MainActicityBottomMenu Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.seltatro.fengdu/http/host/path"));
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		Action viewAction = Action.newAction("http://schema.org/ViewAction",
				"MainActicityBottomMenu Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.seltatro.fengdu/http/host/path"));
		if (client != null) {
			// The view is ended while the client is still connected, and only then is the client
			// disconnected.
			AppIndex.AppIndexApi.end(client, viewAction);
			client.disconnect();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves fling gestures unhandled by this activity.
		return false;
	}

	private boolean noNetNote() {
		boolean flag = isNetworkAvailable(mContext);
		return flag;
	}

	/**
	 * Shows the sign-in panel only when the home tab is current, the home fragment exists, its
	 * current position is 0 and the stored sign-in status is true; otherwise the panel is hidden.
	 * In the first case the layout is passed to homeIntegralIsSignIn.
	 */
	public void showFloatSignin() {

		boolean status_singin = (boolean) SPreferencesmyy.getData(this,
				"home_page_singin_status", false);

		if (idnexout == 1 && fg1 != null && F1_firstf.mCurrentPosition == 0 && status_singin) {
			UserIntegralSystem.getInstance().homeIntegralIsSignIn(this,
					signinLayout);
		} else {
			signinLayout.setVisibility(View.GONE);
		}
	}

	public void showFloatAdver() {
		// The ad is requested for position "4" under this app id; the response, not the call,
		// decides what becomes visible.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", Configs.appId);
		params.put("position", "4");

		HttpHelper.getInstance().post(null, Net.GET_ADVER_DATA, params,
				new HttpCallBack<AdverBack>() {

					@Override
					public void onSuccess(AdverBack response) {
						if (response.data != null && Configs.isShowAdverforMainActicityBottomMenu == 1) {
							mAdverDataClass = response.data;
							// The tab may have changed while the request was in flight, so
							// idnexout and showAdver are checked again: on the home tab the ad
							// replaces the sign-in panel, and elsewhere the ad stays hidden and
							// showFloatSignin decides.
							if (idnexout == 1 && showAdver()) {
								main_flow_ad.setVisibility(View.VISIBLE);
								signinLayout.setVisibility(View.GONE);
							} else {
								main_flow_ad.setVisibility(View.GONE);
								showFloatSignin();
							}
							// The image is loaded only for a non-empty URL, with icon_default5x4
							// passed as the default drawable, and isAvderOnLine records that such
							// a URL arrived.
							if (!response.data.imageUrl.equals("")) {
								isAvderOnLine = true;
								GlideImageLoader.getInstance().loadImage(response.data.imageUrl, iv_advertising, R.drawable.icon_default5x4);
							}
						} else {
							showFloatSignin();
							main_flow_ad.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String error) {
						// On failure no ad is shown, and the sign-in panel gets its own check.
						super.onFailure(error);

						showFloatSignin();
					}
				});

	}

	/**
	 * Decides from the close time stored by onClick whether the ad may show: no stored time, or
	 * any exception while comparing, allows it; otherwise the day difference from now must be
	 * above 0, so a result of 1 shows the ad and 0 keeps it hidden.
	 */
	private boolean showAdver() {
		try {
			String time = (String) SPreferencesmyy.getData(mContext, "closetTime", "");

			if (TextUtils.isEmpty(time))
				return true;

			int timeInt = BaseTools.getDayBetweenTwoDate(BaseTools
					.getInstance().getUnFormatTime(), time);
			return (timeInt > 0 ? true : false);

		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			if(fg2 != null && fg2.isVisible())
				fg2.onActivityResult(requestCode, resultCode, data);
			// After a successful login, a user without a telephone number gets the bind-phone
			// dialog; otherwise the sign-in panel is checked again and, if it is enabled and
			// shown, the sign-in is performed.
			if (resultCode == RESULT_OK && requestCode == 200) {
				getSessionIdAndToken();
				if (TextUtils
						.isEmpty(Configs.getUserInfo().getTelephone())) {
					dialog = null;
					dialog = new DiaogUserIntegralSystemBindPhone(
							MainActicityBottomMenu.this);
					dialog.setTextView1ClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MainActicityBottomMenu.this,
									BindThirdAccountActivity.class);
							startActivity(intent);
							// The negated test means dismiss is only called when the dialog is
							// non-null and still showing.
							if (!(dialog == null || !dialog.isShowing())) {
								dialog.dismiss();
							}
						}
					});
					dialog.setTextView2ClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!(dialog == null || !dialog.isShowing())) {
								dialog.dismiss();
							}
						}
					});
				} else {

					showFloatSignin();
					boolean status_singin = (boolean) SPreferencesmyy.getData(this,
							"home_page_singin_status", false);

					if (status_singin && signinLayout != null && signinLayout.isShown())
						UserIntegralSystem.getInstance().homeIntegralDoSignIn(
								getLayoutInflater(), this, signinLayout);
				}
			}
		} catch (Exception e) {
			// Any exception from the share callback, the fragment or the dialog setup is printed
			// and swallowed here rather than rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the fourth stored column in a web view instead of switching tabs, and pauses video
	 * playback. It does nothing when mAlColumnsInfo holds fewer than four entries.
	 */
	private void getToBoom() {
		if (mAlColumnsInfo.size() <= 3)
			return;
		WebViewIntentParam intentParam = new WebViewIntentParam();

		intentParam.setTitleTop(mAlColumnsInfo.get(3).name);
		intentParam.setBackMenu(true);
		intentParam.setHideTopMore(true);
		intentParam.setHideTop(false);
		intentParam.setHideBottom(true);
		IntentManager.intentToX5WebView(mContext, intentParam,
				IntentManager.setInfoUrl(mAlColumnsInfo.get(3).columnsUrl));
		VideoAdapter.setVideoPause();
	}

	/**
	 * Handles taps on iv_sign by login state: with no telephone and no token it starts a
	 * phone-only login whose result comes back through onActivityResult; with no telephone but a
	 * token it builds the bind-phone dialog; with a telephone it runs the sign-in directly on
	 * signinLayout.
	 */
	private class ItemOnClick implements OnClickListener {

		private int type;

		/**
		 * Kept apart from the activity's own dialog field, so each click replaces only this
		 * listener's dialog.
		 */
		private DiaogUserIntegralSystemBindPhone dialog;

		public ItemOnClick() {

		}

		public ItemOnClick(int type) {
			this.type = type;

		}

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
				if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
					Intent intent = new Intent(MainActicityBottomMenu.this,
							LoginActivity.class);
					intent.putExtra("isOnlyPhoneLogin", true);
					// Request code 200 is the value onActivityResult checks to continue after the
					// login.
					startActivityForResult(intent, 200);
				} else {
					dialog = null;
					dialog = new DiaogUserIntegralSystemBindPhone(
							MainActicityBottomMenu.this);
					dialog.setTextView1ClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MainActicityBottomMenu.this,
									BindThirdAccountActivity.class);
							startActivity(intent);
							if (!(dialog == null || !dialog.isShowing())) {
								dialog.dismiss();
							}
						}
					});
					dialog.setTextView2ClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!(dialog == null || !dialog.isShowing())) {
								dialog.dismiss();
							}
						}

					});
				}
			} else {
				UserIntegralSystem.getInstance().homeIntegralDoSignIn(
						getLayoutInflater(), MainActicityBottomMenu.this,
						signinLayout);
			}
		}

	}

	private void getSessionIdAndToken() {
	}
}
