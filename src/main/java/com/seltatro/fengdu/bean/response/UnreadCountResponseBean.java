/*
 * Here the payload is a bare int count, which stays 0 when unset.
 */
package com.seltatro.fengdu.bean.response;

public class UnreadCountResponseBean extends AllBackData {
    public int data;
}
