/*
 * Sends the sign-in check, the sign-in itself and the reading-points request through the shared
 * post helper, which adds the app id and the current user's session id and token. Each answer goes
 * to a Reply subclass whose done changes the screen only for an accepted answer. Refused or failed
 * requests leave the sign-in views as they were.
 */
package com.seltatro.fengdu.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.dataclass.UserIsSignDataClass;
import com.seltatro.fengdu.dataclass.UserSignDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.SinginSuccessDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The user's points: the daily sign-in on the home screen, points for reading, and the dialog
 * that tells the user how many points an action earned.
 */
public class UserIntegralSystem {

    private static final UserIntegralSystem INSTANCE = new UserIntegralSystem();

    public static UserIntegralSystem getInstance() {
        return INSTANCE;
    }

    /** Shows the sign-in entry (signinLayout) only while the logged-in user has not signed in today. */
    public void homeIntegralIsSignIn(final Activity activity, final View signinLayout) {
        // A user who is not logged in always sees the sign-in entry, and no request is sent.
        if (!isLoggedIn()) {
            signinLayout.setVisibility(View.VISIBLE);
            return;
        }
        post("userIsSign.html", null, new Reply<UserIsSignDataClass>(new UserIsSignDataClass()) {
            @Override
            void done(UserIsSignDataClass answer) {
                // A true data means the user has already signed in today, which hides the entry.
                signinLayout.setVisibility(answer.data ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Signs the user in for today; on success hides signinLayout and shows the points earned (SinginSuccessDialog). */
    public void homeIntegralDoSignIn(final LayoutInflater inflater, final Activity activity, final View signinLayout) {
        post("userSign.html", null, new Reply<UserSignDataClass>(new UserSignDataClass()) {
            @Override
            void done(UserSignDataClass answer) {
                // The entry is hidden on any accepted sign-in, even when no points come back.
                signinLayout.setVisibility(View.GONE);
                // The dialog is skipped when no points came back or the activity is closing, since
                // showing a dialog on a finishing activity can fail.
                if (answer.data != null && !activity.isFinishing()) {
                    new SinginSuccessDialog(activity, answer.data.signPoint, answer.data.signContinuousPoint).show();
                }
            }
        });
    }

    /** Asks the server for the points of reading article newsId (given once per article). */
    public void userIntegralAddPointOfReadArticle(final Activity activity, String newsId) {
        // No request is sent while the user is not logged in, so no reading points are asked for
        // then.
        if (!isLoggedIn()) {
            return;
        }
        // The answer is only parsed and checked; nothing is shown for reading points.
        post("readArticlePoint.html", newsId, new Reply<DataClass>(new DataClass()) {
            @Override
            void done(DataClass answer) {
            }
        });
    }

    /** A dialog: title and, when points were earned, "+point 积分". */
    public void createCustomDialog(LayoutInflater inflater, Context context, String title, String point) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setPositiveButton("确定", null);
        // With no points the dialog shows only the title; with point "5" the message reads "+5"
        // followed by the points label.
        if (!TextUtils.isEmpty(point)) {
            builder.setMessage("+" + point + " 积分");
        }
        builder.show();
    }

    private static boolean isLoggedIn() {
        UserClass user = Configs.getUserInfo();
        // Both a session id and a non-zero is_login are required, so a session id with is_login 0
        // counts as logged out.
        return !TextUtils.isEmpty(user.getSessionId()) && user.getIs_login() != 0;
    }

    private static void post(String page, String sourceId, Callback.CommonCallback<String> reply) {
        UserClass user = Configs.getUserInfo();
        RequestParams params = HttpsUtils.setXtuilsHttps(Net.URL + page);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        // sourceId is sent only when given; the two sign-in requests pass null and leave it out.
        if (sourceId != null) {
            params.addBodyParameter("sourceId", sourceId);
        }
        x.http().post(params, reply);
    }

    /** Reads a successful answer (code "0") into its data class; other answers are only logged. */
    private abstract static class Reply<T extends DataClass> implements Callback.CommonCallback<String> {
        /**
         * Each Reply is created fresh for its request, so answers from separate requests never
         * share a data class instance.
         */
        private final T dataClass;

        Reply(T dataClass) {
            this.dataClass = dataClass;
        }

        abstract void done(T answer);

        @Override
        public void onSuccess(String result) {
            // Parsing fills code, msg and the data fields of the same instance that done then
            // receives.
            dataClass.getDataClassFromStr(result);
            // The code is compared as text with the literal first, so a missing code (null) counts
            // as refused rather than failing.
            if ("0".equals(dataClass.code)) {
                done(dataClass);
            } else {
                Log.w("UserIntegralSystem", "points request refused: " + dataClass.code + " " + dataClass.msg);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.w("UserIntegralSystem", "points request failed: " + ex);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
