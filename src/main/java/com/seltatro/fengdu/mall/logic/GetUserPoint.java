/*
 * Fetches the stored user's points and writes them into a given TextView. It reads the session
 * from the local user store, posts it, and parses the raw JSON reply by hand instead of mapping it
 * to a class.
 */
package com.seltatro.fengdu.mall.logic;

import android.content.Context;
import android.widget.TextView;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.http.RequestCallBack;
import com.seltatro.fengdu.net.Net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks the server for the logged-in user's points (my/getUi.html) and shows them in a text view. */
public class GetUserPoint {

    public void getUserPointInfo(Context context, final TextView pointView) {
        // The same stored-user lookup the address screen uses.
        UserClass user = new UserDao(context).queryForId(1);
        // Without a stored user or a view there is nothing to ask or show, so no request is sent.
        if (user == null || pointView == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1");
        params.put("appId", Configs.appId);
        params.put("sessionId", user.getSessionId());
        params.put("token", user.getToken());
        // The point view is captured in the callback and written when the reply arrives, whenever
        // that is.
        HttpHelper.getInstance().post(null, Net.URL + "my/getUi.html", params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // A reply without "code" counts as -1 and is ignored, as is one without a
                    // "data" object. The view then keeps its old text.
                    if (json.optInt("code", -1) >= 0 && data != null) {
                        // A missing "point" reads as 0, so a reply of code 0 with an empty data
                        // object shows "0".
                        pointView.setText(String.valueOf(data.optInt("point")));
                    }
                } catch (Exception e) {
                    // Unparsable JSON is only logged; the view is left unchanged.
                    e.printStackTrace();
                }
            }

            // A failed request is ignored and leaves the view as it was.
            @Override
            public void onFailure(String strMsg) {
            }
        });
    }
}
