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
    public void setIs_login(int is_login) { this.is_login = is_login; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getAuthStatus() { return authStatus; }
    public void setAuthStatus(int authStatus) { this.authStatus = authStatus; }
}
