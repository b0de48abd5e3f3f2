/*
 * Share parameters passed from page script; error and success are plain strings with no handling
 * here.
 */
package com.seltatro.fengdu.bean.response;

/**
 * js调用分享
 */
public class Html5ShareParam {
    public String title;
    public String content;    //分享内容
    public String icon;       //分享图标
    public String url;    //跳转链接
    public String error;
    public String success;
}
