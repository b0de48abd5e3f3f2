/*
 * Reads a user's current points straight from the test backend, so tests can compare what the
 * server holds with what a screen shows. The user's token and the app id are posted to
 * my/getUi.html, and data.point is read from the JSON answer.
 */
package com.seltatro.fengdu.more;

import static com.seltatro.fengdu.testsupport.Screens.post;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;

import java.util.Map;

/** What the tests of this package share besides testsupport/Screens: the server's answers. */
final class MoreScreens {

    private MoreScreens() {
    }

    /** The user's points as the server holds them now (my/getUi.html). */
    static int serverPoints(String baseUrl, UserClass user) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", user.getToken());
        return post(baseUrl, "my/getUi.html", form).getAsJsonObject("data").get("point").getAsInt();
    }
}
