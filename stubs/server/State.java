// Stand-in for the app server's data: everything the backend stand-in knows, in memory, seeded from
// seed.json; also the file store that uploads and generated images are served back from.
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class State {

    /** A stored file, served by GET files/... */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Seed seed;
    /** The points keeper (ProfileEndpoints), set when it registers; the mall spends from it. */
    ProfileEndpoints profile;
    /** The moments keeper (FriendEndpoints), set when it registers; the other friend-circle endpoints use its moments. */
    FriendEndpoints friend;
    /** The item keeper (WebEndpoints), set when it registers; the news lists count its comments. */
    WebEndpoints web;
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private volatile String baseUrl = "";

    State() {
        seed = readSeed(Seed.class);
        Collections.sort(seed.columns, new Comparator<Seed.Column>() {
            @Override
            public int compare(Seed.Column a, Seed.Column b) {
                int byParent = parentRank(a).compareTo(parentRank(b));
                return byParent != 0 ? byParent : a.sortNo - b.sortNo;
            }
        });
        for (Seed.Column column : seed.columns) {
            if (isTopLevel(column)) {
                // The app loads imageUrl + "3.png" for the pressed icon and imageUrl + "30.png" for
                // the normal one.
                putFile(menuIconPrefix(column) + "3.png", "image/png", Png.solid(48, 48, column.iconColour));
                putFile(menuIconPrefix(column) + "30.png", "image/png", Png.solid(48, 48, "#9e9e9e"));
            }
        }
        for (Seed.LoadingImage image : seed.loadingImages) {
            putFile(loadingImagePath(image), "image/png", Png.solid(image.width, image.height, image.colour));
        }
        for (Seed.User user : seed.users) {
            putFile(avatarPath(user), "image/png", Png.solid(96, 96, user.avatarColour));
        }
    }

    /** Top-level columns first, then by parent code, so a parent precedes its children. */
    private static String parentRank(Seed.Column c) {
        return isTopLevel(c) ? "" : c.parentCode;
    }

    static boolean isTopLevel(Seed.Column column) {
        return "0".equals(column.parentCode);
    }

    static String menuIconPrefix(Seed.Column column) {
        return "files/menu/" + column.id + "_";
    }

    static String loadingImagePath(Seed.LoadingImage image) {
        return "files/loading/" + image.version + ".png";
    }

    static String avatarPath(Seed.User user) {
        return "files/avatar/" + user.userId + ".png";
    }

    static String pagePath(String page) {
        return "page/" + page + ".html";
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The absolute URL of a path on this server, or null for an empty path. */
    public String url(String path) {
        return path == null || path.isEmpty() ? null : baseUrl + path;
    }

    synchronized void putFile(String path, String contentType, byte[] bytes) {
        files.put(path, new StoredFile(contentType, bytes));
    }

    synchronized StoredFile file(String path) {
        return files.get(path);
    }

    /** The loading image shown at the given time: the newest one whose period covers it. */
    Seed.LoadingImage activeLoadingImage(Date now) {
        Seed.LoadingImage active = null;
        for (Seed.LoadingImage image : seed.loadingImages) {
            if (!now.before(parseTime(image.start)) && now.before(parseTime(image.end))
                    && (active == null || image.version > active.version)) {
                active = image;
            }
        }
        return active;
    }

    int newestLoadingImageVersion() {
        int version = 0;
        for (Seed.LoadingImage image : seed.loadingImages) {
            version = Math.max(version, image.version);
        }
        return version;
    }

    /** The newest release, or null when none is published. */
    Seed.Release newestRelease() {
        Seed.Release newest = null;
        for (Seed.Release release : seed.releases) {
            if (newest == null || release.vesionNo > newest.vesionNo) {
                newest = release;
            }
        }
        return newest;
    }

    List<Seed.Column> columns() {
        return new ArrayList<Seed.Column>(seed.columns);
    }

    // ---- accounts: captchas, sessions and tokens (UserEndpoints) ----

    /** Captchas issued and not used yet: phone + "|" + type to the code. */
    private final Map<String, String> captchas = new HashMap<String, String>();
    /** Client sessionId to the userId logged in on it. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** Third-party account ("type|openId") to the userId it logs in as. */
    private final Map<String, String> thirdAccounts = new HashMap<String, String>();
    private final java.util.Random random = new java.util.Random();
    private int tokenCount;
    private int lastUserId = 10000;

    /** Issues a new six-digit captcha for the phone and purpose (type), replacing an older one. */
    public synchronized String issueCaptcha(String phone, String type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captchas.put(phone + "|" + type, code);
        return code;
    }

    /** The captcha issued for the phone and type and not used yet, or null (tests read it here). */
    public synchronized String captcha(String phone, String type) {
        return captchas.get(phone + "|" + type);
    }

    /** Whether code is the captcha issued for the phone and type; a matching one is used up. */
    synchronized boolean useCaptcha(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || code.isEmpty() || !code.equals(captchas.get(key))) {
            return false;
        }
        captchas.remove(key);
        return true;
    }

    public synchronized Seed.User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Seed.User user : seed.users) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Seed.User userById(String userId) {
        for (Seed.User user : seed.users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** seed.json read as type: each area reads its own part of it. */
    static <T> T readSeed(Class<T> type) {
        try (InputStream in = State.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("server/seed.json is not on the classpath");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time now as the app's lists show it ("yyyy-MM-dd HH:mm:ss"). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The user a request names by its token, else by its sessionId; null when neither is known. */
    Seed.User user(Request request) {
        Seed.User user = userByToken(request.param("token"));
        return user != null ? user : userBySession(request.param("sessionId"));
    }

    /** The user logged in on this client session (and still holding a token), or null. */
    public synchronized Seed.User userBySession(String sessionId) {
        String userId = sessionId == null || sessionId.isEmpty() ? null : sessions.get(sessionId);
        Seed.User user = userId == null ? null : userById(userId);
        return user == null || user.token == null ? null : user;
    }

    /** The user of the third-party account, or null when it never logged in. */
    synchronized Seed.User userByThirdAccount(String type, String openId) {
        String userId = thirdAccounts.get(type + "|" + openId);
        return userId == null ? null : userById(userId);
    }

    /** The openId of the user's third-party account of that type (0 WeChat, 1 Sina, 2 QQ), or null. */
    synchronized String thirdAccountOf(String type, Seed.User user) {
        for (Map.Entry<String, String> e : thirdAccounts.entrySet()) {
            if (e.getValue().equals(user.userId) && e.getKey().startsWith(type + "|")) {
                return e.getKey().substring(type.length() + 1);
            }
        }
        return null;
    }

    /** Links the third-party account to the user, in place of the user's earlier one of that type. */
    synchronized void bindThirdAccount(String type, String openId, Seed.User user) {
        unbindThirdAccount(type, user);
        thirdAccounts.put(type + "|" + openId, user.userId);
    }

    synchronized void unbindThirdAccount(String type, Seed.User user) {
        String openId = thirdAccountOf(type, user);
        if (openId != null) {
            thirdAccounts.remove(type + "|" + openId);
        }
    }

    /** Registers a new user (pwd: the MD5 hex the app sends), with a generated avatar. */
    synchronized Seed.User addUser(String phone, String pwd, String nickName, int loginType) {
        // ids are never reused, not even those of closed accounts
        for (Seed.User user : seed.users) {
            try {
                lastUserId = Math.max(lastUserId, Integer.parseInt(user.userId));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part in numbering
            }
        }
        Seed.User user = new Seed.User();
        user.userId = String.valueOf(++lastUserId);
        user.phone = phone == null ? "" : phone;
        user.pwd = pwd == null ? "" : pwd;
        user.nickName = nickName;
        user.email = "";
        user.loginType = loginType;
        user.avatarColour = "#5c6bc0";
        seed.users.add(user);
        putFile(avatarPath(user), "image/png", Png.solid(96, 96, user.avatarColour));
        return user;
    }

    synchronized Seed.User addThirdAccountUser(String type, String openId, String nickName) {
        Seed.User user = addUser("", "", nickName, 2);
        thirdAccounts.put(type + "|" + openId, user.userId);
        return user;
    }

    /**
     * Logs the user in on the client session: a new token (a login elsewhere makes the older one
     * fail) and the session bound to the user.
     */
    synchronized String logIn(Seed.User user, String sessionId) {
        user.token = "t" + (++tokenCount) + "-" + Long.toHexString(random.nextLong());
        if (sessionId != null && !sessionId.isEmpty()) {
            sessions.put(sessionId, user.userId);
        }
        return user.token;
    }

    /** Ends the user's login: the token fails and no session stays bound to the user. */
    synchronized void logOut(Seed.User user) {
        user.token = null;
        sessions.values().removeAll(java.util.Collections.singleton(user.userId));
    }

    /** Closes the account: logged out, then removed with its third-party bindings. */
    synchronized void removeUser(Seed.User user) {
        logOut(user);
        thirdAccounts.values().removeAll(java.util.Collections.singleton(user.userId));
        seed.users.remove(user);
    }

    /** The user holding this login token, or null. */
    synchronized Seed.User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Seed.User user : seed.users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    static Date parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed.json: " + text, e);
        }
    }
}
