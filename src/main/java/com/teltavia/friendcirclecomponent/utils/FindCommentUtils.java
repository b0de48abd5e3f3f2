/*
 * Runs one bottom comment-input popup, shared through a lazily created singleton. showCommentEdit
 * stores the caller's context, parameters and result callback, reuses the view and popup while the
 * context stays the same, shows the popup at the bottom of the activity window and raises the
 * keyboard after a delay. The send button posts the trimmed text with the other parameters through
 * RetrofitUtil, reports success or failure to the stored CommentResult and closes the popup. All
 * of this state lives in the singleton, so each showCommentEdit call replaces the parameters and
 * callback left by the one before it.
 */
package com.teltavia.friendcirclecomponent.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.friendcirclecomponent.FriendCircleConstans;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.bean.CommentSaveDataClass;
import com.teltavia.x5webviewcomponent.WebViewIntentParam;
import com.teltavia.x5webviewcomponent.activity.X5WebActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * 活动提交评论
 */
public class FindCommentUtils implements View.OnClickListener {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FindCommentUtils instance;
    public View mFindCommentView = null;
    public PopupWindow mFindCommentPopup = null;
    public EditText etinputcommont;
    public TextView btsendcomment;
    private RelativeLayout rlcommentview;
    private TextView tvcommentcancel;
    public CommentResult liveCommentResult = null;
    private CommentSaveParams commentSaveParams;
    private Context context;
    private TextView tvCommentServiceAgreement;//评论需要同意服务协议

    /**
     * The lock is taken only while the instance is still null; later calls return the stored
     * object without locking.
     */
    public static FindCommentUtils getInstance() {
        if (instance == null) {
            synchronized (FindCommentUtils.class) {
                if (instance == null) {
                    instance = new FindCommentUtils();
                }
            }
        }
        return instance;
    }

    /**
     * mContext must be an Activity, since it is cast to one to find the window, and params must
     * not be null, since its fields are written a few lines later.
     */
    public void showCommentEdit(final Context mContext, CommentSaveParams params, CommentResult commentResult) {
        liveCommentResult = commentResult;
        // The view and popup are inflated against a context, so they are reused only while the
        // same context calls again; a different Activity gets fresh ones.
        if (context != mContext) {
            mFindCommentView = null;
            mFindCommentPopup = null;
        }
        context = mContext;
        commentSaveParams = params;
        if (mFindCommentView == null) {
            mFindCommentView = LayoutInflater.from(mContext).inflate(R.layout.popu_find_comments, null);
        }
        if (mFindCommentPopup == null) {
            mFindCommentPopup = new PopupWindow(mFindCommentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mFindCommentPopup.setFocusable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mFindCommentPopup.setOutsideTouchable(true);
        mFindCommentPopup.setBackgroundDrawable(new BitmapDrawable());
        mFindCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so the popup resizes when the
        // keyboard appears.
        mFindCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFindCommentPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Views are looked up again on each call, which also covers the case where the popup was
        // just rebuilt for a new context.
        etinputcommont = (EditText) mFindCommentView.findViewById(R.id.etinputcommont);
        btsendcomment = (TextView) mFindCommentView.findViewById(R.id.btsendcomment);
        rlcommentview = (RelativeLayout) mFindCommentView.findViewById(R.id.rlcommentview);
        tvcommentcancel = (TextView) mFindCommentView.findViewById(R.id.tvcommentcancel);
        tvCommentServiceAgreement= (TextView) mFindCommentView.findViewById(R.id.tvCommentServiceAgreement);
        // Every listener is this singleton, and onClick tells them apart by view id.
        rlcommentview.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        btsendcomment.setOnClickListener(this);
        // These fixed values overwrite whatever the caller put in these fields before the request
        // is built.
        commentSaveParams.sourceType = "25";
        commentSaveParams.columnsType = "25";
        commentSaveParams.isAnonymous = "false";
        commentSaveParams.v = "1";

        // With a passive reply name, the hint reads as a reply to that person; without one, the
        // text is cleared and the generic hint from resources is shown.
        if (commentSaveParams != null && !TextUtils.isEmpty(commentSaveParams.passiveReplyName)) {
            etinputcommont.setHint("回复" + commentSaveParams.passiveReplyName);
        } else {
            etinputcommont.setText("");
            etinputcommont.setHint(StringUtils.getString(R.string.friend_circle_reply_notice_str));
        }
        tvCommentServiceAgreement.setOnClickListener(this);
        mFindCommentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing, whether by cancel, an outside tap or after sending, always hides the
                // keyboard using the input's window token.
                hideSoftInput(mContext, etinputcommont.getWindowToken());
            }
        });


        // A one-shot Timer waits 600 ms after the popup is shown, then focuses the input and asks
        // for the soft keyboard.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                etinputcommont.setFocusable(true);
                showKeyboard(etinputcommont);
            }
        }, 600);

    }

    //显示键盘
    public void showKeyboard(EditText edittext) {
        if (edittext != null) {
            InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edittext, 0);
        }
    }

    //隐藏键盘
    public void hideSoftInput(Context context, IBinder token) {
        // A null token, as from a view that is not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the background container or the cancel text both clear the input and close the
        // popup.
        if (id == R.id.rlcommentview) { //rl_comment_main
            closePop();
        } else if (id == R.id.tvcommentcancel) { //取消评论
            closePop();
        } else if (id == R.id.btsendcomment) { //发表评论
            // Only non-blank input is sent, trimmed: "  hi " goes out as "hi". The button is
            // disabled so repeat taps cannot send again while the request runs; onFailed enables
            // it again.
            if (!TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                commentSaveParams.content = etinputcommont.getText().toString().trim();
                commentSaveParams.v = "1";
                v.setClickable(false);
                showLoading();
                commentSave(commentSaveParams);
            } else {
                ToastUtils.showLong("请输入评论内容");
            }
        } else if (id == R.id.tvCommentServiceAgreement) {
            // The agreement link opens a local HTML asset in the web activity, with a top title
            // and the bottom bar, more button and back button hidden.
            WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
            webViewIntentParam.setHideBottom(true);
            webViewIntentParam.setHideTop(false);
            webViewIntentParam.setHideTopMore(true);
            webViewIntentParam.setHideBack(true);
            webViewIntentParam.setTitleTop("新闻评论服务协议");
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setUrl("file:///android_asset/commentServiceAgreement.html");
            X5WebActivity.gotoX5Activity(context, webViewIntentParam, newsEntity);
        }
    }

    /**
     * 关闭弹框
     */
    private void closePop() {
        // The text is cleared before dismissing, so the next time the popup opens it starts empty.
        etinputcommont.setText("");
        if (mFindCommentPopup != null) {
            mFindCommentPopup.dismiss();
        }
    }

    /**
     *
     * @param params 评论参数
     */
    private void commentSave(CommentSaveParams params) {
        // Every parameter is sent as a map entry, including fields still holding their "" default.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sourceId", params.sourceId);
        map.put("sourceType", params.sourceType);
        map.put("columnsType", params.columnsType);
        map.put("place", params.place);
        map.put("lng", params.lng);
        map.put("lat", params.lat);
        map.put("replyId", params.replyId);
        map.put("passiveReplyName", params.passiveReplyName);
        map.put("passiveReplyId", params.passiveReplyId);
        map.put("content", params.content);
        map.put("isAnonymous", params.isAnonymous);
        map.put("img", params.img);
        map.put("v", params.v);
        map.put("ip", params.ip);
        showLoading();
        RetrofitUtil.postWithExtraSuccessCode(FriendCircleConstans.INSTANCE.getFCRequest().submitComment(map), new HttpCallBack<CustomResponse<CommentSaveDataClass>>() {
            @Override
            public void onSuccess(Response<CustomResponse<CommentSaveDataClass>> response) {
                // Order on success: stop the loading dialog, clear the input, notify the caller,
                // then dismiss, which also hides the keyboard.
                dismissLoading();
                etinputcommont.setText("");
                liveCommentResult.onResultSuccess(response.body());
                mFindCommentPopup.dismiss();

                // A server message that mentions review gets the pending-review wording; any other
                // success gets the plain success wording.
                if (response.body().getMessage().contains("审核")) {
                    // The points popup appears only when the response data carries a non-empty
                    // point value; without one, a toast shows the message instead.
                    if (response.body().data != null && !TextUtils.isEmpty(response.body().data.point)) {
                        FriendCircleConstans.INSTANCE.getUserService().showIntegralPop("发表评论成功，等待审核", response.body().data.point);
                    } else {
                        ToastUtils.showLong(response.body().getMessage());
                    }
                } else {
                    if (response.body().data != null && !TextUtils.isEmpty(response.body().data.point)) {
                        FriendCircleConstans.INSTANCE.getUserService().showIntegralPop("评论成功", ((CommentSaveDataClass) response.body().data).point);
                    } else {
                        ToastUtils.showLong("评论成功");//评论成功！
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the caller is told first, then the keyboard is hidden, the popup is
                // closed and the send button works again.
                dismissLoading();
                ToastUtils.showLong("评论失败");//评论失败
                liveCommentResult.onResultFail(msg);
                KeyboardUtils.hideSoftInput(etinputcommont);
                closePop();
                btsendcomment.setClickable(true);
            }
        } ,1);
    }

    /**
     * Callback for a single comment submission; each showCommentEdit call replaces the one stored
     * before.
     */
    public interface CommentResult {
        void onResultSuccess(CustomResponse response);

        void onResultFail(String msg);
    }

    /**
     * Every field starts as "", so the request map holds null only where a caller sets null.
     */
    public static class CommentSaveParams {
        public String sourceId = "";//来源id
        public String sourceType = "";//资讯类型
        public String columnsType = "";//回复类型
        public String place = "";//位置
        public String lng = "";//经度
        public String lat = "";//纬度
        public String replyId = "";//评论ID
        public String passiveReplyName = "";//被回复人姓名
        public String passiveReplyId = "";//被回复人ID
        public String content = "";//内容
        public String isAnonymous = "";//是否匿名，true、false
        public String img = "";//图片
        public String v = "";//版本号
        public String ip = "";//ip地址
    }

    /**
     * The loading dialog is shown only when the stored context is a BaseActivity; in any other
     * context nothing is shown.
     */
    private void showLoading() {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingProgress();
        }
    }

    private void dismissLoading() {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingProgress();
        }
    }
}
