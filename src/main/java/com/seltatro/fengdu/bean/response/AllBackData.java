/*
 * Status fields shared by the response beans that extend it.
 */
package com.seltatro.fengdu.bean.response;

/**
 * 接口考取数据
 */
public class AllBackData {
	public int code;
	public String message;
	public String sessionId;
}
