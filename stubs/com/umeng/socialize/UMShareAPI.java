// Stand-in for Umeng social share's entry point (com.umeng.socialize.UMShareAPI), not served.
// Third-party login (QQ, WeChat, Weibo) cannot be reached here: each request is recorded in
// ShareRequestLog and answered as the platform answers an authorised user, onStart then onComplete
// on the main looper, with a profile whose uid, name and icon are derived from the platform and the
// app. The app then logs in to its own server with that profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** The action number onComplete reports for an authorisation. */
    private static final int ACTION_AUTHORIZE = 0;
    /** The action number onComplete reports for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final String packageName;

    private UMShareAPI(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Asks the platform to authorise this app; the profile comes from getPlatformInfo. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        ShareRequestLog.add(new ShareRequestLog.Request(ShareRequestLog.Kind.AUTH, platform, null, null, null, null));
        // onComplete gets an empty map here, while the real SDK passes the platform's
        // authorisation data, such as the user id and access token.
        answer(platform, ACTION_AUTHORIZE, new HashMap<String, String>(), listener);
    }

    /** Asks the platform for the user's profile, under the keys each platform uses. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        ShareRequestLog.add(new ShareRequestLog.Request(ShareRequestLog.Kind.PLATFORM_INFO, platform, null, null, null, null));
        Map<String, String> data = new HashMap<>();
        String uid = uid(platform);
        String name = platform.name().toLowerCase(Locale.ROOT) + "_" + uid.substring(uid.length() - 6);
        // The avatar address is always empty here, while a real platform profile carries the
        // address of the user's picture.
        String icon = "";
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                data.put("openid", uid);
                data.put("unionid", uid);
                data.put("nickname", name);
                data.put("headimgurl", icon);
                break;
            case SINA:
                data.put("idstr", uid);
                data.put("screen_name", name);
                data.put("profile_image_url", icon);
                break;
            default:
                data.put("openid", uid);
                data.put("screen_name", name);
                data.put("profile_image_url", icon);
                break;
        }
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /**
     * The real SDK finishes a share or login here when the platform's app returns. This stand-in
     * never leaves the app, so nothing is pending and there is nothing to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The same user on the same platform always has the same id. */
    private String uid(SHARE_MEDIA platform) {
        String hex = Integer.toHexString((packageName + "/" + platform.name()).hashCode());
        return platform.name().toLowerCase(Locale.ROOT) + "_" + ("00000000" + hex).substring(hex.length());
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        // Only success is reported here, and onError and onCancel never fire, though on a real
        // platform the user can refuse or back out.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
