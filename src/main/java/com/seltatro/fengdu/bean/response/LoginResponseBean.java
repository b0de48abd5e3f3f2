/*
 * Login response: the shared status fields plus the user data payload.
 */
package com.seltatro.fengdu.bean.response;

/**
 * 登录返回的对应参数
 */
public class LoginResponseBean extends AllBackData {
	public LoginResponseParam data;
}
