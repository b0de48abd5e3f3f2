/*
 * Maps the address list reply.
 */
package com.seltatro.fengdu.mall.vo;

import java.util.ArrayList;
import java.util.List;

/** The answer of mall/addrList.html: code 0 with the user's delivery addresses. */
public class AddrList {

    /**
     * A negative value is treated as an error by AddrListActivity.
     */
    private int code;
    private String message;
    private List<AddrInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Never null. */
    public List<AddrInfo> getData() {
        // A missing list yields a new empty one each call, so adding to it stores nothing.
        return data == null ? new ArrayList<AddrInfo>() : data;
    }
}
