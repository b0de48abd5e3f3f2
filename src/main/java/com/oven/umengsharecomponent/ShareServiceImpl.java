package com.oven.umengsharecomponent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavia.basecomponet.interfacer.JsUMengCallBack;
import com.teltavia.basecomponet.service.umengsharecomponent.ShareService;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.concurrent.CancellationException;

/**
 * Shares what a web page asks for through Umeng. The page's JSON names the platform ("platform":
 * the app's codes 0 Moments, 1 WeChat, 2 QZone, 3 QQ, 4 Weibo, or a platform name such as
 * "WEIXIN") and the card: the share dialog's fields (shareTitle, shareContext / shareDescription,
 * shareUrl, shareImageUrl / shareImgUrl). The outcome goes to the callback.
 */
public class ShareServiceImpl implements ShareService {

    @Override
    public void doShare(Context context, String shareJson, final JsUMengCallBack callBack) {
        JsonObject json;
        try {
            JsonElement parsed = JsonParser.parseString(shareJson);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            json = null;
        }
        SHARE_MEDIA platform = json == null ? null : platform(text(json, "platform"));
        if (json == null || platform == null) {
            if (callBack != null) {
                callBack.shareError(new IllegalArgumentException("no share platform in " + shareJson));
            }
            return;
        }
        String image = first(json, "shareImageUrl", "shareImgUrl");
        UMWeb web = new UMWeb(first(json, "shareUrl", "url"));
        web.setTitle(first(json, "shareTitle", "title"));
        web.setDescription(first(json, "shareContext", "shareDescription", "description"));
        web.setThumb(new UMImage(context, TextUtils.isEmpty(image) ? UmengConstant.SHARE_IMG_DEFAULT_URL : image));
        Activity activity = KtExtKt.getImplActivity(context);
        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        if (callBack != null) {
                            callBack.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (callBack != null) {
                            callBack.shareError(t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (callBack != null) {
                            callBack.shareError(new CancellationException("share cancelled"));
                        }
                    }
                })
                .withMedia(web)
                .share();
    }

    /** The platform for the app's share code or a platform name; null for anything else. */
    static SHARE_MEDIA platform(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        switch (value.trim()) {
            case "0":
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case "1":
                return SHARE_MEDIA.WEIXIN;
            case "2":
                return SHARE_MEDIA.QZONE;
            case "3":
                return SHARE_MEDIA.QQ;
            case "4":
                return SHARE_MEDIA.SINA;
            default:
                for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
                    if (media.name().equalsIgnoreCase(value.trim())) {
                        return media;
                    }
                }
                return null;
        }
    }

    private static String first(JsonObject json, String... names) {
        for (String name : names) {
            String value = text(json, name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }
}
