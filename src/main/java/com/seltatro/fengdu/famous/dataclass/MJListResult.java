/*
 * Holds the answer of the column list request, filled by the HTTP layer's parsing. It has no
 * setters, so it is read-only after parsing.
 */
package com.seltatro.fengdu.famous.dataclass;

import java.util.ArrayList;

/** The answer of mj/columnList.html: code 0 with an account's articles, newest first. */
public class MJListResult {

    /**
     * FamousSpecialColumnActivity treats a negative code as a failure and shows message as the
     * reason.
     */
    private int code;
    private String message;
    private ArrayList<MJListItem> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Never null. */
    public ArrayList<MJListItem> getData() {
        return data == null ? new ArrayList<MJListItem>() : data;
    }
}
