// Stand-in for the app server's account part: login (phone and password, or a third-party account
// from QQ, WeChat or Sina), SMS captchas (issued into the state, where a test reads them, and
// checked once), registration, password recovery and change, changing the bound phone, closing the
// account and logout. Users, captchas, sessions and tokens live in State.
package server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class UserEndpoints {

    /** getCaptcha types, as the app sends them. */
    static final String CAPTCHA_REGISTER = "1";
    static final String CAPTCHA_FIND_PWD = "2";
    static final String CAPTCHA_CHANGE_PHONE = "4";
    static final String CAPTCHA_CLOSE_ACCOUNT = "14";
    static final String CAPTCHA_RESET_PWD = "16";

    /** Code of a register captcha asked for a phone that already has an account. */
    static final int ALREADY_REGISTERED = 1;

    /** loginType of the login answer: 1 phone and password, 2 a third-party account. */
    static final int LOGIN_PHONE = 1;
    static final int LOGIN_THIRD = 2;

    /** login.html type of the third-party account: 0 WeChat, 1 Sina, 2 QQ. */
    private static final Pattern THIRD_TYPE = Pattern.compile("^[012]$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MD5_HEX = Pattern.compile("^[0-9a-f]{32}$");

    private UserEndpoints() {
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        routes.put("login.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return login(request, state);
            }
        });
        routes.put("getCaptcha.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return getCaptcha(request, state);
            }
        });
        routes.put("register.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return register(request, state);
            }
        });
        routes.put("findPwd.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return findPwd(request, state);
            }
        });
        routes.put("my/modifyPwd.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return modifyPwd(request, state);
            }
        });
        routes.put("changePhone2.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return changePhone(request, state);
            }
        });
        routes.put("closeAccount.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return closeAccount(request, state);
            }
        });
        routes.put("logout.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return logout(request, state);
            }
        });
    }

    /** The login answer's data (LoginResponseParam): the user's fields and the new token. */
    static JsonObject loginData(Seed.User user, int loginType, State state) {
        JsonObject data = new JsonObject();
        data.addProperty("loginType", loginType);
        data.addProperty("userId", user.userId);
        data.addProperty("nickName", user.nickName);
        data.addProperty("imgUrl", state.url(State.avatarPath(user)));
        data.addProperty("email", user.email == null ? "" : user.email);
        data.addProperty("phone", user.phone);
        data.addProperty("gender", user.gender);
        data.addProperty("isAuthenticated", user.isAuthenticated);
        data.addProperty("token", user.token);
        return data;
    }

    /**
     * Whether sign is the MD5 of the other arguments as "key=value&..." sorted by key, the way
     * the app's EncryptUtils signs them.
     */
    static boolean signed(Request request) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(request.params());
        String sign = sorted.remove("sign");
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign.equalsIgnoreCase(md5Hex(plain.toString()));
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response badSign(Request request) {
        return Response.fail(request, Response.FAILED, "签名校验失败");
    }

    /**
     * openId set: a third-party login (type 0 WeChat, 1 Sina, 2 QQ); its first login makes an
     * account with the platform's nickname. Otherwise loginName (phone) and pwd (MD5 hex).
     */
    private static Response login(Request request, State state) {
        if (!signed(request)) {
            return badSign(request);
        }
        String sessionId = request.param("sessionId");
        String openId = request.param("openId").trim();
        synchronized (state) {
            if (!openId.isEmpty()) {
                String type = request.param("type");
                if (!THIRD_TYPE.matcher(type).matches()) {
                    return Response.fail(request, Response.FAILED, "不支持的登录方式");
                }
                Seed.User user = state.userByThirdAccount(type, openId);
                if (user == null) {
                    String nickName = request.param("nickName").trim();
                    user = state.addThirdAccountUser(type, openId, nickName.isEmpty() ? "丰都用户" : nickName);
                }
                state.logIn(user, sessionId);
                return Response.ok(request, loginData(user, LOGIN_THIRD, state));
            }
            String loginName = request.param("loginName").trim();
            String pwd = request.param("pwd");
            if (loginName.isEmpty() || pwd.isEmpty()) {
                return Response.fail(request, Response.FAILED, "请输入账号和密码");
            }
            Seed.User user = state.userByPhone(loginName);
            if (user == null) {
                return Response.fail(request, Response.FAILED, "该账号不存在");
            }
            if (!pwd.equalsIgnoreCase(user.pwd)) {
                return Response.fail(request, Response.FAILED, "账号或密码错误");
            }
            state.logIn(user, sessionId);
            return Response.ok(request, loginData(user, LOGIN_PHONE, state));
        }
    }

    /**
     * Issues an SMS captcha for phone and type: register (1) only for a new phone, password
     * recovery (2) and reset (16) only for a registered one, changing the bound phone (4) for the
     * session's user and a phone no account holds, closing the account (14) for the session's user
     * and own phone. The code goes out "by SMS": it stays in the state only.
     */
    private static Response getCaptcha(Request request, State state) {
        if (!signed(request)) {
            return badSign(request);
        }
        String phone = request.param("phone").trim();
        String type = request.param("type");
        if (!PHONE.matcher(phone).matches()) {
            return Response.fail(request, Response.FAILED, "无效的手机号码");
        }
        synchronized (state) {
            Seed.User holder = state.userByPhone(phone);
            if (CAPTCHA_REGISTER.equals(type)) {
                if (holder != null) {
                    return Response.envelope(200, request, ALREADY_REGISTERED,
                            "该手机号已在丰都客户端注册，可直接使用密码登录", null);
                }
            } else if (CAPTCHA_FIND_PWD.equals(type) || CAPTCHA_RESET_PWD.equals(type)) {
                if (holder == null) {
                    return Response.fail(request, Response.FAILED, "该手机号尚未注册");
                }
            } else if (CAPTCHA_CHANGE_PHONE.equals(type)) {
                if (state.userBySession(request.param("sessionId")) == null) {
                    return Response.notLoggedIn(request);
                }
                if (holder != null) {
                    return Response.fail(request, Response.FAILED, "该手机号已被其他账号绑定");
                }
            } else if (CAPTCHA_CLOSE_ACCOUNT.equals(type)) {
                Seed.User user = state.userBySession(request.param("sessionId"));
                if (user == null) {
                    return Response.notLoggedIn(request);
                }
                if (user != holder) {
                    return Response.fail(request, Response.FAILED, "只能向本账号绑定的手机号发送验证码");
                }
            } else {
                return Response.fail(request, Response.FAILED, "验证码类型错误");
            }
            state.issueCaptcha(phone, type);
        }
        return Response.ok(request, null);
    }

    /** phone, captcha (type 1) and pwd (MD5 hex): a new account, logged in on the session. */
    private static Response register(Request request, State state) {
        String phone = request.param("phone").trim();
        String pwd = request.param("pwd");
        if (!PHONE.matcher(phone).matches()) {
            return Response.fail(request, Response.FAILED, "无效的手机号码");
        }
        if (!MD5_HEX.matcher(pwd).matches()) {
            return Response.fail(request, Response.FAILED, "请设置密码");
        }
        synchronized (state) {
            if (state.userByPhone(phone) != null) {
                return Response.envelope(200, request, ALREADY_REGISTERED,
                        "该手机号已在丰都客户端注册，可直接使用密码登录", null);
            }
            if (!state.useCaptcha(phone, CAPTCHA_REGISTER, request.param("captcha").trim())) {
                return Response.fail(request, Response.FAILED, "验证码错误或已失效");
            }
            Seed.User user = state.addUser(phone, pwd, "丰都用户" + phone.substring(7), LOGIN_PHONE);
            state.logIn(user, request.param("sessionId"));
            return Response.ok(request, loginData(user, LOGIN_PHONE, state));
        }
    }

    /** phone, captcha (of type 2 or 16, as sent) and the new pwd (MD5 hex). */
    private static Response findPwd(Request request, State state) {
        String phone = request.param("phone").trim();
        String type = request.param("type");
        String pwd = request.param("pwd");
        if (!CAPTCHA_FIND_PWD.equals(type) && !CAPTCHA_RESET_PWD.equals(type)) {
            type = CAPTCHA_FIND_PWD;
        }
        if (!MD5_HEX.matcher(pwd).matches()) {
            return Response.fail(request, Response.FAILED, "请输入新密码");
        }
        synchronized (state) {
            Seed.User user = state.userByPhone(phone);
            if (user == null) {
                return Response.fail(request, Response.FAILED, "该手机号尚未注册");
            }
            if (!state.useCaptcha(phone, type, request.param("captcha").trim())) {
                return Response.fail(request, Response.FAILED, "验证码错误或已失效");
            }
            user.pwd = pwd.toLowerCase(java.util.Locale.ROOT);
        }
        return Response.ok(request, null);
    }

    /** token, oldPwd and pwd (MD5 hex): the logged-in user's new password. */
    private static Response modifyPwd(Request request, State state) {
        String pwd = request.param("pwd");
        synchronized (state) {
            Seed.User user = state.userByToken(request.param("token"));
            if (user == null) {
                return Response.notLoggedIn(request);
            }
            if (!request.param("oldPwd").equalsIgnoreCase(user.pwd)) {
                return Response.fail(request, Response.FAILED, "原密码错误");
            }
            if (!MD5_HEX.matcher(pwd).matches()) {
                return Response.fail(request, Response.FAILED, "请输入新密码");
            }
            user.pwd = pwd;
        }
        return Response.ok(request, null);
    }

    /** sessionId of the logged-in user, loginName (the new phone) and its captcha (type 4). */
    private static Response changePhone(Request request, State state) {
        String phone = request.param("loginName").trim();
        synchronized (state) {
            Seed.User user = state.userBySession(request.param("sessionId"));
            if (user == null) {
                return Response.notLoggedIn(request);
            }
            if (!PHONE.matcher(phone).matches()) {
                return Response.fail(request, Response.FAILED, "无效的手机号码");
            }
            if (state.userByPhone(phone) != null) {
                return Response.fail(request, Response.FAILED, "该手机号已被其他账号绑定");
            }
            if (!state.useCaptcha(phone, CAPTCHA_CHANGE_PHONE, request.param("captcha").trim())) {
                return Response.fail(request, Response.FAILED, "验证码错误或已失效");
            }
            user.phone = phone;
        }
        return Response.ok(request, null);
    }

    /** token, telephone (the account's own phone) and its captcha (type 14): the account goes. */
    private static Response closeAccount(Request request, State state) {
        String phone = request.param("telephone").trim();
        synchronized (state) {
            Seed.User user = state.userByToken(request.param("token"));
            if (user == null) {
                return Response.notLoggedIn(request);
            }
            if (!phone.equals(user.phone)) {
                return Response.fail(request, Response.FAILED, "手机号与当前账号不符");
            }
            if (!state.useCaptcha(phone, CAPTCHA_CLOSE_ACCOUNT, request.param("captcha").trim())) {
                return Response.fail(request, Response.FAILED, "验证码错误或已失效");
            }
            state.removeUser(user);
        }
        return Response.ok(request, null);
    }

    /** token: its login ends. A token that no longer holds is logged out already. */
    private static Response logout(Request request, State state) {
        synchronized (state) {
            Seed.User user = state.userByToken(request.param("token"));
            if (user == null) {
                user = state.userBySession(request.param("sessionId"));
            }
            if (user != null) {
                state.logOut(user);
            }
        }
        return Response.ok(request, null);
    }
}
