/*
 * Checks that one Configs.setURL call moves both address holders, Net.URL and Configs.getURL, and
 * that a request built from Net.URL reaches the backend. The request goes through HttpHelper's
 * asynchronous post. Its callback writes into a one-element array that the test polls, and the
 * answer is parsed with Gson into the start-up data class.
 */
package com.seltatro.fengdu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.http.RequestCallBack;
import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.basecomponet.config.Configs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.BackendRule;

/** The app's server address is one setting: Net and the shared modules follow Configs.setURL. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlSettingTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void requestsGoToTheAddressSavedAsTheSetting() throws Exception {
        // Only Configs is set, and Net.URL has to follow with no call of its own.
        Configs.setURL(backend.baseUrl());
        assertEquals(backend.baseUrl(), Net.URL);
        assertEquals(backend.baseUrl(), Configs.getURL());

        // An array lets the anonymous callback store the answer. A failure is stored as text too,
        // so the wait ends either way and the failure shows when parsing rather than as a timeout.
        final String[] answer = new String[1];
        Map<String, Object> params = new HashMap<>();
        params.put("appId", com.seltatro.fengdu.config.Configs.appId);
        params.put("appVersion", 2035);
        HttpHelper.getInstance().post(null, Net.URL + "initStart.html", params, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String error) {
                answer[0] = "failed: " + error;
            }
        });
        assertTrue(Wait.until(() -> answer[0] != null));
        GetColumnRequestDataClass start = new Gson().fromJson(answer[0], GetColumnRequestDataClass.class);
        // code is a string in the answer, and "0" is the success code this test expects.
        assertEquals("0", start.code);
        // A successful start-up answer must carry at least one column.
        assertFalse(start.data.columns.isEmpty());
        // the app is at the newest release, so no update is offered
        assertEquals(null, start.data.app);
    }
}
