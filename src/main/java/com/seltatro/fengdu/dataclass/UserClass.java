/*
 * Maps the phone's stored user record to the ORMLite table tb_user. Login code fills it through
 * the setters and stores it as the single row. Other screens read the session id, token and login
 * state back from it to sign requests. Every column is also a public field, so code can read or
 * write fields directly without going through the accessors.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user as kept on the phone: a single row with id 1 (see UserDao). is_login is 1 when
 * signed in, 0 otherwise; login_type is 0 for a phone-number login, 1 for another account.
 */
@DatabaseTable(tableName = "tb_user")
public class UserClass {

    /**
     * id = true makes id a caller-assigned primary key, unlike a generatedId. setId must be called
     * before the row is created or updated, or every save would address row 0.
     */
    @DatabaseField(id = true)
    public int id;

    /**
     * userId is a separate column from the local row key id, so the stored row keeps the same id
     * whatever account signs in.
     */
    @DatabaseField
    public String userId;

    @DatabaseField
    public String username;

    @DatabaseField
    public String nickname;

    /**
     * token and sessionId are sent with requests. FamousFragment and ColumnNewsListFragment send
     * "" when the user or the token is null.
     */
    @DatabaseField
    public String token;

    @DatabaseField
    public String sessionId;

    @DatabaseField
    public int is_login; // 0为没登录 1为登录

    @DatabaseField
    public int login_type; // 0为手机号登录1为其他类型登录

    @DatabaseField
    public String img_url;

    @DatabaseField
    public String telephone;

    @DatabaseField
    public String email;

    @DatabaseField
    public String sex;

    @DatabaseField
    public String unionId;

    /**
     * There are only setters for id, userId and username, so reading those three goes through the
     * public fields.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
