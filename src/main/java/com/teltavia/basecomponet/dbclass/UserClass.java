package com.teltavia.basecomponet.dbclass;

/**
 * 登录用户信息: kept by the shell as JSON (UserUtils reads and saves it through ShellService);
 * the same shape comes back from the user-info APIs.
 */
public class UserClass {
    /**
     * 1 while logged in; UserUtils.isLogin also needs a token.
     */
    public int is_login;
    public String userId;
    public String id;
    public String token;
    public String sessionId;
    public String telephone;
    public String nickName;
    public String avatar;
    /**
     * 认证状态 code as the server sends it.
     */
    public int authStatus;

    public int getIs_login() { return is_login; }
    public String getUserId() { return userId; }
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public String getSessionId() { return sessionId; }
}
