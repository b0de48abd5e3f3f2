/*
 * Holds a session id and token pair; it extends nothing and carries no status.
 */
package com.seltatro.fengdu.bean.response;

/**
 * 个人中心数据
 */
public class UserMessageDataClass {
    public String sessionId;
    public String token;
}
