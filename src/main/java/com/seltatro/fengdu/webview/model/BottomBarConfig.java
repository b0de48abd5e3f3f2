/*
 * Serializable holder for two string settings, a bottom-bar show flag and a reply-list callback
 * value, each read and written only through its getter and setter, with the text stored as given
 * and never parsed.
 */
package com.seltatro.fengdu.webview.model;

import java.io.Serializable;

public class BottomBarConfig implements Serializable {


    private static final long serialVersionUID = 1L;
    private String isShowBottom;

    private String callBack_replyList;


    public String getIsShowBottom() {
        return isShowBottom;
    }
    public void setIsShowBottom(String isShowBottom) {
        this.isShowBottom = isShowBottom;
    }

    public String getCallBack_replyList() {
        return callBack_replyList;
    }
    public void setCallBack_replyList(String callBack_replyList) {
        this.callBack_replyList = callBack_replyList;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
