/*
 * Holds the server lookup that the user tests share: the current profile of the user a token
 * belongs to.
 */
package com.seltatro.fengdu.user;

import static com.seltatro.fengdu.testsupport.Screens.post;

import com.google.gson.JsonObject;
import com.seltatro.fengdu.config.Configs;

import java.util.Map;

/** What the user tests share besides testsupport/Screens: the server's answers. */
final class UserScreens {

    private UserScreens() {
    }

    /** The user's own profile as the server holds it now (my/getUi.html). */
    static JsonObject serverProfile(String baseUrl, String token) throws Exception {
        Map<String, String> form = new java.util.HashMap<>();
        form.put("appId", Configs.appId);
        form.put("token", token);
        // Only the reply's data object is returned. A reply without one gives null, and the
        // callers' get calls then throw.
        return post(baseUrl, "my/getUi.html", form).getAsJsonObject("data");
    }
}
