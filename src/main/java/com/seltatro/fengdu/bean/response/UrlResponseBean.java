/*
 * Returns a single link wrapped in data, alongside the shared status fields.
 */
package com.seltatro.fengdu.bean.response;

/**
 * 根据类型换去链接
 */
public class UrlResponseBean extends AllBackData {
    public BackUrl data;

    public class BackUrl {
        public String url;
    }
}
