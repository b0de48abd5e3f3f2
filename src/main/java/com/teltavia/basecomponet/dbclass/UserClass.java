/*
 * Plain holder for the user's login state, identity, contact and profile fields. All fields are
 * public, and the few accessors read or write a field unchanged.
 */
package com.teltavia.basecomponet.dbclass;

/**
 * 登录用户信息: kept by the shell as JSON (UserUtils reads and saves it through ShellService);
 * the same shape comes back from the user-info APIs, which name the nickname and head picture
 * nickName and avatar where the stored user has nickname and img_url.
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
    public String nickname;
    public String img_url;
    /**
     * 认证状态 code as the server sends it.
     */
    public int authStatus;

    public int getIs_login() { return is_login; }
    public String getUserId() { return userId; }
    /**
     * setId writes only id; userId is a separate field and keeps its value.
     */
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public String getSessionId() { return sessionId; }
}
