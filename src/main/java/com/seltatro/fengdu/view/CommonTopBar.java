/*
 * Inflates a title-bar layout with back, close, title text or image, search, done and "more"
 * controls, and adds it as this view's only child. The host calls setData with the intent
 * parameters, web view, list item and fragment. That call stores the references, sets which
 * buttons show, and calls getData, whose CallBack stores the parsed detail in dc and updates
 * isCollected and isPraised. Clicking "more" picks a menu from the item's types, copies those
 * flags into shareDialogBean and opens the share dialog. setTopBarConfig and setTitle adjust the
 * bar later from page data. The back and more branches use the web view and fragment, so setData
 * must run before them.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.NewsSearchActivity;
import com.seltatro.fengdu.activity.ShareDialog;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.InfomationDetailDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.IsCollectedInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.seltatro.fengdu.webview.model.TopBarConfig;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.seltatro.fengdu.webview.view.CommonWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用头部控件
 */

public class CommonTopBar extends LinearLayout implements View.OnClickListener, IsCollectedInterface {
	private Context context;
	private View view;
	private ImageView iv_back;
	private LinearLayout ll_back;
	private CommonWebView commonWebView;
	private ImageView img_top_title;



	/**
	 * topbar 背景颜色
	 */
	private LinearLayout lltopbar;

	private TextView tv_close;
	private TextView tv_top_title;
	public boolean isCollected, isPraised;       //isCollected 是否收藏过，接口返回或 callBackIsCollected 回调时更新
	private ImageView tv_main_search;
	private ImageView iv_goto_search;
	private TextView tv_right;
	/**
	 * Compared with two labels only when the item's sourceType is "4"; with its initial empty
	 * value neither matches and that menu stays empty.
	 */
	private String flag = "";
	/**
	 * Detail parsed from the latest successful getData response; null until the first one arrives,
	 * and passed as-is to getShareValue.
	 */
	private InfomationDetailDataClass dc;
	/**
	 * Item shown by the page; while null, getData returns at once and the more button falls
	 * through to an empty menu.
	 */
	private NewListItemDataClass.NewListInfo mNewListInfo;
	private TextView tv_wancheng;
	private X5Fragment x5fragment;

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with no parent, so the layout root gets its params only when addView runs at
		// the end of this method.
		view = LayoutInflater.from(context).inflate(R.layout.all_top, null);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		lltopbar = (LinearLayout) view.findViewById(R.id.lltopbar);
		ll_back = view.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_close = (TextView) view.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
		tv_main_search = view.findViewById(R.id.tv_main_search);
		iv_goto_search = view.findViewById(R.id.iv_goto_search);
		img_top_title = (ImageView) view.findViewById(R.id.img_top_title);
		tv_wancheng = view.findViewById(R.id.tv_wancheng);
		tv_wancheng.setOnClickListener(this);
		tv_right = view.findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_main_search.setOnClickListener(this);
		iv_goto_search.setOnClickListener(this);

		// The "more" button shows an icon rather than text: an ImageSpan covers all four
		// characters of "icon" (0 to 4), so the placeholder letters never appear.
		tv_right.setText("");
		Bitmap share_bp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
		ImageSpan share_icon = new ImageSpan(getContext(), share_bp);
		SpannableString share = new SpannableString("icon");
		share.setSpan(share_icon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_right.setText(share);

		addView(view);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				// Items whose trimmed type is "99" hand back navigation to the page's JavaScript
				// appReturn when the network is up; offline, the activity finishes directly.
				if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getType()) && mNewListInfo.getType().trim().equals("99")) {
					boolean netWorkConnect = BaseTools.getInstance().isNetworkOK(context);
					if (netWorkConnect) {
						commonWebView.loadUrl("javascript:appReturn();");
					} else {
						((Activity) context).finish();
					}
				} else if (commonWebView != null && commonWebView.canGoBack()) {
					commonWebView.goBack();
					// After stepping back in the web history the close button is revealed, so the
					// activity can be left from any deeper page.
					tv_close.setVisibility(VISIBLE);
				} else {
					// No history left: hide close, pause the web view and finish with RESULT_OK.
					findViewById(R.id.tv_close).setVisibility(GONE);
					commonWebView.onPause();
					((Activity) context).setResult(Activity.RESULT_OK);
					((Activity) context).finish();
				}
				break;
			// Done and close both finish with RESULT_OK without touching the web history.
			case R.id.tv_wancheng:
			case R.id.tv_close:
				((Activity) context).setResult(Activity.RESULT_OK);
				((Activity) context).finish();
				break;
			case R.id.iv_goto_search:
				Intent intentsearch = new Intent(context, NewsSearchActivity.class);
				context.startActivity(intentsearch);
				break;
			case R.id.tv_right:
			case R.id.tv_main_search:
				// When the fragment's launching intent carries source "finish", the more button
				// just closes the activity instead of opening the dialog.
				if (x5fragment.getActivity().getIntent().hasExtra("source") && !TextUtils.isEmpty(x5fragment.getActivity().getIntent().getStringExtra("source")) && "finish".equals(x5fragment.getActivity().getIntent().getStringExtra("source"))) {
					((Activity) context).finish();
				} else {
					// The request is asynchronous, so the dialog opened below uses the praise and
					// collect flags from earlier responses or callbacks.
					getData();
					// Menu choice: contextType "5" is checked first whatever the sourceType. For
					// example, sourceType "1" with contextType "3" gives five items ending with
					// 收藏, while contextType "7" drops 收藏. Any unmatched case keeps this empty
					// array.
					String[] tempArr = new String[]{};
					if (mNewListInfo != null && mNewListInfo.contextType != null && mNewListInfo.contextType.equals("5")) {  // 判断是否是H5广告
						tempArr = new String[]{"赞", "收藏", "举报"};
					} else if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("4")) { //判断抓拍列表
						if ("MyShoot".equals(flag)) {
							tempArr = new String[]{"赞", "举报"};
						} else if ("我的随手拍".equals(flag)) {
							tempArr = new String[]{"删除", "举报"};
						}
					} else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("2") || mNewListInfo.sourceType.equals("6"))) { //专题详情页
						tempArr = new String[]{"举报"};
					} else {
						if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("1")) { //新闻
							if (mNewListInfo.contextType != null && mNewListInfo.contextType.equals("7")) {  //判断是否是H5广告
								tempArr = new String[]{"无图模式", "夜间模式", "字体设置", "举报"};
							} else {
								tempArr = new String[]{"无图模式", "夜间模式", "字体设置", "举报", "收藏",};
							}
						}
					}
					// The bean is created lazily; once set, it is reused on every click, so values
					// from a previous dialog stay unless overwritten.
					if (shareDialogBean == null) {
						shareDialogBean = new ShareDialogBean();
					}
					//赋值是否点赞，是否收藏
					shareDialogBean.isPraised = isPraised;
					shareDialogBean.isCollected = isCollected;
					// Share values supplied by the page through setShareDialogBean are kept; only
					// the praise and collect flags above replace theirs.
					if (!isJsSetShareData) {
						BaseTools.getInstance().getShareValue(tempArr, dc, mNewListInfo, shareDialogBean);
					}

					// This bar is passed as the last argument; it implements the collect, praise
					// and day/night callbacks defined below.
					BaseTools.getInstance().openShareDialog((Activity) context, commonWebView.getWebview(), tempArr, shareDialogBean, shareListener, 0, null, commonWebView, this);

				}

				break;
		}
	}

	//是否js传递数据过来
	private boolean isJsSetShareData;

	/**
	 * The flag is never reset, so after one call getShareValue is skipped on every later click for
	 * this bar's lifetime.
	 */
	public void setShareDialogBean(ShareDialogBean share) {
		shareDialogBean = share;
		isJsSetShareData = true;
	}

	private ShareDialogBean shareDialogBean;


	/**
	 * 弹框内的点赞事件
	 */
	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
		@Override
		public void onClick(ShareItemDataClass item, Boolean isPraised, int id) {
			if ("删除".equals(item.getShareName())) {
			} else if ("赞".equals(item.getShareName())) {
				if (isPraised) {
					mNewListInfo.isPraised = "1";
				}
			}
		}
	};


	public void setCollect(Boolean isCollected) {
		this.isCollected = isCollected;
	}

	/**
	 * References are stored before the null check, so with a null param the clicks and getData
	 * still have the web view, item and fragment they need.
	 */
	public void setData(WebViewIntentParam param, CommonWebView commonWebView, NewListItemDataClass.NewListInfo mNewListInfo, X5Fragment x5fragment) {
		this.commonWebView = commonWebView;
		this.mNewListInfo = mNewListInfo;
		this.x5fragment = x5fragment;

		//当WebViewIntentParam 为空时，return , 只需要显示 commonwebview 的基础数据即可。
		if (param == null) {
			return;
		}

		if (!TextUtils.isEmpty(param.getTitleTop())) {
			tv_top_title.setVisibility(VISIBLE);
			tv_top_title.setText(param.getTitleTop());
		}


		// The search icon is hidden with INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		if (!param.getHideTopRightSearch()) {
			iv_goto_search.setVisibility(VISIBLE);
		} else {
			iv_goto_search.setVisibility(INVISIBLE);
		}
		if (!param.getHideTopMore()) {
			tv_right.setVisibility(VISIBLE);
			tv_main_search.setVisibility(INVISIBLE);
		} else {
			tv_right.setVisibility(INVISIBLE);
			tv_main_search.setVisibility(INVISIBLE);
		}

		if (!TextUtils.isEmpty(param.getTopMoreText())) {
			tv_right.setText(param.getTopMoreText());
		}
		// 保留 isHideClose 参数
		if (param.getIsHideClose() != null && param.getIsHideClose().trim().equals("0")) {
			tv_close.setVisibility(VISIBLE);
		}

		//分享，首页广告跳转进来  展示分享功能 ，不展示右上搜索logo
		if (param.getHideTopMore() || !x5fragment.getActivity().getIntent().hasExtra("source")) {
			//显示
			if (!param.getHideTopWanCheng()) {
				ll_back.setVisibility(INVISIBLE);
				tv_wancheng.setVisibility(VISIBLE);
				tv_main_search.setVisibility(INVISIBLE);
			} else {
				ll_back.setVisibility(VISIBLE);
				tv_wancheng.setVisibility(INVISIBLE);
				tv_main_search.setVisibility(INVISIBLE);
			}
		} else {
			tv_main_search.setVisibility(VISIBLE);
			tv_main_search.setImageResource(R.drawable.ic_mall_goods_info_share_black);
			if (TextUtils.isEmpty(param.getTopMoreText())) {
				tv_right.setText("");
			}
		}

		// These settings run after the block above and override it: hideTopShare hides both
		// buttons, a non-zero moreDrawable replaces the share image and clears tv_right, and the
		// last else hides tv_main_search even if it was made visible just above.
		if (param.getHideTopShare()) {
			tv_right.setVisibility(INVISIBLE);
			tv_main_search.setVisibility(INVISIBLE);
		} else if (param.getMoreDrawable() != 0) {
			tv_main_search.setVisibility(VISIBLE);
			tv_main_search.setImageResource(param.getMoreDrawable());
			tv_right.setText("");
		} else {
			tv_main_search.setVisibility(INVISIBLE);
		}

		//隐藏topbar 返回
		if (param.isHideTopBack) {
			ll_back.setVisibility(INVISIBLE);
		}


		getData();
	}

	/**
	 * Any title starting with "http" (which also covers "https") is treated as an image URL. It is
	 * loaded into the image view at 25dp height, and the text title is hidden.
	 */
	public void setTitle(String title) {
		if (title.trim().startsWith("http") || title.trim().startsWith("https")) {
			tv_top_title.setVisibility(INVISIBLE);
			img_top_title.setVisibility(VISIBLE);
			RelativeLayout.LayoutParams callParams = (RelativeLayout.LayoutParams) img_top_title.getLayoutParams();
			callParams.height = BaseTools.getInstance().dip2px(context, 25);
			img_top_title.setLayoutParams(callParams);

			ImageLoader.getInstance().displayImage(title, img_top_title);

		} else {
			tv_top_title.setVisibility(VISIBLE);
			img_top_title.setVisibility(INVISIBLE);
			tv_top_title.setText(title);
		}
	}

	/**
	 * WebViewClient中的topBarConfig赋值
	 */
	public void setTopBarConfig(TopBarConfig topBarConfig) {
		// whip carries only the hide-top flag to onRefreshHeight. A show value other than "0" or
		// "1" changes neither this bar's visibility nor that flag.
		WebViewIntentParam whip = new WebViewIntentParam();
		//ShowTop	0:隐藏，1：显示,默认为1
		if (topBarConfig.getIsShowTop().trim().equals("0")) {
			setVisibility(GONE);
			whip.setHideTop(true);
		} else if (topBarConfig.getIsShowTop().trim().equals("1")) {
			setVisibility(VISIBLE);
			whip.setHideTop(false);
		}

		//	IsShowBackBtn	0:隐藏，1：显示,默认为1
		if (topBarConfig.getIsShowBackBtn().trim().equals("0")) {
			ll_back.setVisibility(INVISIBLE);
		} else if (topBarConfig.getIsShowBackBtn().trim().equals("1")) {
			ll_back.setVisibility(VISIBLE);
		}

		if (commonWebView != null) {
			commonWebView.onRefreshHeight(whip);
		}


		//IsShowTitle	标题
		if (topBarConfig.getIsShowTitle() != null) {
			// Unlike the flags above, the title is not trimmed before the "http" check, and the
			// image is loaded without the 25dp height setTitle applies.
			if (!topBarConfig.getIsShowTitle().startsWith("http") && !topBarConfig.getIsShowTitle().startsWith("https")) {
				img_top_title.setVisibility(INVISIBLE);
				tv_top_title.setVisibility(VISIBLE);
				tv_top_title.setText(topBarConfig.getIsShowTitle());
			} else {
				tv_top_title.setVisibility(INVISIBLE);
				img_top_title.setVisibility(VISIBLE);
				ImageLoader.getInstance().displayImage(topBarConfig.getIsShowTitle(), img_top_title);
			}
		}
		//	IsShowMoreBtn	更多按钮:0：隐藏，1：显示,默认为1
		if (topBarConfig.getIsShowMoreBtn().trim().equals("0")) {
			// "0" hides only tv_right; tv_main_search keeps whatever visibility it had.
			tv_right.setVisibility(INVISIBLE);

		} else if (topBarConfig.getIsShowMoreBtn().trim().equals("1")) {
			tv_right.setVisibility(VISIBLE);
			tv_main_search.setVisibility(INVISIBLE);
		}

	}

	/**
	 * Reads the local user with id 1. A missing user or null session or token sends empty strings,
	 * so the request still goes out as an anonymous one.
	 */
	public void getData() {
		if (mNewListInfo == null) {
			return;
		}
		UserDao userDao = new UserDao(context);
		UserClass uc = userDao.queryForId(1);
		RequestParams reqParams = new RequestParams(Net.URL + "getBusinessDetail.html");
		reqParams.addBodyParameter("appId", Configs.appId);
		if (uc == null) {
			reqParams.addBodyParameter("sessionId", "");
			reqParams.addBodyParameter("token", "");
		} else {
			reqParams.addBodyParameter("sessionId", (uc.getSessionId() == null ? "" : uc.getSessionId()));
			reqParams.addBodyParameter("token", (uc.getToken() == null ? "" : uc.getToken()));
		}
		//专题特殊处理
		if (Configs.isAdver(mNewListInfo)) {
			reqParams.addBodyParameter("sourceId", mNewListInfo.getInformationId());
		} else {
			reqParams.addBodyParameter("sourceId", mNewListInfo.getId());
		}
		reqParams.addBodyParameter("sourceType", mNewListInfo.getSourceType());
		// The request is sent only when sourceType is non-empty, after HttpsUtils configures the
		// params for HTTPS.
		if (mNewListInfo.sourceType != null && !(TextUtils.isEmpty(mNewListInfo.sourceType))) {
			reqParams = HttpsUtils.setXtuilsHttps(reqParams);
			x.http().post(reqParams, new CallBack());
		}
	}

	/**
	 * Only a successful response changes state; the error, cancel and progress callbacks do
	 * nothing, so the flags keep their previous values.
	 */
	public class CallBack extends MainCallBack {

		@Override
		public void onMySuccess(String result) {
			// dc is replaced before the JSON is checked. The praise count is copied to the item
			// before the flags are read, so a missing flag key still leaves the new dc and count
			// in place, with the flags unchanged.
			dc = new InfomationDetailDataClass();
			dc.getDataClassFromStr(result);
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.has("data")) {
					JSONObject data = jo.getJSONObject("data");
					if (data != null) {
						mNewListInfo.setPriseCount(dc.data.praiseCount);
						isCollected = data.getBoolean("isCollected");
						isPraised = data.getBoolean("isPraised");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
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
	public void callBackIsCollected(Boolean isCollected) {
		this.isCollected = isCollected;
	}

	@Override
	public void callBackIsPraised(Boolean isPraised) {

	}

	@Override
	public void settinglldaynighmode() {
		// Forwards the day/night switch to the fragment once setData has supplied one; before that
		// the call does nothing.
		if (x5fragment != null) {
			x5fragment.settinglldaynighmode();
		}
	}

	boolean isBlackTheme = false;

	/**
	 * Only true applies the dark colours; false just records the flag and reverts nothing. Dark
	 * mode also resets tv_right to the icon span, replacing any custom "more" text.
	 */
	public void setThemeConfig(boolean isBlackTheme) {
		this.isBlackTheme = isBlackTheme;
		if (this.isBlackTheme) {
			lltopbar.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
			tv_close.setTextColor(ContextCompat.getColor(context, R.color.white));
			tv_top_title.setTextColor(ContextCompat.getColor(context, R.color.white));
			tv_main_search.setImageResource(R.drawable.ic_mall_goods_info_share_black);
			tv_right.setTextColor(ContextCompat.getColor(context, R.color.white));
			Bitmap share_bp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
			ImageSpan share_icon = new ImageSpan(getContext(), share_bp);
			SpannableString share = new SpannableString("icon");
			share.setSpan(share_icon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_right.setText(share);
		}
	}

}
