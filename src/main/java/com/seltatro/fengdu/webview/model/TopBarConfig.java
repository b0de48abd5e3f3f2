/*
 * Serializable holder for four top-bar visibility switches sent as text; each field is only read
 * and written through its getter and setter, with no parsing or checks.
 */
package com.seltatro.fengdu.webview.model;

import java.io.Serializable;

public class TopBarConfig implements Serializable {

    /**
     * 顶部信息(包含更多信息控制)
     * <p>
     * "isShowTop": "0", //1:显示顶部区域，0：不显示顶部区域
     * "isShowBackBtn": "1", //1:显示返回，0：不显示返回
     * "isShowTitle": "1", //1:显示标题，0：不显示标题
     * "isShowMoreBtn": "1"　//1:显示更多，0：不显示更多
     */
    private static final long serialVersionUID = 1L;


    /**
     * Every field starts as null, which is neither "1" nor "0", so a reader has to decide how to
     * treat an unset switch.
     */
    private String isShowTop;
    private String isShowBackBtn;
    private String isShowTitle;
    private String isShowMoreBtn;


    public String getIsShowTop() {
        return isShowTop;
    }
    public void setIsShowTop(String isShowTop) {
        this.isShowTop = isShowTop;
    }
    public String getIsShowBackBtn() {
        return isShowBackBtn;
    }
    public void setIsShowBackBtn(String isShowBackBtn) {
        this.isShowBackBtn = isShowBackBtn;
    }
    public String getIsShowTitle() {
        return isShowTitle;
    }
    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }
    public String getIsShowMoreBtn() {
        return isShowMoreBtn;
    }
    public void setIsShowMoreBtn(String isShowMoreBtn) {
        this.isShowMoreBtn = isShowMoreBtn;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


}
