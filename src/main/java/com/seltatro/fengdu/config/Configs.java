/*
 * Keeps the app's constants, preference keys, broadcast actions, user-facing texts and changeable
 * session fields as statics, plus helpers that read the stored user row and setting row.
 * getUserInfo loads user row 1 through UserDao and falls back to an empty UserClass, and
 * getTokenParams builds its JSON from that result. The font helpers read setting row 1 through
 * SettingDao and map its size 1–3 onto a WebView text zoom through textZoom, so getWebViewFontSize
 * and showFontSizeAlert always use the same percentages.
 */
package com.seltatro.fengdu.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings and session values. Everything is static, so a value set anywhere is seen by
 * every caller until the process ends. (com.teltavia.basecomponet.config.Configs is the shared
 * modules' own holder; the server address lives there, see Net.)
 */
public class Configs {

    // ---- fixed values ----
    /** The app's id on the server, sent with every request. */
    public static String appId = "fengdu";
    public static String appName = "丰都";
    /** Folder under external storage where downloaded pictures are saved. */
    public static final String APPSAVEADDRESS = "fengdu";
    /** Share picture used when an item has none. */
    public static String shareImageUrl = "";
    /** The welcome screen shows the guide pages on a first start. */
    public static boolean needGuideImage = true;

    /** Server answer code: the session is no longer valid and the user must log in again. */
    public static final int WANT_LOGIN_CODE = -101000134;

    // ---- keys of SPreferencesmyy switches ----
    public static final String KET_AGREE_PRIVACY = "key_agree_privacy";
    /**
     * Stored switch values are looked up by these key texts, so renaming a key leaves values saved
     * earlier behind under the old text.
     */
    public static final String KET_JPUSH = "key_jpush";
    public static final String KET_LOCATION = "key_location";
    public static final String KET_UMENG = "key_umeng";
    /** Largest number of pictures one upload may hold, as the server last said. */
    public static final String UPDATE_PHOTO_NUM = "update_photo_num";

    // ---- broadcast actions and intent extras ----
    public static final String ADD_COMMENT = "com.seltatro.fengdu.ADD_COMMENT";
    /**
     * Sender and receiver match action strings literally, so both sides must use these constants
     * and not their own copies.
     */
    public static final String POLITICS_VIEW_DETAIL = "com.seltatro.fengdu.POLITICS_VIEW_DETAIL";
    public static final String VIDEOTIME = "videoTime";
    /** Longest video (milliseconds) that may be uploaded. */
    public static final long UPLOADVIDEOTIME = 60 * 1000;

    // ---- texts shown to the user ----
    public static final String INTENT_ERROR = "网络请求失败，请稍后重试";
    public static final String NOTE_NONETWORK_MSG = "网络不可用，请检查网络设置";
    public static final String COMMENT_FAIL = "操作失败，请先登录";
    public static final String NOTE_MSG = "暂无更多数据";
    public static final String noMoreDataInterface = "没有更多数据了";
    public static final String VIEWCOUNT = "浏览 ";

    // ---- session and state ----
    public static String sessionId = "";
    /**
     * These fields start empty rather than null, so callers can concatenate or compare them before
     * any value has been set.
     */
    public static String openId = "";
    public static String place = "";
    public static String lat = "";
    public static String lng = "";
    public static String location = "";
    /** 1 when the server allows the floating advert on the main screen. */
    public static int isShowAdverforMainActicityBottomMenu = 0;
    /** A comment of the politics detail screen is being sent. */
    public static boolean commentflag = false;
    /** Gate that lets only one praise request of the shoot list run at a time. */
    public static boolean isEnable = true;

    /** The stored user (row 1); an empty, logged-out user when there is none. Never null. */
    public static UserClass getUserInfo() {
        UserClass user = null;
        try {
            // Only row id 1 is ever read. Any exception from the DAO is printed and handled like a
            // missing row, so callers never see it.
            user = new UserDao(XinhualongApplication.getApp()).queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh UserClass stands for "logged out". Callers need no null check on the user, but
        // its session getters may still return null, which is why getTokenParams guards them.
        return user == null ? new UserClass() : user;
    }

    /** The login values handed to a web page's script: {"appId":..,"sessionId":..,"token":..}. */
    public static String getTokenParams(Context context) {
        UserClass user = getUserInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            // A null session id or token is written as an empty string so the key is always
            // present. JSONObject.put with a null value would remove the key instead.
            json.put("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
            json.put("token", user.getToken() == null ? "" : user.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For a logged-out user the result is {"appId":"fengdu","sessionId":"","token":""},
        // because both null and empty values come out as "".
        return json.toString();
    }

    /** Sends the user to the login screen, e.g. when the server answers WANT_LOGIN_CODE. */
    public static void gotoLogin(Activity activity) {
        // The toast is shown before the screen switch; a toast is not tied to the activity, so it
        // stays visible over the login screen.
        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, com.seltatro.fengdu.activity.firstpage.LoginActivity.class);
        activity.startActivity(intent);
    }

    /** An advert item: a news item whose content is an H5 link (contextType "7"). */
    public static boolean isAdver(NewListItemDataClass.NewListInfo info) {
        // A null info counts as not an advert. Putting the constant first in equals also makes a
        // null contextType give false.
        return info != null && "7".equals(info.contextType);
    }

    /**
     * Shows on the governance list's sort button the icon of the chosen sort column: "" (the
     * default order), "create_time", "reply_count" or "view_count"; another column changes nothing.
     */
    public static void setGovernanceSortBG(ImageView imageView, String sortColumn) {
        // Each test puts the literal first, so a null sortColumn matches no branch and leaves the
        // current icon unchanged.
        if ("".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_auto);
        } else if ("create_time".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_time);
        } else if ("reply_count".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_reply_count);
        } else if ("view_count".equals(sortColumn)) {
            imageView.setImageResource(R.drawable.governance_sort_viewcount);
        }
    }

    /** Text zoom (percent) of a web page for the stored font size 1 small, 2 medium, 3 large. */
    private static int textZoom(int fontsize) {
        // Any value other than 1 or 3 gives 100%: 2, 0, or an out-of-range stored size such as 5.
        switch (fontsize) {
            case 1:
                return 85;
            case 3:
                return 125;
            default:
                return 100;
        }
    }

    /** Applies the font size the user chose (SettingClass.fontsize) to a web page. */
    public static void getWebViewFontSize(WebView webView, Context context) {
        SettingClass sc = new SettingDao(context).queryForId(1);
        // Without a setting row the medium size 2 is assumed, which gives 100%. A stored size of
        // 3, for example, gives zoom 125.
        webView.getSettings().setTextZoom(textZoom(sc == null ? 2 : sc.fontsize));
    }

    /** Lets the user pick the font size of web pages; the choice is stored and applied at once. */
    public static void showFontSizeAlert(final Context context, final WebView webView) {
        final SettingClass sc = new SettingDao(context).queryForId(1);
        // The dialog rows run large, medium, small (index 0, 1, 2), the reverse of sizes 3, 2, 1,
        // so index = 3 − size after clamping to 1..3. Size 1 gives index 2; size 7 clamps to 3 and
        // gives index 0. Without a row, index 1 (medium) is preselected.
        int checked = sc == null ? 1 : 3 - Math.max(1, Math.min(3, sc.fontsize));
        new AlertDialog.Builder(context)
                .setTitle("字体设置")
                .setSingleChoiceItems(new String[]{"大", "中", "小"}, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sc != null) {
                            // The same reversal maps the pick back: index 0 ("large") stores size
                            // 3. Without a setting row nothing is stored, so the choice lasts only
                            // for this page.
                            sc.fontsize = 3 - which;
                            new SettingDao(context).update(sc);
                        }
                        // The zoom is taken straight from the picked index, so the page changes
                        // even when no row was saved.
                        webView.getSettings().setTextZoom(textZoom(3 - which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
