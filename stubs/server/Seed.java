// Stand-in for the app server's database: the shape of seed.json, the one data file the backend
// stand-in starts from (read with Gson). Paths in it are relative to the server's base URL.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    /** Version of the column list; initStart sends the list only to clients holding another one. */
    int columnsVersion;
    /** 1 when the main screen shows its advert (Configs.isShowAdverforMainActicityBottomMenu). */
    int showAdver;
    List<Column> columns = new ArrayList<Column>();
    List<LoadingImage> loadingImages = new ArrayList<LoadingImage>();
    List<Release> releases = new ArrayList<Release>();
    Map<String, Page> pages = new LinkedHashMap<String, Page>();
    List<User> users = new ArrayList<User>();

    /** A news column. Top-level ones (parentCode "0") are the bottom menu and get icons. */
    static final class Column {
        String id;
        String code;
        String parentCode;
        String name;
        String templetCode;
        int sortNo;
        int columnsType;
        /** Page name (see pages) for link columns, else empty. */
        String page;
        String synopsis;
        /** Colour of the pressed menu icon, top-level columns only. */
        String iconColour;
    }

    /** The startup image, shown from start to end (times as yyyy-MM-dd HH:mm:ss). */
    static final class LoadingImage {
        int version;
        String title;
        /** true: an online advert (sent as fullImageUrl, the app labels it as advert). */
        boolean advert;
        String start;
        String end;
        String showTime;
        /** Page name (see pages) the image links to, or empty for none. */
        String page;
        String sourceId;
        String sourceType;
        String detailViewType;
        int width;
        int height;
        String colour;
    }

    /** A published app version. */
    static final class Release {
        int vesionNo;
        String viewVersion;
        int minVersion;
        String name;
        String updateContext;
        String publishTime;
    }

    static final class Page {
        String title;
        String body;
    }

    /** A registered user; pwd is the MD5 hex of the password, as LoginActivity sends it. */
    static final class User {
        String userId;
        String phone;
        String nickName;
        String pwd;
        String email;
        int gender;
        int loginType;
        boolean isAuthenticated;
        String avatarColour;
        /** Issued at login; null until then. */
        transient String token;
    }
}
