/*
 * Gathers shared helpers behind one instance from getInstance, so state kept in its fields is
 * shared app-wide: the single progress dialog and the single rotation listener. Each new open or
 * rotation call first closes the one before. Network helpers post through the app's HTTP stack
 * with the stored session. The share helpers fill a ShareDialogBean from list data and hand it to
 * ShareDialog. The checks and formats are stateless.
 */
package com.seltatro.fengdu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seltatro.fengdu.bean.response.UserMessageDataClass;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Small helpers the screens share: toasts, keyboard, the progress dialog, checks and formats. */
public class BaseTools {

    /** Work to run once a fresh session and token are at hand. */
    public interface GetSessionRequestNetInterFace {
        /**
         * Implemented by callers as the step to run after the session is refreshed.
         */
        void doMyWork();
    }

    /**
     * Created eagerly at class load; every caller shares this one object and its fields.
     */
    private static final BaseTools INSTANCE = new BaseTools();
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * At most one dialog at a time: opening another closes this one first.
     */
    private ProgressDialog progressDialog;

    public static BaseTools getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or an empty message shows nothing, so callers can pass server messages
     * unchecked.
     */
    public void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the parts with single spaces, so showLog("T", "a", "b") logs "a b" under tag "T".
     */
    public void showLog(String tag, String... msgs) {
        Log.d(tag, TextUtils.join(" ", msgs));
    }

    /** A dialog with a title, a message and an OK button. */
    public void alertDialog(Context context, String title, String msg) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    // ---- keyboard ----

    public void closeKeyBoard(View view) {
        AppUtil.KeyBoard(view, "close");
    }

    /** Hides the keyboard of the activity context is. */
    public void hideMsgIputKeyboard(Context context) {
        // With no focused view, or a context that is not an Activity, nothing happens.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            closeKeyBoard(((Activity) context).getCurrentFocus());
        }
    }

    // ---- the one app-wide progress dialog ----

    public void openProgressDialog(Context context, String title, String msg) {
        // Closing first keeps a second open from leaving the earlier dialog on screen without a
        // reference to it.
        closeProgressDialog();
        // A finishing activity gets no dialog, and progressDialog stays null after the close
        // above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        // Touches outside do not dismiss it; only closeProgressDialog does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
            // Cleared even when dismiss failed, so the next close does nothing and the dialog's
            // context is not kept.
            progressDialog = null;
        }
    }

    // ---- pull-to-refresh lists ----

    /** While a request runs the list takes no further pulls, so one page is not asked for twice. */
    public void stopPullLoadAndRefresh(com.seltatro.fengdu.view.XListView xListView) {
        // A null list is ignored, so callers need not check before calling.
        if (xListView != null) {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
        }
    }

    /** The request is over: pulling down and up work again. */
    public void openPullLoadAndRefresh(com.seltatro.fengdu.view.XListView xListView) {
        if (xListView != null) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
        }
    }

    // ---- checks ----

    public boolean isNetworkOK(Context context) {
        // Delegates to BaseActivity so both places give the same answer.
        return com.seltatro.fengdu.activity.BaseActivity.isNetworkAvailable(context);
    }

    /** True when phone is a mainland mobile number (11 digits starting with 1). */
    public boolean isNotNumber(String phone) {
        // "13812345678" matches; "23812345678" (wrong first digit) and "1381234567" (10 digits) do
        // not; null gives false.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isEmail(String email) {
        // "a.b+c@d-e.fg" matches; "a@b" does not, because the domain needs at least one dot part.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isEmpty(String s) {
        // Blank text and the literal string "null" both count as empty, for example "   " and
        // "null" are both true.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    /** A password of 6 to 20 characters holding both letters and digits. */
    public static boolean isLetterDigit(String s) {
        // "abc123" passes. "abcdef" fails with no digit, "abc12" is too short, and "abc_123" fails
        // because only letters and digits are allowed.
        return s != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,20}$", s);
    }

    // ---- formats ----

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
        // giving 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Lower-case hexadecimal MD5 of text (how passwords are sent). */
    public String getMD5(String text) {
        // The checked exception is rethrown unchecked, so callers need no try block.
        try {
            return EncryptUtils.md5Hex(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "13812345678" becomes "138****5678"; anything shorter than 7 characters is returned as is. */
    public String dealPhoneShowStar(String phone) {
        // Null and strings of fewer than 7 characters come back unchanged, since the masking below
        // needs 3 leading and 4 trailing characters.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters whatever the length, so a 9-character
        // "123456789" gives "123****6789".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A size in bytes in the largest unit it reaches (GB, MB, KB or B), as shown with that unit. */
    public float convertFileSizeInt(long size) {
        // The thresholds are 2^30, 2^20 and 2^10 bytes. 1536 gives 1.5 (KB), 3221225472 gives 3.0
        // (GB), and 512 is returned as 512 (B).
        if (size >= 1073741824L) {
            return size / 1073741824f;
        } else if (size >= 1048576L) {
            return size / 1048576f;
        } else if (size >= 1024L) {
            return size / 1024f;
        }
        return size;
    }

    /** Today as "yyyy-MM-dd". */
    public String getUnFormatTime() {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(new Date());
    }

    /** Whole days from the day earlier to the day later (both "yyyy-MM-dd"). */
    public static int getDayBetweenTwoDate(String later, String earlier) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA);
        // Throws ParseException when either string is not in "yyyy-MM-dd".
        long diff = format.parse(later).getTime() - format.parse(earlier).getTime();
        // Division by the milliseconds of a day truncates toward zero. Three days apart gives 3,
        // and a later date earlier than earlier gives a negative count.
        return (int) (diff / (24L * 60 * 60 * 1000));
    }

    // ---- session ----

    /** The stored user's session id and token (empty when logged out). */
    public UserMessageDataClass getSessionIdAndToken(Context context) {
        UserClass user = Configs.getUserInfo();
        UserMessageDataClass data = new UserMessageDataClass();
        // A null session id or token becomes "", so the returned fields are never null.
        data.sessionId = user.getSessionId() == null ? "" : user.getSessionId();
        data.token = user.getToken() == null ? "" : user.getToken();
        return data;
    }

    /** Tells the server the user read item sourceId (of sourceType) from startTime to endTime. */
    public void userVisitColumnLog(Activity activity, String sourceId, String sourceType, String startTime, String endTime) {
        UserClass user = Configs.getUserInfo();
        // The request goes to visitLog.html under the current base address.
        RequestParams params = HttpsUtils.setXtuilsHttps(Net.URL + "visitLog.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("startTime", startTime);
        params.addBodyParameter("endTime", endTime);
        // Sent without waiting for a reply; nothing is returned to the caller, and the callback
        // only logs errors.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("BaseTools", "visit log not sent: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // ---- the web page screen: share sheet and screen rotation ----

    /**
     * Opens the share sheet of an item: the share targets plus the action tiles named in items
     * ("赞", "收藏", "举报", "删除", "无图模式", "夜间模式", "字体设置"). The sheet shows itself.
     */
    /** The share dialog with no list page, web page or collect state to report to. */
    public void openShareDialog(Activity activity, com.tencent.smtt.sdk.WebView webView, String[] items,
                                com.seltatro.fengdu.dataclass.ShareDialogBean shareDialogBean,
                                com.seltatro.fengdu.activity.ShareDialog.MyDialogListener listener, int backPosition,
                                com.seltatro.fengdu.fragement.NewListFragement newListFragement) {
        // Passes null for the web page view and the collect callback.
        openShareDialog(activity, webView, items, shareDialogBean, listener, backPosition, newListFragement, null, null);
    }

    public void openShareDialog(Activity activity, com.tencent.smtt.sdk.WebView webView, String[] items,
                                com.seltatro.fengdu.dataclass.ShareDialogBean shareDialogBean,
                                com.seltatro.fengdu.activity.ShareDialog.MyDialogListener listener, int backPosition,
                                com.seltatro.fengdu.fragement.NewListFragement newListFragement,
                                com.seltatro.fengdu.webview.view.CommonWebView commonWebView,
                                com.seltatro.fengdu.interfacer.IsCollectedInterface isCollectedInterface) {
        // With no activity, or one that is finishing, no sheet is built.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null items becomes an empty array and a null bean a new one, so the sheet always gets
        // both.
        new com.seltatro.fengdu.activity.ShareDialog(activity, webView, items == null ? new String[]{} : items,
                shareDialogBean == null ? new com.seltatro.fengdu.dataclass.ShareDialogBean() : shareDialogBean,
                listener, backPosition, newListFragement, commonWebView, isCollectedInterface);
    }

    /**
     * Fills the share sheet's bean for an item: what is shared comes from the item's detail (dc,
     * from getBusinessDetail; may be null) and falls back to the item itself; newsId is the id
     * the server keeps the item under (the information id for adverts), informationId the
     * information id or else the id. items is the sheet's action list, which needs nothing more.
     */
    public void getShareValue(String[] items, com.seltatro.fengdu.dataclass.InfomationDetailDataClass dc,
                              com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo info,
                              com.seltatro.fengdu.dataclass.ShareDialogBean bean) {
        // Without a bean to fill or an item to read, the bean is left unchanged.
        if (bean == null || info == null) {
            return;
        }
        // A null dc means every detail value below falls back to the item's own.
        com.seltatro.fengdu.dataclass.InfomationDetailDataClass.InfomationDetailInfo detail = dc == null ? null : dc.data;
        bean.id = info.id;
        // Configs.isAdver decides between the two ids.
        bean.newsId = Configs.isAdver(info) ? info.informationId : info.id;
        // An empty informationId falls back to id, so the field is filled whenever the item has an
        // id.
        bean.informationId = TextUtils.isEmpty(info.informationId) ? info.id : info.informationId;
        bean.sourceType = info.sourceType;
        bean.userId = info.userId == null ? "" : info.userId;
        bean.detailTitle = info.title;
        // Takes the first non-empty value in order. With no detail and an empty shareTitle, the
        // item's title is used.
        bean.shareTitle = firstNonEmpty(detail == null ? null : detail.shareTitle, info.shareTitle, info.title);
        bean.shareContext = firstNonEmpty(detail == null ? null : detail.shareDescription, info.synopsis, info.title);
        // The same text is stored under both field names; shareImageUrl below is set the same way.
        bean.shareDescription = bean.shareContext;
        bean.shareUrl = firstNonEmpty(info.shareUrl, info.url);
        bean.shareImgUrl = firstNonEmpty(detail == null ? null : detail.shareImgUrl, info.shareImgUrl);
        bean.shareImageUrl = bean.shareImgUrl;
        // The per-platform addresses come only from the detail; with no detail, whatever the bean
        // held stays.
        if (detail != null) {
            bean.shareUrlQQ = detail.shareUrlQQ;
            bean.shareUrlQzone = detail.shareUrlQzone;
            bean.shareUrlWeibo = detail.shareUrlWeibo;
            bean.shareUrlWx = detail.shareUrlWx;
            bean.shareUrlWxMoments = detail.shareUrlWxMoments;
        }
    }

    /**
     * Null and "" are both skipped; if every value is empty the result is "", never null.
     */
    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * One listener for the whole app, since this object is shared; each rotationUIListener call
     * replaces the previous one.
     */
    private android.view.OrientationEventListener orientationListener;

    /**
     * Screen rotation of a web page screen. rotationAllowed false keeps the screen portrait (and
     * stops following the device); true lets it follow the device between portrait and landscape,
     * telling the page of each turn through jsUtils. fullScreenView, when given, is the view shown
     * without the system bars while in landscape (null: the whole page just turns).
     */
    public void rotationUIListener(Context context, boolean rotationAllowed, final View fullScreenView,
                                   final JavascriptInterfaceUtils jsUtils) {
        // Changing the requested orientation needs an Activity, so any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // The earlier listener is stopped first, so two never drive the screen at once.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        // With rotation off, no new listener is made, so the screen stays portrait until the next
        // call.
        if (!rotationAllowed) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        orientationListener = new android.view.OrientationEventListener(activity) {
            // Starts at -1 so the first clear reading, portrait or landscape, is always applied.
            private int shown = -1;

            @Override
            public void onOrientationChanged(int degrees) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat.
                if (degrees == ORIENTATION_UNKNOWN || activity.isFinishing()) {
                    return;
                }
                // Landscape is within 30 degrees of 90 or 270, and portrait within 30 of 0 or 180.
                // In between, such as at 45, nothing changes, so the screen does not flip back and
                // forth near a boundary.
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean portrait = degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210);
                if (!landscape && !portrait) {
                    return;
                }
                // 180 (upside down) counts as portrait, so it also requests
                // SCREEN_ORIENTATION_PORTRAIT.
                int now = landscape ? 1 : 0;
                // Only a change of state goes on, so a steady tilt does not repeat the work on
                // every sensor reading.
                if (now == shown) {
                    return;
                }
                shown = now;
                // SENSOR_LANDSCAPE lets either landscape side be used, following the sensor.
                activity.setRequestedOrientation(landscape
                        ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (fullScreenView != null) {
                    // Landscape hides the status and navigation bars on that view; portrait
                    // restores them by clearing the flags.
                    fullScreenView.setSystemUiVisibility(landscape ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
                }
                if (jsUtils != null) {
                    // The page is told true for landscape and false for portrait on each change.
                    jsUtils.rotationCallBack(landscape);
                }
            }
        };
        // On a device without an orientation sensor the listener is never enabled, so the screen
        // keeps whatever orientation it had.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }
}
