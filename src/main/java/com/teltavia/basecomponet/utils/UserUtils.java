/*
 * Reads and writes the current user's record through a ShellService obtained from ServiceManager,
 * converting JSON strings to and from UserClass and ShieldNewsClass lists with one shared Gson.
 * Every static method reaches the service and Gson through the singleton, so the first call
 * creates it. Reads are not cached: each call fetches the JSON from the service again and parses
 * it again. The sign status passes straight through as a boolean.
 */
package com.teltavia.basecomponet.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltavia.basecomponet.dbclass.ShieldNewsClass;
import com.teltavia.basecomponet.dbclass.UserClass;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息的工具类
 */

public class UserUtils {
    private ShellService shellService = ServiceManager.get(ShellService.class);
    private Gson gson = new Gson();

    private static UserUtils instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        UserClass userInfo = getUserInfo();
        int is_login = userInfo.getIs_login();
        String token = userInfo.getToken();
        // Both conditions must hold, so is_login 1 with an empty token gives false, and a token
        // with is_login 0 also gives false.
        if (is_login == 1 && ObjectUtils.isNotEmpty(token)) {
            return true;
        }
        return false;
    }

    /**
     * 获得用户信息
     */
    public static UserClass getUserInfo() {
        String json = getInstance().shellService.getUserInfo();
        return getInstance().gson.fromJson(json, UserClass.class);
    }

    /**
     * 获得屏蔽信息id
     */
    public static List<ShieldNewsClass> getShieldNews() {
        String json = getInstance().shellService.shieldIdInfo();
        // A null or empty string gives a new empty list instead of being parsed.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ShieldNewsClass objects rather than untyped maps.
        return getInstance().gson.fromJson(json, new TypeToken<List<ShieldNewsClass>>() {
        }.getType());
    }


    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserClass userClass) {
        // The whole object is serialized and handed to the service as one string.
        String json = getInstance().gson.toJson(userClass);
        getInstance().shellService.saveUser(json);
    }

    /**
     * 是否有sessionId
     */
    public static boolean hasSessionId() {
        return ObjectUtils.isNotEmpty(getUserInfo().getSessionId());
    }

    /**
     * 保存sign状态
     */
    public static void saveSignStatus(boolean anim) {
        getInstance().shellService.saveSignStatus(anim);
    }

    /**
     * 获得sign状态
     */
    public static boolean isSigned() {
        return getInstance().shellService.getSignStatus();
    }
}
