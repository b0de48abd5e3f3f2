// Stand-in for the app server's profile part: profile fields (nickname, gender, e-mail, avatar),
// avatar upload stored and served, identity verification, daily sign-in and points, the message
// box of each user, following and another user's zone info. Everything is computed from the request
// and the server's state; the request's user is the one holding its login token.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class ProfileEndpoints {

    /** Points of one daily sign-in. */
    static final int SIGN_POINT = 5;
    /** Extra points on every seventh day in a row. */
    static final int SIGN_WEEK_BONUS = 10;
    static final int SIGN_WEEK = 7;
    /** Points for reading an article, once per article. */
    static final int READ_POINT = 2;
    /** Messages per page of the message box. */
    static final int MESSAGE_PAGE = 20;

    /** Message types: 1 from the system, 2 from another user. */
    static final String MESSAGE_SYSTEM = "1";
    static final String MESSAGE_USER = "2";

    /** Auth status codes as the app reads them: 0 verified, 1 not verified. */
    static final int AUTH_DONE = 0;
    static final int AUTH_NONE = 1;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private static final class Message {
        final int id;
        final String type;
        final String title;
        final String content;
        final String from;
        final String time;

        Message(int id, String type, String title, String content, String from, String time) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
            this.from = from;
            this.time = time;
        }
    }

    private static final class Points {
        int total;
        String lastSignDay;
        int continuousDays;
        final Set<String> readArticles = new HashSet<String>();
    }

    private final State state;
    /** userId to the URL of the avatar the user chose; absent: the seeded one. */
    private final Map<String, String> avatars = new HashMap<String, String>();
    /** userId to the real name given at identity verification. */
    private final Map<String, String> realNames = new HashMap<String, String>();
    private final Map<String, String> idCards = new HashMap<String, String>();
    private final Map<String, Points> points = new HashMap<String, Points>();
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    /** userId to the userIds that user follows. */
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    private int messageCount;
    private int avatarCount;

    private ProfileEndpoints(State state) {
        this.state = state;
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final ProfileEndpoints p = new ProfileEndpoints(state);
        state.profile = p;
        routes.put("my/uploadImg.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws IOException {
                return p.uploadImg(request);
            }
        });
        routes.put("my/modifyHead.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.modifyHead(request);
            }
        });
        routes.put("my/modifyGender.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.modifyGender(request);
            }
        });
        routes.put("my/modifyNickname.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.modifyNickname(request);
            }
        });
        routes.put("my/modifyEmail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.modifyEmail(request);
            }
        });
        routes.put("my/authenticate.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.authenticate(request);
            }
        });
        routes.put("my/authInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.authInfo(request);
            }
        });
        routes.put("my/authStatus.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.authStatus(request);
            }
        });
        routes.put("my/getUi.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.getUi(request);
            }
        });
        routes.put("my/zoneInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.zoneInfo(request);
            }
        });
        routes.put("my/isFollow.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.isFollow(request);
            }
        });
        routes.put("my/follow.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.follow(request);
            }
        });
        routes.put("my/messageBox.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.messageBox(request);
            }
        });
        routes.put("my/thirdAccounts.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.thirdAccounts(request);
            }
        });
        routes.put("my/bindThirdAccount.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.bindThirdAccount(request);
            }
        });
        routes.put("my/unbindThirdAccount.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.unbindThirdAccount(request);
            }
        });
        // The user agreement and privacy policy (Net.USER_PROTOCOL_URL, Net.PRIVACY_URL) that the
        // settings and login screens open in the web screen: pages of seed.json.
        for (final String page : new String[]{"userProtocol", "privacy"}) {
            routes.put(page + ".html", new BackendServer.Handler() {
                @Override
                public Response handle(Request request, State state) {
                    return p.page(request, page);
                }
            });
        }
        routes.put("userIsSign.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.userIsSign(request);
            }
        });
        routes.put("userSign.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.userSign(request);
            }
        });
        routes.put("readArticlePoint.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.readArticlePoint(request);
            }
        });
    }

    synchronized String avatarUrl(Seed.User user) {
        String chosen = avatars.get(user.userId);
        return chosen != null ? chosen : state.url(State.avatarPath(user));
    }

    synchronized int authStatusOf(Seed.User user) {
        return user.isAuthenticated ? AUTH_DONE : AUTH_NONE;
    }

    // ---- profile fields ----

    /** pic: the picture as Base64 JPEG text; stores it and answers its URL. */
    private Response uploadImg(Request request) {
        String pic = request.param("pic");
        byte[] bytes;
        if (!pic.isEmpty()) {
            try {
                bytes = Base64.getMimeDecoder().decode(pic);
            } catch (IllegalArgumentException e) {
                return Response.fail(request, Response.FAILED, "图片数据无效");
            }
        } else if (!request.uploads().isEmpty()) {
            bytes = request.uploads().get(0).bytes;
        } else {
            return Response.fail(request, Response.FAILED, "请选择图片");
        }
        if (bytes.length == 0) {
            return Response.fail(request, Response.FAILED, "图片数据无效");
        }
        String path;
        synchronized (this) {
            path = "files/avatar/upload/" + (++avatarCount) + ".jpg";
        }
        state.putFile(path, "image/jpeg", bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", state.url(path));
        return Response.ok(request, data);
    }

    private Response modifyHead(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String head = request.param("head").trim();
        if (head.isEmpty()) {
            return Response.fail(request, Response.FAILED, "头像地址不能为空");
        }
        synchronized (this) {
            avatars.put(user.userId, head);
        }
        // A picture uploaded here also becomes the file at the user's avatar path, which the login
        // answer (UserEndpoints.loginData) hands out.
        String root = state.url("files/");
        if (root != null && head.startsWith(root)) {
            State.StoredFile file = state.file(head.substring(root.length() - "files/".length()));
            if (file != null) {
                state.putFile(State.avatarPath(user), file.contentType, file.bytes);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", head);
        return Response.ok(request, data);
    }

    /** gender: 1 male, 2 female, 0 undisclosed. */
    private Response modifyGender(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String gender = request.param("gender");
        if (!gender.equals("0") && !gender.equals("1") && !gender.equals("2")) {
            return Response.fail(request, Response.FAILED, "性别参数错误");
        }
        synchronized (this) {
            user.gender = Integer.parseInt(gender);
        }
        return Response.ok(request, null);
    }

    private Response modifyNickname(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String nickname = request.param("nickname").trim();
        if (nickname.isEmpty()) {
            return Response.fail(request, Response.FAILED, "昵称不能为空");
        }
        if (nickname.length() > 16) {
            return Response.fail(request, Response.FAILED, "昵称不能超过16个字");
        }
        synchronized (this) {
            for (Seed.User other : state.seed.users) {
                if (other != user && nickname.equals(other.nickName)) {
                    return Response.fail(request, Response.FAILED, "该昵称已被使用");
                }
            }
            user.nickName = nickname;
        }
        return Response.ok(request, null);
    }

    private Response modifyEmail(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String email = request.param("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            return Response.fail(request, Response.FAILED, "邮箱格式不正确");
        }
        synchronized (this) {
            user.email = email;
        }
        return Response.ok(request, null);
    }

    // ---- identity verification ----

    static boolean validIdCard(String id) {
        if (!ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** realName and idCard; a valid ID number verifies the user at once. */
    private Response authenticate(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String realName = request.param("realName").trim();
        String idCard = request.param("idCard").trim().toUpperCase(Locale.ROOT);
        if (realName.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入真实姓名");
        }
        if (!validIdCard(idCard)) {
            return Response.fail(request, Response.FAILED, "身份证号码不正确");
        }
        synchronized (this) {
            realNames.put(user.userId, realName);
            idCards.put(user.userId, idCard);
            user.isAuthenticated = true;
            addMessage(user.userId, MESSAGE_SYSTEM, "实名认证通过", "您的实名认证（" + maskName(realName) + "）已通过。", "系统消息");
        }
        return Response.ok(request, authData(user));
    }

    /** The verified name and ID number, masked. */
    private Response authInfo(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, authData(user));
    }

    private synchronized JsonObject authData(Seed.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("isAuthenticated", user.isAuthenticated);
        String name = realNames.get(user.userId);
        String id = idCards.get(user.userId);
        data.addProperty("realName", name == null ? "" : maskName(name));
        data.addProperty("idCard", id == null ? "" : id.substring(0, 3) + "***********" + id.substring(14));
        return data;
    }

    private static String maskName(String name) {
        return name.length() <= 1 ? name : "*" + name.substring(1);
    }

    /** The status is the envelope's code: 0 verified, 1 not verified. */
    private Response authStatus(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        int status = authStatusOf(user);
        return Response.envelope(200, request, status, status == AUTH_DONE ? "已认证" : "未认证", null);
    }

    // ---- user info and following ----

    /** The basecomponet UserClass shape; the phone only for the user's own info. */
    private synchronized JsonObject userInfo(Seed.User user, boolean own) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("id", user.userId);
        data.addProperty("nickName", user.nickName);
        data.addProperty("avatar", avatarUrl(user));
        data.addProperty("authStatus", authStatusOf(user));
        data.addProperty("followCount", followsOf(user.userId).size());
        data.addProperty("fansCount", fansOf(user.userId));
        if (own) {
            data.addProperty("is_login", 1);
            data.addProperty("token", user.token);
            data.addProperty("telephone", user.phone);
            data.addProperty("email", user.email);
            data.addProperty("gender", user.gender);
            data.addProperty("point", pointsOf(user.userId).total);
        }
        return data;
    }

    private Response getUi(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, userInfo(user, true));
    }

    private Response zoneInfo(Request request) {
        Seed.User other = state.userById(request.param("userId"));
        if (other == null) {
            return Response.fail(request, Response.FAILED, "用户不存在");
        }
        Seed.User me = state.user(request);
        return Response.ok(request, userInfo(other, me == other));
    }

    private synchronized Set<String> followsOf(String userId) {
        Set<String> set = follows.get(userId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            follows.put(userId, set);
        }
        return set;
    }

    private synchronized int fansOf(String userId) {
        int fans = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains(userId)) {
                fans++;
            }
        }
        return fans;
    }

    /** data: whether the request's user follows userId. */
    private Response isFollow(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, followsOf(user.userId).contains(request.param("userId")));
    }

    /** type "1" follows userId, any other type unfollows. */
    private Response follow(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        Seed.User other = state.userById(request.param("userId"));
        if (other == null) {
            return Response.fail(request, Response.FAILED, "用户不存在");
        }
        if (other == user) {
            return Response.fail(request, Response.FAILED, "不能关注自己");
        }
        boolean follow = "1".equals(request.param("type"));
        synchronized (this) {
            Set<String> mine = followsOf(user.userId);
            if (follow) {
                if (mine.add(other.userId)) {
                    addMessage(other.userId, MESSAGE_USER, "新的关注", user.nickName + " 关注了你", user.nickName);
                }
            } else {
                mine.remove(other.userId);
            }
        }
        return Response.ok(request, follow);
    }

    private Response page(Request request, String name) {
        Seed.Page page = state.seed.pages.get(name);
        if (page == null) {
            return Response.fail(request, Response.FAILED, "页面不存在");
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Response.escape(page.title)
                + "</title></head><body><h1>" + Response.escape(page.title) + "</h1><p>" + Response.escape(page.body)
                + "</p></body></html>");
    }

    // ---- third-party accounts ----

    /** Third-party account types: 0 WeChat, 1 Sina, 2 QQ (as login.html takes them). */
    private static final String[] THIRD_TYPES = {"0", "1", "2"};
    private static final String[] THIRD_KEYS = {"wx", "sina", "qq"};

    private static int thirdIndex(String type) {
        for (int i = 0; i < THIRD_TYPES.length; i++) {
            if (THIRD_TYPES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /** data: the bound phone (masked, "" for none) and, per platform, whether one is bound. */
    private Response thirdAccounts(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, accountsData(user));
    }

    private JsonObject accountsData(Seed.User user) {
        JsonObject data = new JsonObject();
        String phone = user.phone == null ? "" : user.phone;
        data.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        for (int i = 0; i < THIRD_TYPES.length; i++) {
            data.addProperty(THIRD_KEYS[i], state.thirdAccountOf(THIRD_TYPES[i], user) != null);
        }
        return data;
    }

    /** type and openId: links that account to the user, unless another user holds it. */
    private Response bindThirdAccount(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String type = request.param("type");
        String openId = request.param("openId").trim();
        if (thirdIndex(type) < 0) {
            return Response.fail(request, Response.FAILED, "不支持的账号类型");
        }
        if (openId.isEmpty()) {
            return Response.fail(request, Response.FAILED, "授权信息无效");
        }
        synchronized (state) {
            Seed.User holder = state.userByThirdAccount(type, openId);
            if (holder != null && holder != user) {
                return Response.fail(request, Response.FAILED, "该账号已绑定其他用户");
            }
            state.bindThirdAccount(type, openId, user);
        }
        return Response.ok(request, accountsData(user));
    }

    /** type: unlinks the user's account of that type; a user without a phone keeps the last one. */
    private Response unbindThirdAccount(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String type = request.param("type");
        if (thirdIndex(type) < 0) {
            return Response.fail(request, Response.FAILED, "不支持的账号类型");
        }
        synchronized (state) {
            if (state.thirdAccountOf(type, user) == null) {
                return Response.fail(request, Response.FAILED, "未绑定该账号");
            }
            int others = 0;
            for (String t : THIRD_TYPES) {
                if (!t.equals(type) && state.thirdAccountOf(t, user) != null) {
                    others++;
                }
            }
            if ((user.phone == null || user.phone.isEmpty()) && others == 0) {
                return Response.fail(request, Response.FAILED, "请先绑定手机号，再解绑最后一个登录方式");
            }
            state.unbindThirdAccount(type, user);
        }
        return Response.ok(request, true);
    }

    // ---- message box ----

    private synchronized void addMessage(String userId, String type, String title, String content, String from) {
        List<Message> list = messages.get(userId);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(userId, list);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        list.add(new Message(++messageCount, type, title, content, from, time));
    }

    /**
     * The user's messages, newest first, as NewsEntity items: type "0" (or empty) all, otherwise
     * that type; title filters by a part of the title; lastId pages on (older than that id).
     */
    private Response messageBox(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String type = request.param("type");
        String title = request.param("title").trim();
        int lastId = request.intParam("lastId", Integer.MAX_VALUE);
        JsonArray items = new JsonArray();
        synchronized (this) {
            List<Message> list = messages.get(user.userId);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && items.size() < MESSAGE_PAGE; i--) {
                    Message m = list.get(i);
                    if (m.id >= lastId) {
                        continue;
                    }
                    if (!type.isEmpty() && !type.equals("0") && !type.equals(m.type)) {
                        continue;
                    }
                    if (!title.isEmpty() && !m.title.contains(title)) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(m.id));
                    item.addProperty("informationId", String.valueOf(m.id));
                    item.addProperty("title", m.title);
                    item.addProperty("synopsis", m.content);
                    item.addProperty("detailTitle", m.time);
                    item.addProperty("publisherName", m.from);
                    item.addProperty("sourceType", m.type);
                    items.add(item);
                }
            }
        }
        return Response.ok(request, items);
    }

    // ---- sign-in and points ----

    /** The user's points now. */
    synchronized int pointsTotal(String userId) {
        return pointsOf(userId).total;
    }

    /** Takes cost points from the user if there are enough; false (nothing taken) otherwise. */
    synchronized boolean spendPoints(String userId, int cost) {
        Points p = pointsOf(userId);
        if (p.total < cost) {
            return false;
        }
        p.total -= cost;
        return true;
    }

    private synchronized Points pointsOf(String userId) {
        Points p = points.get(userId);
        if (p == null) {
            p = new Points();
            points.put(userId, p);
        }
        return p;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    /** data: whether the user signed in today. */
    private Response userIsSign(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, day(new Date()).equals(pointsOf(user.userId).lastSignDay));
    }

    /** Signs in for today: SIGN_POINT, plus SIGN_WEEK_BONUS on each seventh day in a row. */
    private Response userSign(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        Date now = new Date();
        String today = day(now);
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = day(c.getTime());
        JsonObject data = new JsonObject();
        synchronized (this) {
            Points p = pointsOf(user.userId);
            if (today.equals(p.lastSignDay)) {
                return Response.fail(request, Response.FAILED, "今天已经签到过了");
            }
            p.continuousDays = yesterday.equals(p.lastSignDay) ? p.continuousDays + 1 : 1;
            p.lastSignDay = today;
            int bonus = p.continuousDays % SIGN_WEEK == 0 ? SIGN_WEEK_BONUS : 0;
            p.total += SIGN_POINT + bonus;
            data.addProperty("sign", true);
            data.addProperty("signContinuousDays", String.valueOf(p.continuousDays));
            data.addProperty("signPoint", String.valueOf(SIGN_POINT));
            data.addProperty("signContinuousPoint", bonus == 0 ? "" : String.valueOf(bonus));
            addMessage(user.userId, MESSAGE_SYSTEM, "签到成功", "已连续签到" + p.continuousDays + "天，获得"
                    + (SIGN_POINT + bonus) + "积分，共" + p.total + "积分。", "系统消息");
        }
        return Response.ok(request, data);
    }

    /** sourceId: the article; READ_POINT the first time the user reads it, 0 after that. */
    private Response readArticlePoint(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String sourceId = request.param("sourceId").trim();
        if (sourceId.isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少文章编号");
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            Points p = pointsOf(user.userId);
            int earned = p.readArticles.add(sourceId) ? READ_POINT : 0;
            p.total += earned;
            data.addProperty("point", String.valueOf(earned));
            data.addProperty("total", p.total);
        }
        return Response.ok(request, data);
    }
}
