/*
 * User data returned at login, including the token; gender and loginType are ints with no range
 * check.
 */
package com.seltatro.fengdu.bean.response;

/**
 *  登录请求的相应数据参数
 */
public class LoginResponseParam {
	public int loginType;
	public String userId;
	public String nickName;
	public String imgUrl;
	public String email;
	public String phone;
	public int gender;
	public boolean isAuthenticated;
	public String token;
}
