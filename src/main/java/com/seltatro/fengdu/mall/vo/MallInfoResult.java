/*
 * Maps the mall's info reply, whose data is a single string.
 */
package com.seltatro.fengdu.mall.vo;

/** The answer of mall/mainInfo.html: the address of the mall's explanation page as data. */
public class MallInfoResult {

    private String data;

    public String getData() {
        return data;
    }
}
