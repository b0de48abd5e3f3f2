/*
 * Holds process-wide configuration in static fields. This covers the active backend environment
 * and the API, H5, dual-network, advertising and theme-config roots, along with app identity,
 * location and device values, and constant groups for event names and list view types. setNetState
 * is the main switch: it records an environment number and, for 1–4, replaces the API, H5 and
 * dual-network roots together. getYKBUrl, getMixH5Url and getAppThemeConfigUrl read netState at
 * call time to pick their own hosts. User id, session id and token are re-read from UserUtils on
 * every call, and the poster paths and share image URL are computed once at class load, so Utils
 * must already hold the Application before Configs is first touched.
 */
package com.teltavia.basecomponet.config;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.utils.UserUtils;
import com.teltavia.basecomponet.utils.XHLSPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class Configs {

    private static int smartFreshAnimType;
    private static boolean isShowDebugUiInfo;
    //不可变常量
    public static final String FORBIDDEN_NOTIFY_EVENT_BUS_STR = "forbidden";
    public static final String REFRESH_FRIEND_CIRCLE_DATA_LIST = "refrshFriendCircleList";
    /**
     * These H5 roots are chosen by setNetState from netState: 1 gives debug, 2 ready, 3 release
     * candidate and 4 release.
     */
    public static final String DEBUG_H5_URL = "http://192.168.6.136:8085/";
    public static final String READY_H5_URL = "http://h5ready.newsportal.example/";
    public static final String RELEASE_H5_URL = "https://h5.newsportal.example/";
    public static final String RELEASE_CANDIDATE_H5_URL = "https://h5zwyonline.newsportal.example/";
    public static final String ADD_RADIO_CONTROLLER_VIEW = "ACTIVITY_NEED_ADD_RADIO_CONTROLLER_VIEW";
    //双网环境
    public static final String DEBUG_URL_DOUBLENET = "http://10.3.192.197:32569/";
    public static final String READY_URL_DOUBLENET = "http://readyjlpswt.newsnet.example/";
    public static final String RELEASE_URL_DOUBLENET = "http://readyjlpswt.newsnet.example/";
    //广告环境
    public static final String DEBUG_URL_ADVER = "http://192.168.6.142:8081/";
    public static final String READY_URL_ADVER = "https://readyssladver.newsportal.example/";
    public static final String RELEASE_URL_ADVER = "https://adver.newsportal.example/";
    //主题颜色修改实体sp存放key
    public static final String THEME_ENTITY_SP_KEY = "THEME_CONFIG_ENTITY_VALUE_STR";

    /**
     * Starts as "" rather than null, so the plain getters return "" until a setter runs. The
     * setters store whatever they receive, null included, and only getAppId turns null back into
     * "".
     */
    private static String addrStr = "";
    private static String appId = "";
    private static String appName = "";
    private static String city = "";

    public static int getSmartFreshAnimType() {
        return smartFreshAnimType;
    }

    public static void setSmartFreshAnimType(int smartFreshAnimType) {
        Configs.smartFreshAnimType = smartFreshAnimType;
    }

    public static boolean isIsShowDebugUiInfo() {
        return isShowDebugUiInfo;
    }

    public static void setIsShowDebugUiInfo(boolean isShowDebugUiInfo) {
        Configs.isShowDebugUiInfo = isShowDebugUiInfo;
    }

    /**
     * Returns the dual-network root that setNetState last chose, or the debug one if it has not
     * run.
     */
    public static String getDoublenetUrl() {
        return DOUBLENET_URL;
    }

    /**
     * Replaces only the H5 root; the next setNetState call with 1–4 overwrites it again.
     */
    public static void setH5Url(String h5Url) {
        H5_URL = h5Url;
    }

    /**
     * Clears every entry in the XHLSPUtils store before saving the URL under "url_for_test", so
     * any other value kept there is lost. requireNonNull throws before anything is cleared if the
     * store is null. Unlike setNetState, this leaves netState and the H5 and dual-network roots as
     * they were.
     */
    public static void setURL(String url) {
        Objects.requireNonNull(XHLSPUtils.INSTANCE.getInstance()).clear();
        XHLSPUtils.INSTANCE.getInstance().put("url_for_test", url);
        URL = url;
    }

    public static String getSpName() {
        return SP_NAME;
    }

    public static void setSpName(String spName) {
        SP_NAME = spName;
    }

    public static boolean isIsNeedThirdLogin() {
        return isNeedThirdLogin;
    }

    public static boolean isIsToOneLoginActivity() {
        return isToOneLoginActivity;
    }

    public static void setIsToOneLoginActivity(boolean isToOneLoginActivity) {
        Configs.isToOneLoginActivity = isToOneLoginActivity;
    }

    public static boolean isIsNeedShowFloatAudioControllerWhenOtherMediaIsPlaying() {
        return isNeedShowFloatAudioControllerWhenOtherMediaIsPlaying;
    }

    public static void setIsNeedShowFloatAudioControllerWhenOtherMediaIsPlaying(boolean isNeedShowFloatAudioControllerWhenOtherMediaIsPlaying) {
        Configs.isNeedShowFloatAudioControllerWhenOtherMediaIsPlaying = isNeedShowFloatAudioControllerWhenOtherMediaIsPlaying;
    }

    public static void setIsNeedThirdLogin(boolean isNeedThirdLogin) {
        Configs.isNeedThirdLogin = isNeedThirdLogin;
    }

    /**
     * Stores any int in place of the default 200; no unit or range is enforced here.
     */
    public static void setAutoRefreshDelay(int autoRefreshDelay) {
        AUTO_REFRESH_DELAY = autoRefreshDelay;
    }

    public static int getAutoRefreshDelay() {
        return AUTO_REFRESH_DELAY;
    }


    private static String PROP_ID = "";
    /**
     * Concatenated once during class initialization from whatever getAppId() returns at that
     * moment. Later setAppId calls do not rebuild it unless this public field is reassigned.
     */
    public static String shareImageUrl = "http://images.newsportal.example/images/icon/" + getAppId() + ".png";

    /**
     * Acts only as a cache: getUserId overwrites it from UserUtils on each call. sessionId and
     * token below work the same way through their getters.
     */
    private static String userId = "";

    //存放截图的在外部尚存中的文件夹
    public static final String POSTER_CACHE_PICTURE_NAME = Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "picture_poster";
    //存放宣传图片的目录
    public static final String POSTER_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppUtils.getAppName() + "_poster";


    private static boolean isToOneLoginActivity = false;
    private static String sessionId = "";
    private static String lat = "";
    private static String lng = "";
    private static String location = "";
    private static String key = "";
    private static boolean isNeedThirdLogin = true;
    private static String phoneCode = "";
    private static String buglyAppId = "";
    private static String token = "";
    /**
     * Default name returned by getSpName until setSpName replaces it.
     */
    private static String SP_NAME = "save_shared_data";
    private static String place = "";
    /**
     * Starts at 1 to match the debug roots set just below. The initializer does not go through
     * setNetState.
     */
    private static int netState = 1;
    private static String position = "";
    private static String oaid = ""; //设备唯一标识
    private static String kdxfID = "";

    /**
     * These roots are public and not final, so they can be reassigned. setNetState copies whatever
     * they hold at the time of the call, so a change only takes effect at the next setNetState.
     */
    public static String DEBUG_URL = "http://192.168.6.136:8088/";
    public static String READY_URL = "http://apiready.newsportal.example/";
    public static String RELEASE_CANDIDATE_URL = "https://apizwyonline.newsportal.example/";
    public static String RELEASE_URL = "https://api.newsportal.example/";
    /**
     * URL and DOUBLENET_URL start on the debug roots. H5_URL starts from its own literal, not
     * DEBUG_H5_URL, until setNetState or setH5Url runs.
     */
    private static String URL = DEBUG_URL;
    private static String H5_URL = "http://192.168.6.136:8088/";
    private static String DOUBLENET_URL = DEBUG_URL_DOUBLENET;

    private static boolean isNeedShowFloatAudioControllerWhenOtherMediaIsPlaying = false;

    public static int getNetState() {
        return netState;
    }

    /**
     * The number is stored before the switch, so an unmatched value such as 5 is still kept and
     * read by getYKBUrl, getMixH5Url and getAppThemeConfigUrl. URL, H5_URL and DOUBLENET_URL keep
     * their previous values in that case.
     */
    public static void setNetState(int netState) {
        Configs.netState = netState;
        switch (netState) {
            case 1:
                URL = DEBUG_URL;
                H5_URL = DEBUG_H5_URL;
                DOUBLENET_URL = DEBUG_URL_DOUBLENET;
                break;
            case 2:
                URL = READY_URL;
                H5_URL = READY_H5_URL;
                DOUBLENET_URL = READY_URL_DOUBLENET;
                break;
            // Release candidate pairs its own API and H5 roots with the release dual-network root,
            // the same one case 4 uses.
            case 3:
                URL = RELEASE_CANDIDATE_URL;
                H5_URL = RELEASE_CANDIDATE_H5_URL;
                DOUBLENET_URL = RELEASE_URL_DOUBLENET;
                break;
            case 4:
                URL = RELEASE_URL;
                H5_URL = RELEASE_H5_URL;
                DOUBLENET_URL = RELEASE_URL_DOUBLENET;
                break;
        }
    }

    public static void setPropId(String propId) {
        PROP_ID = propId;
    }

    public static String getPropId() {
        return PROP_ID;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        Configs.oaid = oaid;
        LogUtils.i("setOaid: " + Configs.oaid);
    }

    /**
     * The reference is final, but the list is mutable and shared by every caller. No method in
     * this class adds to it.
     */
    public static final List<String> FORBIDDEN_ITEMS = new ArrayList<>();
    public static boolean SHIELD_SWITCH = false;
    //自动刷新定时器时间
    private static int AUTO_REFRESH_DELAY = 200;


    /**
     * Turns null or empty into "" and writes that back. Callers that concatenate the id, such as
     * getMixH5Url, therefore never append the text null.
     */
    public static String getAppId() {
        if (ObjectUtils.isEmpty(appId)) {
            appId = "";
        }
        return appId;
    }

    public static void setAppId(String appId) {
        Configs.appId = appId;
    }


    public static void setKey(String key) {
        Configs.key = key;
    }

    public static String getKey() {
        return key;
    }

    public static String getBuglyAppId() {
        return buglyAppId;
    }

    public static void setBuglyAppId(String buglyAppId) {
        Configs.buglyAppId = buglyAppId;
    }

    /**
     * Reads the id from UserUtils on each call rather than returning the cached field, so a login
     * or logout shows up at once. Null or empty becomes "". getSessionId and getToken follow the
     * same pattern.
     */
    public static String getUserId() {
        userId = UserUtils.getUserInfo().getUserId();
        if (ObjectUtils.isEmpty(userId)) {
            userId = "";
        }
        return userId;
    }

    public static String getSessionId() {
        sessionId = UserUtils.getUserInfo().getSessionId();
        if (ObjectUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return sessionId;
    }

    public static String getURL() {
        return URL;
    }

    public static String getH5Url() {
        return H5_URL;
    }

    public static String getToken() {
        token = UserUtils.getUserInfo().getToken();
        if (ObjectUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        Configs.appName = appName;
    }

    public static String getPlace() {
        return place;
    }

    public static void setPlace(String place) {
        Configs.place = place;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        Configs.city = city;
    }

    public static String getAddrStr() {
        return addrStr;
    }

    public static void setAddrStr(String addrStr) {
        Configs.addrStr = addrStr;
    }

    public static String getPosition() {
        return position;
    }

    public static void setPosition(String position) {
        Configs.position = position;
    }

    public static String getLng() {
        return lng;
    }

    public static void setLng(String lng) {
        Configs.lng = lng;
    }

    public static String getLat() {
        return lat;
    }

    public static void setLat(String lat) {
        Configs.lat = lat;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        Configs.location = location;
    }

    public static String getPhoneCode() {
        return phoneCode;
    }

    public static void setPhoneCode(String phoneCode) {
        Configs.phoneCode = phoneCode;
    }

    public static String getKdxfID() {
        return kdxfID;
    }

    public static void setKdxfID(String kdxfID) {
        Configs.kdxfID = kdxfID;
    }

    /**
     * Does the same as getYKBUrl but takes the environment as an argument instead of reading
     * netState. Any value outside 1–4 falls back to the initial string, which equals case 1, and
     * cases 3 and 4 produce identical strings.
     */
    @Deprecated
    public static String getYkbUrl(int netState) {
        String url = "http://bianmingh5.newsportal.example:82/#/yukuaiban/yukuaiban-page?app_id=";
        switch (netState) {
            case 1:
                url = "http://bianmingh5.newsportal.example:82/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 2:
                url = "http://bianmingh5.newsportal.example:81/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 3:
                url = "http://bianmingh5.newsportal.example/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 4:
                url = "http://bianmingh5.newsportal.example/#/yukuaiban/yukuaiban-page?app_id=";
                break;
        }
        return url + getAppId();
    }

    /**
     * Uses the stored netState, so a number kept by setNetState without a matching case falls back
     * to the case 1 string. getAppId() is appended last, which leaves the query value empty while
     * no app id is set.
     */
    public static String getYKBUrl() {
        String url = "http://bianmingh5.newsportal.example:82/#/yukuaiban/yukuaiban-page?app_id=";
        switch (Configs.netState) {
            case 1:
                url = "http://bianmingh5.newsportal.example:82/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 2:
                url = "http://bianmingh5.newsportal.example:81/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 3:
                url = "http://bianmingh5.newsportal.example/#/yukuaiban/yukuaiban-page?app_id=";
                break;
            case 4:
                url = "http://bianmingh5.newsportal.example/#/yukuaiban/yukuaiban-page?app_id=";
                break;
        }
        return url + getAppId();
    }

    //按当前网络环境拼接混合H5页面地址，未知环境返回空串
    public static String getMixH5Url(String htmlCode) {
        // Example: with netState 3 or 4, appId abc and code JUVENILE_REPORT_HTML, the result is
        // the shared case 3/4 page with query appId=abc&code=JUVENILE_REPORT_HTML. htmlCode is
        // concatenated as given, without URL encoding.
        String url = "";
        switch (netState) {
            case 2:
                url = "http://mixh5.newsportal.example:81/configText/index.html?appId=" + getAppId() + "&code=" + htmlCode;
                break;
            case 1:
                url = "http://mixh5.newsportal.example:82/configText/index.html?appId=" + getAppId() + "&code=" + htmlCode;
                break;
            case 3:
            case 4:
                url = "http://mixh5.newsportal.example/configText/index.html?appId=" + getAppId() + "&code=" + htmlCode;
                break;
        }
        return url;
    }

    /**
     * Values passed as the code query parameter through getMixH5Url.
     */
    public static class MixH5Code {
        //未成年人举报的code
        public static final String MINOR_REPORT = "JUVENILE_REPORT_HTML";
        //传媒举报的code
        public static final String MEDIA_CENTER_REPORT = "RONGMEITI_REPORT_HTML";
    }

    /**
     * Both report URLs follow getMixH5Url, so callers get "" whenever netState is outside 1–4.
     */
    public static String getMinorReportUrl() {
        return getMixH5Url(MixH5Code.MINOR_REPORT);
    }

    public static String getMediaCenterReportUrl() {
        return getMixH5Url(MixH5Code.MEDIA_CENTER_REPORT);
    }

    /**
     * Unlike the other switches, 1 and any unknown value share the default branch, so this never
     * returns an empty string. 3 and 4 share one https root.
     */
    public static String getAppThemeConfigUrl() {
        String url;
        switch (netState) {
            case 2:
                url = "http://bizconfigready.newsportal.example/";
                break;
            case 3:
            case 4:
                url = "https://bizconfig.newsportal.example/";
                break;
            default:
                url = "http://203.0.113.10:30031/";
                break;
        }
        return url;
    }

    public static class EventBusConfigs {

        //登录、注销成功通知
        public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        public static final String LOGIN_OUT_SUCCESS = "LOGIN_OUT_SUCCESS";
        //朋友圈列表需要刷新
        public static final String FRIEND_CIRCLE_LIST_UPDATE = "FRIEND_CIRCLE_LIST_UPDATE";
        //评论数需要更新
        public static final String COMMENT_ACTIVITY_FROME_TYPE_NEED_UPDATE = "NEED_UPDATE_COMMENT_COUNT";

    }

    /**
     * 存放列表类型的常量类
     */

    public static class ListViewTypeCons {

        /**
         * List item type ids. They are not contiguous (7 and 10–13 are unused, and the large block
         * starts at 41217) and are not declared in numeric order, so treat them as keys, not array
         * indexes.
         */
        public static final int TYPE_NO_PIC_LV = 0;
        public static final int TYPE_ONE_PIC_LV = 1;
        public static final int TYPE_BIG_PIC_LV = 2;
        public static final int TYPE_THREE_PIC_LV = 3;
        public static final int TYPE_BANNER_LV = 4;
        public static final int TYPE_ZHAITU_LV = 5;
        public static final int TYPE_ZHAITU_WITH_TITLE_LV = 6;
        public static final int TYPE_VIDEO_LV = 8;
        public static final int TYPE_BIG_PIC_NO_TITLE_LV = 9;
        public static final int TYPE_SCROLL_HORIZEN_VIDEO_LV = 14;
            public static final int TYPE_FAST_NEWS_LV = 51;
        public static final int TYPE_SCROLL_HORIZEN_VIDEO_WZ_LV = 69;
        public static final int TYPE_SCROLL_HORIZEN_LV = 74;
        public static final int TYPE_COLUMNS_LV = 76;
        public static final int TYPE_FM_LV = 103;
        public static final int TYPE_GOVERNANCE_RECOMMEND_LV = 55;
        public static final int TYPE_LIVE_NEWS_LV = 41217;
        public static final int TYPE_ALL_MEDIA_LV = 41218;
        public static final int TYPE_PHH_RECOMMEND_DEPARTMENT_RC_LV = 41219;
        public static final int TYPE_PHH_MAIN_NEWS_ITEM_LV = 41220;
        public static final int TYPE_PHH_RC_ITEM_LV = 41221;
        public static final int TYPE_PHH_DETAIL_HEADER_ITEM_LV = 41222;
        public static final int TYPE_CARD_VIDEO_GRID_RC_LV = 101;
        public static final int TYPE_SCROLL_VERTICAL_LV = 75;
        public static final int TYPE_RECOMMEND_APP = 102;
    }

    /**
     * Builds a new HashMap on every call, so a caller may change its copy without affecting
     * others. The first key comes from a string resource and needs the Application held by Utils;
     * the literal keys after it map to 2 through 40.
     */
    public static HashMap<String, Integer> getMap(){
        HashMap<String, Integer> map = new HashMap<>();
        // If this resource string matched one of the literal keys below, the later put would
        // overwrite the value 1 and the map would hold 39 entries instead of 40.
        map.put(Utils.getApp().getResources().getString(R.string.base_component_appid_cq_key), 1);
        map.put("巫山", 2);
        map.put("石柱", 3);
        map.put("南岸", 4);
        map.put("巫溪", 5);
        map.put("长寿", 6);
        map.put("武隆", 7);
        map.put("合川", 8);
        map.put("永川", 9);
        map.put("铜梁", 10);
        map.put("璧山", 11);
        map.put("渝北", 12);
        map.put("秀山", 13);
        map.put("忠州", 14);
        map.put("北碚", 15);
        map.put("涪陵", 16);
        map.put("綦江", 17);
        map.put("垫江", 18);
        map.put("渝中", 19);
        map.put("奉节", 20);
        map.put("彭水", 21);
        map.put("开州", 22);
        map.put("梁平", 23);
        map.put("酉阳", 24);
        map.put("江津", 25);
        map.put("黔江", 26);
        map.put("江北", 27);
        map.put("万州", 28);
        map.put("万盛", 29);
        map.put("荣昌", 30);
        map.put("丰都", 31);
        map.put("南川", 32);
        map.put("九龙坡", 33);
        map.put("巴南", 34);
        map.put("城口", 35);
        map.put("沙坪坝", 36);
        map.put("潼南", 37);
        map.put("大足", 38);
        map.put("大渡口", 39);
        map.put("云阳", 40);

        return map;
    }
}
