/*
 * Posts one view to the server per call through xUtils, sending the app id, the current user's
 * session id and token, and the item's source type and id. Nothing comes back to the caller:
 * success is ignored and a failed request is only logged, with no retry.
 */
package com.seltatro.fengdu.common;

import android.app.Activity;
import android.util.Log;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** Counts one view of an item on the server (increaseViewCount.html). */
public class AddViewCount {

    private static final AddViewCount INSTANCE = new AddViewCount();

    public static AddViewCount getInstance() {
        return INSTANCE;
    }

    public void addViewCount(Activity activity, String sourceId, String sourceType) {
        UserClass user = Configs.getUserInfo();
        // The address is read from Net.URL at call time, so it follows whatever server address the
        // application last set.
        RequestParams params = HttpsUtils.setXtuilsHttps(Net.URL + "increaseViewCount.html");
        params.addBodyParameter("appId", Configs.appId);
        // A null session id or token is sent as an empty string, so the request still goes out
        // when the user has none.
        params.addBodyParameter("sessionId", user.getSessionId() == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("sourceId", sourceId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("AddViewCount", "view not counted: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
