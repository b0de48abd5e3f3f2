/*
 * Maps the front page reply; MallMainFragment checks code before using data.
 */
package com.seltatro.fengdu.mall.vo.index;

/** The answer of mall/index.html: code "0" with the front page as data, or another code with msg. */
public class MallIndexResult {

    /**
     * A string code, so success is tested with "0".equals and not numerically.
     */
    private String code;
    private String msg;
    private MallIndexInfo data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MallIndexInfo getData() {
        return data;
    }
}
