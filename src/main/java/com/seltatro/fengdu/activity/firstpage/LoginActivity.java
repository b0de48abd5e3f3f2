/*
 * Signs the user in with a login name and password, or through QQ, WeChat or Sina Weibo
 * authorization using the Umeng share SDK, and sends both kinds through one login request. Both
 * routes end in sendLogin, which builds a sorted parameter map and posts it with callBack(1). The
 * map draws on the text fields, the stored user row with id 1, the static Configs values and the
 * social profile fields. On response code 0, callBack writes the returned token and profile into
 * user row 1, returns RESULT_OK and finishes. Social login chains two listeners: authorization
 * first, then a profile fetch that fills the fields sendLogin reads.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.bean.response.LoginResponseBean;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.AppUtil;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.SingletonDialogJava;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登陆activity
 * 
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	private EditText edit_useName = null;
	private EditText edit_passWord = null;
	private TextView forgetPassword, register, bt_login, tv_title;
	/**
	 * Starts as true and is then overwritten from preferences in onCreate; when true, initViews
	 * pre-fills both text fields.
	 */
	private boolean remember_flag = true;
	private String useName = null, passWord = null;

	private CheckBox cb_rember;
	/**
	 * Written only by the remember checkbox listener; nothing in this class reads it back.
	 */
	private boolean ischeck = false;
	private UserClass userinfo;
	private Activity activity;
	private CheckedTextView ctv_isagree;
	private TextView tv_privacy_check;

	private UMShareAPI mShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// 存储用户信息
		SharedPreferences perf = getSharedPreferences("SAVE_USENAME", MODE_PRIVATE);
		remember_flag = perf.getBoolean("remember", true);
		useName = perf.getString("name", "");
		passWord = perf.getString("pwd", "");
		// Must be set before any social button is tapped and before onActivityResult runs, since
		// both use it.
		mShareAPI = UMShareAPI.get(this);
		initViews();

		// The assignment inside the condition stores the extra and hides the social-login row when
		// it is true; the field's initializer runs at construction, before onCreate, so it does
		// not overwrite this value.
		if (isOnlyPhoneLogin = getIntent().getBooleanExtra("isOnlyPhoneLogin", false))
			linearlayoutOtherLogin.setVisibility(View.GONE);
	}

	private boolean isOnlyPhoneLogin = false;

	/**
	 * Depends on setContentView having run, because every findViewById here would otherwise return
	 * null.
	 */
	private void initViews() {
		ctv_isagree = (CheckedTextView) findViewById(R.id.ctv_isagree);
		ctv_isagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only flips the agreement state and the button background; the login tap refuses
				// to proceed until this is checked.
				if (ctv_isagree.isChecked()) {
					ctv_isagree.setChecked(false);
					bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_privacy_bt);
				} else {
					ctv_isagree.setChecked(true);
					bt_login.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
				}
			}
		});
		tv_privacy_check = (TextView) findViewById(R.id.tv_privacy_check);
		tv_privacy_check.setOnClickListener(this);
		linearlayoutOtherLogin = (LinearLayout) findViewById(R.id.linearlayout_other_login);
		// The only place mInterface is assigned; when invoked it simply re-runs sendLogin.
		mInterface = new BaseTools.GetSessionRequestNetInterFace() {

			@Override
			public void doMyWork() {
				sendLogin();
			}
		};

		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKey();
				LoginActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		findViewById(R.id.login_user_agreement).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("登录");
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The register screen finishes this activity, so pressing back there does not
				// return to login.
				AppUtil.KeyBoard(edit_useName, "clost");
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
			}
		});
		cb_rember = (CheckBox) findViewById(R.id.cbrember);
		cb_rember.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ischeck = isChecked;
			}
		});
		edit_useName = (EditText) findViewById(R.id.et_name);
		edit_passWord = (EditText) findViewById(R.id.et_pwd);
		tv_emailadd = (TextView) findViewById(R.id.tv_emailadd);
		bt_login = (TextView) findViewById(R.id.tv_login);

		// Puts the cursor after the saved name; for example, a saved name "abc" gives selection 3.
		if (remember_flag) {
			cb_rember.setChecked(true);
			edit_useName.setText(useName);
			edit_useName.setSelection(useName.length());
			edit_passWord.setText(passWord);
		} else {
			edit_useName.setText("");
			edit_passWord.setText("");
		}
		bt_login.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String userName = edit_useName.getText().toString().trim();
				String password = edit_passWord.getText().toString().trim();
				// Checks run in order: both fields empty, then name, then password, then the
				// agreement box, so only the first failure is shown.
				if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password))
					BaseTools.getInstance().showToast(activity, "请输入账号和密码");
				else if (TextUtils.isEmpty(userName))
					BaseTools.getInstance().showToast(LoginActivity.this, "请输入用户名！");
				else if (TextUtils.isEmpty(password))
					BaseTools.getInstance().showToast(LoginActivity.this, "请输入密码！");
				else if (!ctv_isagree.isChecked()) {
					BaseTools.getInstance().showToast(activity, "请阅读并同意用户协议和隐私政策");
				} else {
					// The row is loaded only on the first successful tap; sendLogin queries row 1
					// again on its own.
					if (userinfo == null)
						userinfo = new UserDao(activity).queryForId(1);
					sendLogin();
				}
			}
		});
		// The four social buttons all route to the shared onClick below.
		tv_loginQQ = (TextView) findViewById(R.id.tv_loginQQ);
		tv_loginQQ.setOnClickListener(this);
		tv_loginWeChat = (TextView) findViewById(R.id.tv_loginWeChat);
		tv_loginWeChat.setOnClickListener(this);
		tv_loginSina = (TextView) findViewById(R.id.tv_loginSina);
		tv_loginSina.setOnClickListener(this);
		tv_loginHuaLongWang = (TextView) findViewById(R.id.tv_loginHuaLongWang);
		tv_loginHuaLongWang.setOnClickListener(this);
	}

	private TextView tv_loginQQ;
	private TextView tv_loginWeChat;
	private TextView tv_loginSina;
	private TextView tv_loginHuaLongWang;
	private TextView tv_emailadd;
	private LinearLayout linearlayoutOtherLogin;
	/**
	 * nickName, imgUrl, type and unionId are filled only by the profile listener; sendLogin sends
	 * an empty string for any that are still null.
	 */
	private String nickName;
	private String imgUrl;
	private String type;
	private String unionId;
	private BaseTools.GetSessionRequestNetInterFace mInterface;

	@Override
	public void onClick(View v) {
		// The agreement and privacy entries open the same web view with the same flags, differing
		// only in title and URL.
		switch (v.getId()) {
		case R.id.login_user_agreement:
			WebViewIntentParam param0 = new WebViewIntentParam();
			param0.setHideBottom(true);
			param0.setHideTop(false);
			param0.setHideTopMore(true);
			param0.setTitleTop("用户协议");
			IntentManager.intentToX5WebView(mContext, param0, IntentManager.setInfoUrl(Net.USER_PROTOCOL_URL));
			break;
		case R.id.tv_privacy_check:
			WebViewIntentParam param = new WebViewIntentParam();
			param.setHideBottom(true);
			param.setHideTop(false);
			param.setHideTopMore(true);
			param.setTitleTop("隐私政策");
			IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(Net.PRIVACY_URL));
			break;
		case R.id.tv_loginHuaLongWang:
			Intent intent = new Intent(this, LoginHualongWangActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
			break;
		case R.id.tv_loginQQ:
			System.out.println("QQ登陆");
			SHARE_MEDIA platform = SHARE_MEDIA.QQ;
			// Social login is gated by the Configs.KET_UMENG preference, which defaults to false.
			// When it is set, the SDK settings are initialized before authorization; otherwise a
			// toast is shown.
			boolean umeng = (Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false);
			if (umeng) {
				XinhualongApplication.getApp().initUmengSetting();
				// The authorization result comes back through onActivityResult, which must forward
				// it to mShareAPI.
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			} else {
				BaseTools.getInstance().showToast(activity, getString(R.string.toast_please_open_um));
			}
			break;
		case R.id.tv_loginWeChat:
			System.out.println("微信登录");
			SHARE_MEDIA platformWeChat = SHARE_MEDIA.WEIXIN;
			boolean umengWeChat = (Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false);
			if (umengWeChat) {
				XinhualongApplication.getApp().initUmengSetting();
				mShareAPI.doOauthVerify(this, platformWeChat, umAuthListener);
			} else {
				BaseTools.getInstance().showToast(activity, getString(R.string.toast_please_open_um));
			}
			break;
		case R.id.tv_loginSina:
			System.out.println("新浪微博");
			SHARE_MEDIA platformSina = SHARE_MEDIA.SINA;
			boolean umengWeb = (Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false);
			if (umengWeb) {
				XinhualongApplication.getApp().initUmengSetting();
				mShareAPI.doOauthVerify(this, platformSina, umAuthListener);
			} else {
				BaseTools.getInstance().showToast(activity, getString(R.string.toast_please_open_um));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * First stage of social login: it only reacts to authorization success by asking for the
	 * user's profile.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		/**
		 * @desc 授权开始的回调
		 * @param platform 平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @desc 授权成功的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param data 用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Chains to umAuthListenergetInfo, so profile data is read only after authorization
			// succeeds.
			mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListenergetInfo);
		}

		/**
		 * @desc 授权失败的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

			// Concatenation uses the enum's string form, so the toast shows the platform's enum
			// name.
			BaseTools.getInstance().showToast(getApplicationContext(), platform + "登录失败");
		}

		/**
		 * @desc 授权取消的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			BaseTools.getInstance().showToast(getApplicationContext(), platform + "登录取消");
		}
	};

	/**
	 * Second stage: it turns platform-specific profile keys into the shared fields and starts the
	 * login request.
	 */
	private UMAuthListener umAuthListenergetInfo = new UMAuthListener() {
		/**
		 * @desc 授权开始的回调
		 * @param platform 平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @desc 授权成功的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param data 用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Each platform uses different keys. For example, WeChat gives openid, nickname,
			// headimgurl and unionid, with type "0"; QQ uses type "2" and Sina uses type "1". A
			// platform not listed leaves earlier values in place, yet sendLogin still runs.
			if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("QQ")) {
				Configs.openId = data.get("openid");
				type = "2";
				nickName = data.get("screen_name");
				imgUrl = data.get("profile_image_url");
			} else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("WEIXIN")) {
				Configs.openId = data.get("openid");
				type = "0";
				nickName = data.get("nickname");
				imgUrl = data.get("headimgurl");
				unionId = data.get("unionid");
			} else if (!TextUtils.isEmpty(platform.toString()) && platform.toString().equals("SINA")) {
				type = "1";
				// Sina's id comes from idstr, not openid.
				Configs.openId = data.get("idstr");
				nickName = data.get("screen_name");
				imgUrl = data.get("profile_image_url");
			}
			sendLogin();
		}

		/**
		 * @desc 授权失败的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		/**
		 * @desc 授权取消的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * The flag selects how onMySuccess handles a response; only 1, the login call, is handled, so
	 * other flags ignore the body.
	 */
	public class callBack extends MainCallBack {
		int flag = -1;

		/**
		 * flag=1：登陆
		 * 
		 * @param flag
		 */
		public callBack(int flag) {
			super();
			this.flag = flag;
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onMySuccess(String result) {
			try {
				if (flag == 1) {
					Gson gson = new Gson();
					LoginResponseBean loginResponseBean = gson.fromJson(result, LoginResponseBean.class);
					// A WANT_LOGIN_CODE response hands off to Configs.gotoLogin instead of storing
					// anything.
					if (loginResponseBean != null && loginResponseBean.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else if (loginResponseBean != null && loginResponseBean.code == 0) {
						if (SingletonDialogJava.getInstance().isShowing()) {
							SingletonDialogJava.getInstance().disMiss();
						}

						// An empty openId marks the password route. If the typed password fails
						// isLetterDigit, dialog 2 is shown, the field is cleared and the method
						// returns, so no token is saved and the activity stays open.
						if (TextUtils.isEmpty(Configs.openId)) {
							if (!BaseTools.isLetterDigit(edit_passWord.getText().toString())) {
								SingletonDialogJava.getInstance().showDialog(2);
								edit_passWord.setText("");
								return;
							}
						} else {
							// On the social route, row 1's identity fields are reset and saved
							// first; this assumes row 1 exists, since its result is used without a
							// null check.
							UserClass userBean = new UserDao(activity).queryForId(1);
							userBean.setId(1);
							userBean.setToken("");
							userBean.setIs_login(0);
							userBean.setImg_url("");
							userBean.setTelephone("");
							userBean.setUnionId("");
							userBean.setNickname("");
							userBean.setUserId("");
							new UserDao(activity).update(userBean);
						}

						// Stores the authentication state as text under isAuthenticed in
						// preferences, separate from the user row.
						if (loginResponseBean.data.isAuthenticated) {
							SPreferencesmyy.setData(mContext, "isAuthenticed", "已认证");
						} else {
							SPreferencesmyy.setData(mContext, "isAuthenticed", "未认证");
						}

						BaseTools.getInstance().showToast(activity, "登录成功");
						// Row 1 is read again so the saved state, including the reset above, is
						// the base for the new values.
						UserClass userBean = new UserDao(activity).queryForId(1);
						userBean.setId(1);
						userBean.setToken(loginResponseBean.data.token);
						userBean.setNickname(loginResponseBean.data.nickName);
						userBean.setImg_url(loginResponseBean.data.imgUrl);
						userBean.setTelephone(loginResponseBean.data.phone);
						userBean.setIs_login(1);// 0为没登录 1为登录
						userBean.setUserId(loginResponseBean.data.userId);
						// 用户性别
						if (loginResponseBean.data.gender == 0) {
							userBean.setSex("保密");
						} else if (loginResponseBean.data.gender == 1) {
							userBean.setSex("男");
						} else if (loginResponseBean.data.gender == 2) {
							userBean.setSex("女");
						}
						// String concatenation turns a null unionId into the four-letter text
						// null; for password logins it is usually null.
						userBean.setUnionId(unionId + "");
						// The mapping is inverted: server loginType 1 is stored as 0, and any
						// other value is stored as 1.
						if (loginResponseBean.data.loginType == 1) {
							userBean.setLogin_type(0);// 0为手机号登录1为其他类型登录
						} else {
							userBean.setLogin_type(1);// 0为手机号登录1为其他类型登录
						}
						userBean.setEmail(loginResponseBean.data.email);
						closeKey();
						new UserDao(activity).update(userBean);
						Intent intent = new Intent();
						// The caller receives RESULT_OK with an empty intent; activities that
						// start this screen for a result rely on it.
						setResult(RESULT_OK, intent);
						LoginActivity.this.finish();
					} else {
						BaseTools.getInstance().showToast(activity, loginResponseBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}

		@Override
		public void onFinished() {
			// Closes the progress dialog opened in onWaiting, whatever the outcome.
			BaseTools.getInstance().closeProgressDialog();
		}

		@Override
		public void onWaiting() {
			BaseTools.getInstance().openProgressDialog(LoginActivity.this, null, "正在获取数据，请稍后...");
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

	}

	private void sendLogin() {
		AppUtil.KeyBoard(edit_useName, "clost");

		// A TreeMap iterates keys in sorted order, so Net.login sees appId first and unionId last,
		// whatever order the puts use.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("appId", Configs.appId);
		UserClass userBean = new UserDao(activity).queryForId(1);
		// Uses an empty session id when user row 1 does not exist.
		treeMap.put("sessionId", userBean == null ? "" : userBean.getSessionId());
		treeMap.put("loginName", edit_useName.getText().toString().trim());
		// Emptiness is tested on the untrimmed text, but the hash uses the trimmed text; a
		// password of only spaces therefore sends the MD5 of an empty string rather than an empty
		// pwd.
		if (!TextUtils.isEmpty(edit_passWord.getText().toString())) {
			treeMap.put("pwd", BaseTools.getInstance().getMD5(edit_passWord.getText().toString().trim()));
		} else {
			treeMap.put("pwd", "");
		}
		treeMap.put("place", Configs.place);
		treeMap.put("lng", Configs.lng);
		treeMap.put("lat", Configs.lat);
		// The static openId is shared with the profile listener, so a value set by social login is
		// sent with later requests too.
		treeMap.put("openId", Configs.openId == null ? "" : Configs.openId);
		treeMap.put("type", type == null ? "" : type);
		treeMap.put("nickName", nickName == null ? "" : nickName);
		treeMap.put("imgUrl", imgUrl == null ? "" : imgUrl);
		treeMap.put("unionId", unionId == null ? "" : unionId);

		// The request is asynchronous; progress, errors and the response all arrive on
		// callBack(1).
		RequestParams entity = HttpsUtils.setXtuilsHttps(Net.login(treeMap));
		x.http().post(entity, new callBack(1));
	}

	/**
	 * 关闭键盘
	 */
	private void closeKey() {
		// Exceptions from closing the keyboard are printed and swallowed, so callers such as the
		// success path always continue.
		try {
			BaseTools.getInstance().closeKeyBoard(edit_useName);
			BaseTools.getInstance().closeKeyBoard(edit_passWord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the activity leaves the foreground, including while another
		// app handles authorization.
		AppUtil.KeyBoard(edit_useName, "clost");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to mShareAPI is what lets an OAuth result reach umAuthListener; without it,
		// social login never completes.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the name and password checks of the login button but skips the agreement check before
	 * calling sendLogin.
	 */
	private void otherLogin() {
		if (TextUtils.isEmpty(edit_useName.getText().toString().trim()))
			BaseTools.getInstance().showToast(LoginActivity.this, "请输入用户名！");
		else if (TextUtils.isEmpty(edit_passWord.getText().toString().trim()))
			BaseTools.getInstance().showToast(LoginActivity.this, "请输入密码！");
		else {
			sendLogin();
		}
	}
}
