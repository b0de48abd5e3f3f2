/*
 * Shows a registration screen for a phone number that is already registered elsewhere, and logs
 * that account in with a password. The caller passes a message and a phone number as intent
 * extras, which fill the page. Submitting validates the input, then posts a login request built
 * from the stored user row with id 1. The callBack parses the reply, overwrites that same row with
 * the returned account data, and finishes with RESULT_OK.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.bean.response.LoginResponseBean;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.SingletonDialogJava;

import java.util.TreeMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisteredInOtherAppActivity extends BaseActivity implements View.OnClickListener {
	private Activity activity;
	private EditText et_phone;
	private EditText et_pwd;
	private TextView tv_commit;
	private TextView tv_title;
	private TextView forgetPassword;
	private TextView tv_text;

	/**
	 * Both are read from the "message" and "phoneNum" intent extras in onCreate, before initView
	 * uses them.
	 */
	private String message = "";
	private String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.register_otherapp_act);
		Intent itLast = getIntent();
		message = itLast.getStringExtra("message");

		phoneNum = itLast.getStringExtra("phoneNum");

		initView();
	}

	private void initView() {
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		// Closes the keyboard before finishing so it does not stay open over the previous screen,
		// and uses the reverse slide animation.
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseTools.getInstance().closeKeyBoard(et_pwd);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("注册");
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);

		et_phone.setText(phoneNum);

		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText(message);

		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			checkMessage();
			break;
		case R.id.forgetPassword:

			Intent fogetPasswordActivity = new Intent(this, ForgetPasswordActivity.class);
			startActivity(fogetPasswordActivity);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, with one toast each. The same trimmed
	 * text is read again in sendLogin.
	 */
	private void checkMessage() {
		String phone = et_phone.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		if (phone.equals("")) {
			BaseTools.getInstance().showToast(activity, "请输入手机号码");
			return;
		}
		// The login goes ahead only when isNotNumber returns true for the trimmed phone.
		if (!BaseTools.getInstance().isNotNumber(phone)) {
			BaseTools.getInstance().showToast(activity, "无效的手机号码");
			return;
		}

		if (pwd.equals("")) {
			BaseTools.getInstance().showToast(activity, "请输入密码！");
			return;
		}

		sendLogin();
	}

	/**
	 * Needs network access and a local user row with id 1 that supplies the sessionId. Without
	 * either, it shows a toast and sends nothing.
	 */
	private void sendLogin() {
		if (!BaseTools.getInstance().isNetworkOK(activity)) {
			showToast(Configs.NOTE_NONETWORK_MSG);
			return;
		}
		UserDao userDao = new UserDao(activity);
		UserClass uc = userDao.queryForId(1);
		if (uc == null) {
			showToast(Configs.COMMENT_FAIL);
			return;
		}
		// A TreeMap keeps its keys sorted, so the entries come out as appId, lat, lng, loginName,
		// place, pwd, sessionId whatever the put order.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("appId", Configs.appId);
		map.put("sessionId", uc == null ? "" : uc.getSessionId());
		map.put("loginName", et_phone.getText().toString().trim());

		// The emptiness test uses the untrimmed text, but the hash uses the trimmed text.
		// checkMessage has already rejected a blank password, so the empty branch is reached only
		// when sendLogin is called without it.
		if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
			map.put("pwd", BaseTools.getInstance().getMD5(et_pwd.getText().toString().trim()));
		} else {
			map.put("pwd", "");
		}
		map.put("place", Configs.place);
		map.put("lng", Configs.lng);
		map.put("lat", Configs.lat);

		String url = Net.login(map);
		RequestParams params = HttpsUtils.setXtuilsHttps(url);
		// Flag 3 selects the login branch in onMySuccess.
		x.http().post(params, new callBack(3));
	}

	private class callBack extends MainCallBack {
		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean is) {
			// onFinished still runs after an error and closes the progress dialog that onWaiting
			// opened.
			BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
		}

		@Override
		public void onFinished() {
			BaseTools.getInstance().closeProgressDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onMySuccess(String result) {
			try {
				if (flag == 3) {
					LoginResponseBean bean = new Gson().fromJson(result, LoginResponseBean.class);
					// Code WANT_LOGIN_CODE sends the user to log in, code 0 is success, and any
					// other code shows the server's message.
					if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else if (bean != null && bean.code == 0) {

						if (SingletonDialogJava.getInstance().isShowing()) {
							SingletonDialogJava.getInstance().disMiss();
						}
						// With an empty openId, a password that fails isLetterDigit shows dialog
						// 2, clears the field and returns before anything is saved. With an openId
						// set, row 1's login fields are blanked first.
						if (TextUtils.isEmpty(Configs.openId)) {
							// 密码不是字母数字组合时弹框提示
							if (!BaseTools.isLetterDigit(et_pwd.getText().toString())) {
								SingletonDialogJava.getInstance().showDialog(2);
								et_pwd.setText("");
								return;
							}
						} else {
							// 覆盖原来最后一次登录信息
							UserClass uc = new UserDao(activity).queryForId(1);
							uc.setId(1);
							uc.setToken("");
							uc.setIs_login(0);
							uc.setImg_url("");
							uc.setTelephone("");
							uc.setUnionId("");
							uc.setNickname("");
							new UserDao(activity).update(uc);
						}

						BaseTools.getInstance().closeKeyBoard(et_phone);
						BaseTools.getInstance().closeKeyBoard(et_pwd);

						// Row 1 is queried again so the values written just above are the base for
						// the new account data.
						UserClass uc = new UserDao(activity).queryForId(1);
						uc.setId(1);
						uc.setToken(bean.data.token);
						uc.setUserId(bean.data.userId);
						uc.setNickname(bean.data.nickName);
						uc.setImg_url(bean.data.imgUrl);
						uc.setTelephone(et_phone.getText().toString().trim());
						uc.setIs_login(1);
						uc.setLogin_type(0);

						// Only genders 0, 1 and 2 set a sex label; any other value leaves the
						// stored one unchanged.
						if (bean.data.gender == 0) {
							uc.setSex("保密");
						} else if (bean.data.gender == 1) {
							uc.setSex("男");
						} else if (bean.data.gender == 2) {
							uc.setSex("女");
						}

						// The verification state is saved as text under the key "isAuthenticed",
						// not as a boolean.
						if (bean.data.isAuthenticated) {
                            SPreferencesmyy.setData(mContext, "isAuthenticed", "已认证");
						} else {
							SPreferencesmyy.setData(mContext, "isAuthenticed", "未认证");
						}
						uc.setEmail(bean.data.email);
						new UserDao(activity).update(uc);

						/* 更新webView中的用户信息 **/
						JavascriptInterfaceUtils.isPhoneLogined_true(mContext);

						Intent intent = new Intent();
						// Returns RESULT_OK so the calling screen can tell the login succeeded.
						setResult(RESULT_OK, intent);
						finish();

					} else {
						BaseTools.getInstance().showToast(activity, bean.message);

					}

				}

			} catch (Exception e) {
				// Any exception in this handler ends here and shows a parse-error toast, including
				// a reply with no data after code 0.
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onWaiting() {
			BaseTools.getInstance().openProgressDialog(mContext, null, "正在获取数据，请稍后...");
		}
	}

}
