/*
 * setData binds the item and its screen parts (top bar, web view, picture source), paints the
 * praise, collect and count state, and asks the server about the collection. Clicks come back
 * through onClick: writing and replying open the input panel, send uploads an optional picture and
 * then saves the comment, and praise and collect post to the server. After each answer the shared
 * flags isPraised, isCollected and commentCount are repainted by showState and mirrored to the top
 * bar and the page. Hosts must call setData before the bar is used and forward onActivityResult
 * and onKeyDown for the picture and back handling to work.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.CollectedDataClass;
import com.seltatro.fengdu.dataclass.DoPraiseDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.PushToControllerDataClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.UploadImgBatchDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.CommentInterface;
import com.seltatro.fengdu.interfacer.NewDetailZhuanTiInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.webview.model.BottomBarConfig;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.seltatro.fengdu.webview.view.CommonWebView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * The comment bar under an item's page: "写评论" opens a reply box (text and one picture from the
 * camera or the gallery), plus buttons for the page's comment list, praise, collect and share.
 * Writing, praising and collecting need a login; without one the login screen opens. A saved
 * comment is announced to the page (cq_callback_replyList(), or the function the page named in
 * its BottomBarConfig) so the page reloads its comment list; praise and collect are announced
 * through CommonWebView.callBackJs like the share sheet does.
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {

    /** Request codes of the hosts (X5Fragment and the scenery screens) for the camera and the gallery. */
    private static final int TAKE_PICTURE = 0;
    /**
     * onActivityResult compares against these two codes, so a host that starts the camera or
     * gallery with other codes never gets its picture attached.
     */
    private static final int CHOOSE_PICTURE = 1008;

    /** Where the camera writes the picture; set by the host before it starts the camera. */
    public String mCamerPath = "";

    /**
     * Used for toasts and system services; the login screen, the points dialog and the share sheet
     * also need it to be an activity and are skipped otherwise.
     */
    private final Context context;
    /**
     * Only one of the two panels is shown at a time: openInput hides the bar and shows the input,
     * closeInput does the reverse.
     */
    private View barView;
    private View inputView;
    private TextView tvWriteComment;
    private View llCommentList;
    private TextView tvCommentCount;
    private ImageView ivPraise;
    private ImageView ivCollect;
    private ImageView ivShare;
    private EditText etComment;
    private ImageView ivCommentPicture;
    private Button btnPicture;
    private Button btnSend;

    /**
     * Null until setData; the praise and comment-count results are also written into this object,
     * so whoever holds the same item sees them.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private CommentInterface commentInterface;
    private CommonTopBar topBar;
    private CommonWebView commonWebView;
    private ShareDialogBean shareDialogBean;

    /**
     * Local copies of the server state that showState paints; they change only on server answers
     * (and commentCount on a saved comment).
     */
    private boolean isPraised;
    private boolean isCollected;
    private int commentCount;
    /** The picture attached to the comment being written, or "" for none. */
    private String picturePath = "";
    /** Set while replying to a comment (callbackReplyComment). */
    private String replyId = "";
    /**
     * Together with replyId, the comment being answered and its writer; set by
     * callbackReplyComment, cleared by "写评论" and after a saved comment, and always sent with
     * commentSave.
     */
    private String passiveReplyId = "";
    private String passiveReplyName = "";
    /** The page function to call after a comment was saved (BottomBarConfig), or "" for the default. */
    private String replyListCallBack = "";
    /**
     * Blocks a second send while the upload or save is in flight; sendFinished clears it.
     */
    private boolean sending;

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating with attach true puts the layout inside this view, so the ids are found below
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_bottom_view, this, true);
        barView = view.findViewById(R.id.ll_comment_bar);
        inputView = view.findViewById(R.id.ll_comment_input);
        tvWriteComment = (TextView) view.findViewById(R.id.tv_write_comment);
        llCommentList = view.findViewById(R.id.ll_comment_list);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        ivPraise = (ImageView) view.findViewById(R.id.iv_bottom_praise);
        ivCollect = (ImageView) view.findViewById(R.id.iv_bottom_collect);
        ivShare = (ImageView) view.findViewById(R.id.iv_bottom_share);
        etComment = (EditText) view.findViewById(R.id.et_comment);
        ivCommentPicture = (ImageView) view.findViewById(R.id.iv_comment_picture);
        btnPicture = (Button) view.findViewById(R.id.btn_comment_picture);
        btnSend = (Button) view.findViewById(R.id.btn_comment_send);
        tvWriteComment.setOnClickListener(this);
        llCommentList.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivCommentPicture.setOnClickListener(this);
    }

    /** Binds the bar to an item; topBar and webView may be null (screens without them). */
    public void setData(NewListItemDataClass.NewListInfo newListInfo, CommentInterface commentInterface, CommonTopBar topBar, CommonWebView webView) {
        // The fields are replaced even for a null item, so a later call that passes no interface
        // or web view clears the old ones.
        this.mNewListInfo = newListInfo;
        this.commentInterface = commentInterface;
        this.topBar = topBar;
        this.commonWebView = webView;
        if (newListInfo == null) {
            return;
        }
        // Only "1" counts as praised; null or anything else shows the off icon.
        isPraised = "1".equals(newListInfo.isPraised);
        commentCount = parseCount(newListInfo.replyCount);
        // Praise and count are painted now; the collect icon is repainted when requestIsCollected
        // answers.
        showState();
        // The collection check needs both a type and an id to ask about.
        if (!TextUtils.isEmpty(newListInfo.sourceType) && !TextUtils.isEmpty(sourceId())) {
            requestIsCollected();
        }
    }

    /** For the special-topic screen: no top bar, no web view; its picture choice goes to zhuanTi. */
    public void setData(NewListItemDataClass.NewListInfo newListInfo, final NewDetailZhuanTiInterface zhuanTi) {
        // A null zhuanTi gives a null interface, and choosePicture then does nothing.
        setData(newListInfo, zhuanTi == null ? null : new CommentInterface() {
            @Override
            public void goToCommentGallery() {
                zhuanTi.goToCommentGallery();
            }

            @Override
            public void takePhoto() {
                zhuanTi.takePhoto();
            }
        }, null, null);
    }

    public void setDataWebView(CommonWebView webView) {
        this.commonWebView = webView;
    }

    public void hideBottomZan(Boolean hide) {
        // Boolean.TRUE.equals treats null as false, so a null argument shows the button.
        ivPraise.setVisibility(Boolean.TRUE.equals(hide) ? GONE : VISIBLE);
    }

    public void hideBottomCollect(Boolean hide) {
        ivCollect.setVisibility(Boolean.TRUE.equals(hide) ? GONE : VISIBLE);
    }

    public void hideBottomComment(Boolean hide) {
        // The write field and the comment-list button are shown or hidden together.
        int visibility = Boolean.TRUE.equals(hide) ? GONE : VISIBLE;
        tvWriteComment.setVisibility(visibility);
        llCommentList.setVisibility(visibility);
    }

    /** The dark look of video and special pages; false leaves the bar as it is. */
    public void setThemeConfig(boolean isBlackTheme) {
        // There is no light branch; a bar already dark stays dark.
        if (isBlackTheme) {
            barView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            inputView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            tvWriteComment.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvCommentCount.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /** The page's settings for this bar: shown or hidden, and its function for a saved comment. */
    public void setBottomBarConfig(BottomBarConfig config) {
        if (config == null) {
            return;
        }
        // Taken even when the visibility value below is unrecognised; null becomes "", which
        // selects the default notice after a save.
        replyListCallBack = config.getCallBack_replyList() == null ? "" : config.getCallBack_replyList();
        WebViewIntentParam param = new WebViewIntentParam();
        // Only "0" and "1" change anything; any other value returns before the web view is told to
        // resize.
        if ("0".equals(config.getIsShowBottom())) {
            setVisibility(GONE);
            param.setHideBottom(true);
        } else if ("1".equals(config.getIsShowBottom())) {
            setVisibility(VISIBLE);
            param.setHideBottom(false);
        } else {
            return;
        }
        if (commonWebView != null) {
            // Lets the web view adjust its bottom space to the bar being shown or hidden.
            commonWebView.onRefreshBottomHeight(param);
        }
    }

    /** What the share button shares, as set by the page. */
    public void setShareDialogBean(ShareDialogBean shareDialogBean) {
        this.shareDialogBean = shareDialogBean;
    }

    /** The page asked to reply to a comment: the reply box opens addressed to its writer. */
    public void callbackReplyComment(PushToControllerDataClass data) {
        if (data == null || data.par == null) {
            return;
        }
        // Nulls become "" because these go out as request parameters in commentSave.
        replyId = data.par.replyId == null ? "" : data.par.replyId;
        passiveReplyId = data.par.passiveReplyId == null ? "" : data.par.passiveReplyId;
        passiveReplyName = data.par.passiveReplyName == null ? "" : data.par.passiveReplyName;
        // openInput checks the login, so a logged-out user gets the login screen instead of the
        // box.
        openInput();
    }

    /** Picture results of the host: the camera (TAKE_PICTURE, written to mCamerPath) or the gallery (CHOOSE_PICTURE). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery leaves any already attached picture in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera returns no data here; the picture is read from the path set before it was
        // started.
        if (requestCode == TAKE_PICTURE) {
            setPicture(mCamerPath);
        } else if (requestCode == CHOOSE_PICTURE && data != null) {
            // The gallery result is a list under "selectorpicture"; only its first entry is used,
            // since a comment carries one picture.
            ArrayList<String> pictures = data.getStringArrayListExtra("selectorpicture");
            if (pictures != null && !pictures.isEmpty()) {
                setPicture(pictures.get(0));
            }
        }
    }

    /** As onActivityResult, for a host that keeps the camera's picture path itself. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String camerPath) {
        // Only the camera result carries a path; for the gallery the stored path is left alone.
        if (requestCode == TAKE_PICTURE && camerPath != null) {
            mCamerPath = camerPath;
        }
        onActivityResult(requestCode, resultCode, data);
    }

    /** Back closes an open reply box first; true when it did. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true tells the host the key was used, so back does not leave the screen while
        // the box is open.
        if (keyCode == KeyEvent.KEYCODE_BACK && inputView.getVisibility() == VISIBLE) {
            closeInput();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_write_comment) {
            // A new top-level comment must not carry a reply target left from an earlier
            // callbackReplyComment.
            replyId = passiveReplyId = passiveReplyName = "";
            openInput();
        } else if (id == R.id.ll_comment_list) {
            if (commonWebView != null) {
                // The bar only signals the page through callBackJs; it does not show a list
                // itself.
                commonWebView.callBackJs(1, "0", "");
            }
        } else if (id == R.id.iv_bottom_praise) {
            if (checkLogin()) {
                doPraise();
            }
        } else if (id == R.id.iv_bottom_collect) {
            if (checkLogin()) {
                collect();
            }
        } else if (id == R.id.iv_bottom_share) {
            openShare();
        } else if (id == R.id.btn_comment_picture) {
            choosePicture();
        } else if (id == R.id.iv_comment_picture) {
            // Tapping the preview detaches the picture; setPicture("") clears it without a toast.
            setPicture("");
        } else if (id == R.id.btn_comment_send) {
            send();
        }
    }

    // ------------------------------------------------------------------ writing

    private void openInput() {
        // Every way into the box (write, reply, an attached picture) passes through this check.
        if (!checkLogin()) {
            return;
        }
        // A reply shows "回复" followed by the writer's name, e.g. "回复" + "<name>"; otherwise the
        // plain prompt.
        etComment.setHint(TextUtils.isEmpty(passiveReplyName) ? "写评论..." : "回复" + passiveReplyName);
        barView.setVisibility(GONE);
        inputView.setVisibility(VISIBLE);
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void closeInput() {
        // The typed text and the attached picture stay, so opening the box again continues the
        // draft.
        BaseTools.getInstance().closeKeyBoard(etComment);
        inputView.setVisibility(GONE);
        barView.setVisibility(VISIBLE);
    }

    private void choosePicture() {
        // Without a picture source there is no dialog; the special-topic screen supplies one
        // through zhuanTi.
        if (commentInterface == null) {
            return;
        }
        // The sheet shows itself when created, so there is no show call; its buttons are labelled
        // and wired afterwards.
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(context);
        ((Button) dialog.getButton1()).setText("拍照");
        ((Button) dialog.getButton2()).setText("从相册中选取");
        dialog.getButton3().setVisibility(GONE);
        ((Button) dialog.getButtonCancel()).setText("取消");
        dialog.btn_1_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss before handing over, so the sheet is gone when the camera or gallery
                // screen opens.
                dialog.dismiss();
                commentInterface.takePhoto();
            }
        });
        dialog.btn_2_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                commentInterface.goToCommentGallery();
            }
        });
        dialog.btn_cancel_Listener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** Attaches the picture at path (tapping the preview removes it); "" removes it. */
    private void setPicture(String path) {
        // "" gives no preview and clears silently; a path that cannot be decoded also clears but
        // shows the toast below.
        Bitmap preview = TextUtils.isEmpty(path) ? null : decodePreview(path);
        if (preview == null) {
            picturePath = "";
            ivCommentPicture.setImageBitmap(null);
            ivCommentPicture.setVisibility(GONE);
            if (!TextUtils.isEmpty(path)) {
                BaseTools.getInstance().showToast(context, "图片读取失败");
            }
            return;
        }
        picturePath = path;
        ivCommentPicture.setImageBitmap(preview);
        ivCommentPicture.setVisibility(VISIBLE);
        // A picture arriving while the box is closed reopens it, so the user sees what will be
        // sent.
        if (inputView.getVisibility() != VISIBLE) {
            openInput();
        }
    }

    private static Bitmap decodePreview(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size, without loading pixels; a zero size means the file
        // is not a readable picture.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The longer side divided by 200: 4000×3000 gives 20, so the preview is about 200 px or
        // somewhat larger; pictures under 400 px give 1 and load at full size.
        options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 200);
        return BitmapFactory.decodeFile(path, options);
    }

    /** Uploads the attached picture first (my/uploadImgBatch.html), then saves the comment. */
    private void send() {
        // Also ignores sends before setData, since the save needs the item's id and type.
        if (sending || mNewListInfo == null) {
            return;
        }
        final String content = etComment.getText().toString().trim();
        // Either text or a picture is enough; a picture with no text sends empty content.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(picturePath)) {
            BaseTools.getInstance().showToast(context, "请输入评论内容");
            return;
        }
        if (!BaseTools.getInstance().isNetworkOK(context)) {
            BaseTools.getInstance().showToast(context, Configs.NOTE_NONETWORK_MSG);
            return;
        }
        // Set before any request starts; every ending path below (failed upload, network error,
        // save answer) calls sendFinished.
        sending = true;
        btnSend.setEnabled(false);
        if (TextUtils.isEmpty(picturePath)) {
            commentSave(content, "");
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "my/uploadImgBatch.html");
        // The picture travels as text in the body, produced by ImageFactory.bitmapToString from
        // the path.
        params.addBodyParameter("pics", ImageFactory.bitmapToString(picturePath));
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("isCompress", "1");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                UploadImgBatchDataClass upload = new UploadImgBatchDataClass();
                upload.getDataClassFromStr(result);
                // Only code "0" with a non-empty maxUrls counts as uploaded; that url goes into
                // the comment's img field.
                if ("0".equals(upload.code) && upload.data != null && !TextUtils.isEmpty(upload.data.maxUrls)) {
                    commentSave(content, upload.data.maxUrls);
                } else {
                    sendFinished();
                    BaseTools.getInstance().showToast(context, TextUtils.isEmpty(upload.msg) ? "图片上传失败" : upload.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                sendFinished();
                BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
            }
        });
    }

    /**
     * Called with img "" for text-only comments; the reply fields are "" for a top-level comment.
     */
    private void commentSave(String content, String img) {
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "commentSave.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("sourceId", sourceId());
        params.addBodyParameter("sourceType", mNewListInfo.sourceType == null ? "" : mNewListInfo.sourceType);
        params.addBodyParameter("title", mNewListInfo.title == null ? "" : mNewListInfo.title);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lng", Configs.lng);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", "false");
        params.addBodyParameter("img", img);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                // Re-enabled first, so the button works again even when the server refuses the
                // comment.
                sendFinished();
                DoPraiseDataClass saved = new DoPraiseDataClass();
                saved.getDataClassFromStr(result);
                // On refusal the text and picture stay in the box so the user can send again.
                if (!"0".equals(saved.code)) {
                    BaseTools.getInstance().showToast(context, TextUtils.isEmpty(saved.msg) ? "评论失败" : saved.msg);
                    return;
                }
                // When the server awards points and there is an activity, the points dialog
                // replaces the plain toast.
                if (saved.data != null && !TextUtils.isEmpty(saved.data.point) && context instanceof Activity) {
                    UserIntegralSystem.getInstance().createCustomDialog(((Activity) context).getLayoutInflater(), context, "评论成功", saved.data.point);
                } else {
                    BaseTools.getInstance().showToast(context, "评论成功");
                }
                // The draft, picture and reply target are cleared before closing, so the next
                // "写评论" starts empty.
                etComment.setText("");
                setPicture("");
                replyId = passiveReplyId = passiveReplyName = "";
                closeInput();
                // The count is raised locally rather than re-read, e.g. "12" becomes 13, and
                // written back into the item.
                commentCount++;
                mNewListInfo.replyCount = String.valueOf(commentCount);
                showState();
                if (commonWebView != null) {
                    // Only a plain name made of letters, digits, "_", "$" and dots, not starting
                    // with a digit, is run as name(); anything else falls back to callBackJs(2,
                    // "", "").
                    if (!TextUtils.isEmpty(replyListCallBack) && replyListCallBack.matches("[A-Za-z_$][\\w$.]*")) {
                        commonWebView.loadUrl("javascript:" + replyListCallBack + "()");
                    } else {
                        commonWebView.callBackJs(2, "", "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                sendFinished();
                BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
            }

            // Runs after success and error as well; sendFinished only resets the flag and button,
            // so the repeat changes nothing.
            @Override
            public void onFinished() {
                sendFinished();
            }
        });
    }

    private void sendFinished() {
        sending = false;
        btnSend.setEnabled(true);
    }

    // ------------------------------------------------------------------ praise, collect, share

    private void doPraise() {
        // An existing praise stops here without a request; this bar has no way to take a praise
        // back.
        if (isPraised) {
            BaseTools.getInstance().showToast(context, "已点赞");
            return;
        }
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("v", "1");
        params.addBodyParameter("userId", mNewListInfo.userId == null ? "" : mNewListInfo.userId);
        params.addBodyParameter("title", mNewListInfo.title == null ? "" : mNewListInfo.title);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", sourceId());
        params.addBodyParameter("sourceType", mNewListInfo.sourceType == null ? "" : mNewListInfo.sourceType);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DoPraiseDataClass praise = new DoPraiseDataClass();
                praise.getDataClassFromStr(result);
                if ("0".equals(praise.code)) {
                    isPraised = true;
                    mNewListInfo.isPraised = "1";
                    if (praise.data != null && !TextUtils.isEmpty(praise.data.point) && context instanceof Activity) {
                        UserIntegralSystem.getInstance().createCustomDialog(((Activity) context).getLayoutInflater(), context, "点赞成功", praise.data.point);
                    } else {
                        BaseTools.getInstance().showToast(context, "点赞成功");
                    }
                } else {
                    // The server's "已点赞" reply means the praise already exists, so the icon turns
                    // on even though the call itself failed.
                    if ("已点赞".equals(praise.msg)) {
                        isPraised = true;
                    }
                    BaseTools.getInstance().showToast(context, TextUtils.isEmpty(praise.msg) ? Configs.INTENT_ERROR : praise.msg);
                }
                // Repainted and passed on after every answer, successful or not, so the top bar
                // and page hold the same state as the bar.
                showState();
                if (topBar != null) {
                    topBar.isPraised = isPraised;
                }
                if (commonWebView != null) {
                    commonWebView.callBackJs(3, isPraised ? "1" : "0", isPraised ? "1" : "0");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
            }
        });
    }

    /** collect.html: type "1" collects, "0" takes the item out of the collection again. */
    private void collect() {
        // Fixed before the request so the answer is applied to the action actually asked for, even
        // if isCollected changes meanwhile.
        final boolean collecting = !isCollected;
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("type", collecting ? "1" : "0");
        params.addBodyParameter("title", mNewListInfo.title == null ? "" : mNewListInfo.title);
        params.addBodyParameter("sourceId", sourceId());
        params.addBodyParameter("sourceType", mNewListInfo.sourceType == null ? "" : mNewListInfo.sourceType);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                CollectedDataClass collected = new CollectedDataClass();
                collected.getDataClassFromStr(result);
                if ("0".equals(collected.code)) {
                    // Only a successful answer flips the state; a failure leaves the icon as it
                    // was.
                    isCollected = collecting;
                    BaseTools.getInstance().showToast(context, collecting ? "收藏成功" : "取消收藏");
                } else {
                    BaseTools.getInstance().showToast(context, TextUtils.isEmpty(collected.msg) ? Configs.INTENT_ERROR : collected.msg);
                }
                showState();
                if (topBar != null) {
                    topBar.setCollect(isCollected);
                }
                if (commonWebView != null) {
                    // First value is whether the call succeeded, second the resulting state:
                    // collect ok gives "1","1", uncollect ok gives "1","0", a failure gives "0"
                    // and the unchanged state.
                    commonWebView.callBackJs(4, "0".equals(collected.code) ? "1" : "0", isCollected ? "1" : "0");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
            }
        });
    }

    /** isCollected.html answers data true when the logged-in user collected the item. */
    private void requestIsCollected() {
        UserClass user = Configs.getUserInfo();
        // Without a token nobody can have collected it, so no request is made and the icon stays
        // as it was.
        if (TextUtils.isEmpty(user.getToken())) {
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "isCollected.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("sourceId", sourceId());
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                CollectedDataClass collected = new CollectedDataClass();
                collected.getDataClassFromStr(result);
                if ("0".equals(collected.code)) {
                    // The answer's data is read directly as the collected flag.
                    isCollected = collected.data;
                    showState();
                    if (topBar != null) {
                        topBar.setCollect(isCollected);
                    }
                }
            }
        });
    }

    private void openShare() {
        if (!(context instanceof Activity) || mNewListInfo == null) {
            return;
        }
        // A bean set by the page wins; otherwise one is filled from the item through
        // getShareValue.
        ShareDialogBean bean = shareDialogBean;
        String[] items = new String[]{};
        if (bean == null) {
            bean = new ShareDialogBean();
            BaseTools.getInstance().getShareValue(items, null, mNewListInfo, bean);
        }
        // The current praise and collect states are written into the bean, the page's own object
        // included, so the share sheet shows them.
        bean.isPraised = isPraised;
        bean.isCollected = isCollected;
        BaseTools.getInstance().openShareDialog((Activity) context, commonWebView == null ? null : commonWebView.getWebview(),
                items, bean, null, 0, null, commonWebView, topBar);
    }

    // ------------------------------------------------------------------ helpers

    /** The id the server keeps the item's comments, praise and collection under (as getBusinessDetail). */
    private String sourceId() {
        if (mNewListInfo == null) {
            return "";
        }
        // For items Configs.isAdver accepts, the id is informationId instead of id; a missing id
        // becomes "".
        String id = Configs.isAdver(mNewListInfo) ? mNewListInfo.informationId : mNewListInfo.id;
        return id == null ? "" : id;
    }

    private boolean checkLogin() {
        // Logged in means a non-empty token; without one the login screen opens only when there is
        // an activity, and the action is refused either way.
        if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
            if (context instanceof Activity) {
                Configs.gotoLogin((Activity) context);
            }
            return false;
        }
        return true;
    }

    private void showState() {
        // The single place the three shared fields reach the screen; each change of them is
        // followed by a call here.
        ivPraise.setImageResource(isPraised ? R.drawable.web_praise_on : R.drawable.web_praise_off);
        ivCollect.setImageResource(isCollected ? R.drawable.web_collect_on : R.drawable.web_collect_off);
        tvCommentCount.setText(String.valueOf(commentCount));
    }

    private static int parseCount(String count) {
        try {
            // Surrounding spaces are trimmed, so " 7 " gives 7; null, "" or "abc" give 0.
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
