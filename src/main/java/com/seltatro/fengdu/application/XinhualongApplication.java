/*
 * Runs once per process in onCreate. It stores itself for the static getters, initialises the
 * utility, HTTP and image-loading libraries and the local database, and passes the app's identity
 * and saved server address to the shared basecomponet settings. Then it starts the component
 * router and registers every module host. Net gets the server address only through
 * onSharedPreferenceChanged, which runs when URL_KEY is written in that store. Push and sharing
 * are set up only when initJpush and initUmengSetting are called.
 */
package com.seltatro.fengdu.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.net.Net;
import com.umeng.socialize.UMShareAPI;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.application.ModuleManager;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application (named in the manifest): sets up the libraries the app uses, the local
 * database, the server address and the component router, and keeps the open main screens.
 */
public class XinhualongApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Preference (in the store of basecomponet Configs, XHLSPUtils) that Configs.setURL saves the server address under. */
    private static final String URL_KEY = "url_for_test";

    /** The app's modules (hosts of the component router): each brings its routes, services and fragments. */
    private static final String[] MODULE_HOSTS = {"base", "mainshell", "user", "friendcircle", "radiotv", "video", "dyvideo4B", "umengshare", "paycomponent", "qrcodecomponent"};

    /**
     * Assigned at the start of onCreate; getApp and getInstance return null before that.
     */
    private static XinhualongApplication app;

    /** Typeface of CustomFontTextView; null (the system default) as the app ships no font of its own. */
    public static Typeface TypeFaceFounder;

    /**
     * An activity stays referenced here until removeActivity is called for it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static XinhualongApplication getApp() {
        return app;
    }

    public static XinhualongApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code run during the setup below can already reach the
        // application through getApp.
        app = this;
        Utils.init(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Gets the database helper once at start; the returned helper is not kept here.
        getSQLHelper();
        // the shared modules read the app's identity from their own settings holder
        com.teltavia.basecomponet.config.Configs.setAppId(Configs.appId);
        com.teltavia.basecomponet.config.Configs.setAppName(Configs.appName);
        // The server address is one setting: what basecomponet Configs.setURL saved. Net takes it
        // whenever it is saved (onSharedPreferenceChanged); at start the saved one is set again, so
        // the shared modules' Configs.getURL() and Net both use it (setURL empties that store first;
        // nothing else is written there). With no address saved, Net stays empty.
        SharedPreferences store = getSharedPreferences(com.teltavia.basecomponet.config.Configs.getSpName(), MODE_PRIVATE);
        // Registered before the saved address is set again below, so that write reaches
        // onSharedPreferenceChanged and Net. The store holds its listeners weakly, and the
        // application itself, as the listener, lives as long as the process.
        store.registerOnSharedPreferenceChangeListener(this);
        String savedUrl = store.getString(URL_KEY, "");
        if (!savedUrl.isEmpty()) {
            com.teltavia.basecomponet.config.Configs.setURL(savedUrl);
        }
        // The router starts only after the address is in place, and the module hosts are
        // registered by name in MODULE_HOSTS order.
        Component.init(this);
        for (String host : MODULE_HOSTS) {
            ModuleManager.register(host);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences store, String key) {
        // Other keys of the store are ignored; an absent address gives Net an empty string.
        if (URL_KEY.equals(key)) {
            Net.setURL(store.getString(URL_KEY, ""));
            // the H5 pages (agreement, privacy) come from the same server
            com.teltavia.basecomponet.config.Configs.setH5Url(Net.HTML5);
        }
    }

    /** The app's local database. */
    public DatabaseHelper getSQLHelper() {
        return DatabaseHelper.getHelper(this);
    }

    /** Starts the push service (once the user allowed it). */
    public void initJpush() {
        JPushInterface.init(this);
    }

    /** Sets up sharing and third-party login before they are first used. */
    public void initUmengSetting() {
        UMShareAPI.get(this);
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
