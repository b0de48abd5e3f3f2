/*
 * Answers the components' shell requests from local storage and by starting screens. User data is
 * read from and written to row 1 of the user table through UserDao, the sign-in flag is kept in
 * shared preferences, and columns come from DatabaseHelper. Page requests arrive as JSON strings,
 * which Gson and the text helper take apart. They then leave either through the router or as
 * Intents that start fires from the top activity when there is one. The single Gson instance is
 * shared by all methods and holds no per-call state.
 */
package com.seltatro.fengdu.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.xiaojinzi.component.impl.Router;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * What the app shell offers the components (ShellService, host "mainshell"): the stored user
 * (row 1 of the local user table, in the components' UserClass shape), the sign-in flag, the
 * stored columns, and the shell's pages. Pages of the friend circle are opened through the
 * router; the shell's own pages (picture viewer, web page, comment list) by class name, as
 * those screens may not be part of every build.
 */
public class ShellImpl implements ShellService {

    private static final String TAG = "ShellImpl";
    /**
     * Preference key that saveSignStatus writes and getSignStatus reads; getSignStatus gives false
     * until it is first written.
     */
    private static final String KEY_SIGN_STATUS = "user_sign_status";

    private final Gson gson = new Gson();

    /**
     * The top activity is preferred so that started screens join its task; with the application
     * context instead, start adds FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context context() {
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    // ---- the user ----

    @Override
    public String getUserInfo() {
        // Only the row with id 1 is read, the same row saveUser writes.
        UserClass user = new UserDao(Utils.getApp()).queryForId(1);
        // A missing row, or one with neither a session id nor a user id, counts as signed out and
        // yields "{}", never null.
        if (user == null || (TextUtils.isEmpty(user.getSessionId()) && TextUtils.isEmpty(user.userId))) {
            return "{}";
        }
        JsonObject json = new JsonObject();
        json.addProperty("is_login", user.getIs_login());
        // The user id goes out under both "userId" and "id", so readers of either key find it.
        json.addProperty("userId", user.userId);
        json.addProperty("id", user.userId);
        json.addProperty("token", user.getToken());
        json.addProperty("sessionId", user.getSessionId());
        json.addProperty("telephone", user.getTelephone());
        json.addProperty("nickname", user.getNickname());
        json.addProperty("img_url", user.getImg_url());
        return json.toString();
    }

    @Override
    public void saveUser(String json) {
        // Gson throws here if json is not a JSON object.
        JsonObject in = JsonParser.parseString(json).getAsJsonObject();
        UserDao dao = new UserDao(Utils.getApp());
        // The stored row is reused when present, so any UserClass fields not set below keep their
        // stored values.
        UserClass user = dao.queryForId(1);
        if (user == null) {
            user = new UserClass();
        }
        // The id is pinned to 1 so getUserInfo finds this row again.
        user.setId(1);
        // A missing or null "is_login" gives 0; a value that is not a number makes getAsInt throw.
        user.setIs_login(in.has("is_login") && !in.get("is_login").isJsonNull() ? in.get("is_login").getAsInt() : 0);
        // Absent keys become "" through text, so every save overwrites all six fields; for
        // example, {"userId":"7"} stores user id "7" and clears the token.
        user.setUserId(text(in, "userId"));
        user.setToken(text(in, "token"));
        user.setSessionId(text(in, "sessionId"));
        user.setTelephone(text(in, "telephone"));
        user.setNickname(text(in, "nickname"));
        user.setImg_url(text(in, "img_url"));
        dao.update(user);
    }

    @Override
    public String shieldIdInfo() {
        // the shell keeps no shielded items
        return "[]";
    }

    @Override
    public void saveSignStatus(boolean isSigned) {
        SPreferencesmyy.setData(Utils.getApp(), KEY_SIGN_STATUS, isSigned);
    }

    @Override
    public boolean getSignStatus() {
        return (Boolean) SPreferencesmyy.getData(Utils.getApp(), KEY_SIGN_STATUS, false);
    }

    // ---- columns ----

    /** The stored child columns of parentCode whose isSelected is type (1: the ones the user shows), in order. */
    @Override
    public String getColunmsByParentCode(String parentCode, int type) {
        try {
            // Sorted by sortid in ascending order; for example, parentCode "A" with type 1 gives
            // A's children whose isSelected is 1, in sortid order.
            List<ColumnsInfo> columns = DatabaseHelper.getHelper(Utils.getApp()).getDao(ColumnsInfo.class)
                    .queryBuilder().orderBy("sortid", true)
                    .where().eq("parentCode", parentCode).and().eq("isSelected", type).query();
            return gson.toJson(columns);
        } catch (SQLException e) {
            // A read failure is logged and answered with "[]", the same text as an empty match, so
            // callers cannot tell the two apart.
            Log.w(TAG, "columns not read", e);
            return "[]";
        }
    }

    // ---- pages ----

    /** The shell's picture viewer on the pictures (picUrlDetail, else picUrl) and captions of the list. */
    @Override
    public void gotoFindBigPicActivity(String picListJson, int position) {
        // Two parallel comma-joined lists are built, with picture i's address and caption at the
        // same index. For example, {picUrlDetail "a", descs "x"} and {picUrl "b"} give "a,b" and
        // "x,".
        StringBuilder images = new StringBuilder();
        StringBuilder descs = new StringBuilder();
        JsonArray list = JsonParser.parseString(picListJson).getAsJsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject pic = list.get(i).getAsJsonObject();
            String url = text(pic, "picUrlDetail");
            if (TextUtils.isEmpty(url)) {
                url = text(pic, "picUrl");
            }
            // A separator goes before every entry but the first, so n pictures give n-1 commas
            // even when captions are empty, which keeps both lists aligned.
            if (i > 0) {
                images.append(',');
                descs.append(',');
            }
            images.append(url);
            descs.append(text(pic, "descs"));
        }
        Intent intent = shellPage(com.seltatro.fengdu.activity.BigPicActivity2.class);
        intent.putExtra("strImage", images.toString());
        intent.putExtra("strImagedescs", descs.toString());
        // position is passed unchanged as the picture to show first.
        intent.putExtra("indexStart", position);
        intent.putExtra("typeclass", "0");
        intent.putExtra("savedetail", "00");
        start(intent);
    }

    @Override
    public void gotoFriendCircleDetail(String momentsJson, int position) {
        JsonObject post = JsonParser.parseString(momentsJson).getAsJsonObject();
        // The post travels twice: once as the whole friend-circle bean, and once as its "id" under
        // tieZiId.
        Serializable detail = gson.fromJson(post, com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo.class);
        Router.with(context()).host("friendcircle").path("friend_circle_tiezi_detail_activity")
                .putString("tieZiId", text(post, "id"))
                .putSerializable("tieZiDetailInfo", detail)
                .putInt("position", position)
                .forward();
    }

    @Override
    public void gotoFriendCircleZoneActivity(String userJson) {
        // Only the "userId" field of userJson is passed on, as the zone parameter.
        Router.with(context()).host("friendcircle").path("津友圈我的空间")
                .putString("zoneparams", text(JsonParser.parseString(userJson).getAsJsonObject(), "userId"))
                .forward();
    }

    @Override
    public void gotoTopicDetailActivity(String topicJson) {
        Router.with(context()).host("friendcircle").path("friend_circle_topic_detail_activity")
                .putString("topicId", text(JsonParser.parseString(topicJson).getAsJsonObject(), "id"))
                .forward();
    }

    /** The shell's web page for a news item, with the page flags given. */
    @Override
    public void newsItemJumpToH5(String webParam, String newsEntityJson) {
        Intent intent = shellPage(com.seltatro.fengdu.webview.controller.X5Activity.class);
        Bundle bundle = new Bundle();
        // A null webParam gives a WebViewIntentParam with default values.
        bundle.putSerializable("intentParam", webParam == null ? new WebViewIntentParam() : gson.fromJson(webParam, WebViewIntentParam.class));
        bundle.putSerializable("newscontent", gson.fromJson(newsEntityJson, NewListItemDataClass.NewListInfo.class));
        intent.putExtras(bundle);
        start(intent);
    }

    /** The shell's comment list of a news item. */
    @Override
    public void toCommentListPage(String newsId, String newsEntityJson) {
        NewListItemDataClass.NewListInfo news = gson.fromJson(newsEntityJson, NewListItemDataClass.NewListInfo.class);
        // An id missing from the parsed item is filled from newsId. If nothing is parsed,
        // newscontent is null.
        if (news != null && TextUtils.isEmpty(news.id)) {
            news.id = newsId;
        }
        Intent intent = shellPage(com.seltatro.fengdu.activity.NewCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", news);
        intent.putExtras(bundle);
        start(intent);
    }

    /** Shares the item's title and link through the system share sheet. */
    @Override
    public void openShareDialog(String shareBeanJson, String[] shareItems) {
        JsonObject bean = JsonParser.parseString(shareBeanJson).getAsJsonObject();
        String title = text(bean, "shareTitle");
        if (TextUtils.isEmpty(title)) {
            title = text(bean, "title");
        }
        String url = text(bean, "shareUrl");
        if (TextUtils.isEmpty(url)) {
            url = text(bean, "url");
        }
        // The text is the title alone when there is no link, otherwise the title, a space, and the
        // link; for example, title "T" and url "U" give "T U".
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
        start(Intent.createChooser(send, "分享到"));
    }

    /** Shares the poster picture (the file at picPath, added to the gallery) through the system share sheet. */
    @Override
    public void openShareDialogWithPoster(String base64Str, String picPath, boolean isShowPoster, boolean isShowSave) {
        // The page has written the poster already; the target app reads it through the file provider.
        Uri uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".utilcode.fileprovider", new File(picPath));
        // The read grant lets the app the user picks open the content URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(Intent.createChooser(send, "分享到"));
    }

    // ----

    private static Intent shellPage(Class<?> screen) {
        // The Intent is built on the application context; start decides which context launches it.
        return new Intent(Utils.getApp(), screen);
    }

    private static void start(Intent intent) {
        Context context = context();
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + intent, e);
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // A missing key or a JSON null gives ""; getAsString throws on objects and arrays.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
