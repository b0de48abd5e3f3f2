/*
 * Carries the display options for the X5 webview screen and is passed whole through a Bundle under
 * "intentParam". Every option is a public field with a default, and most also have a getter and
 * setter, so callers may set a value either way and both write the same field. The defaults
 * matter: the IntentManager presets change only a few flags and rely on the rest, for example both
 * bars starting hidden.
 */
package com.seltatro.fengdu.webview.model;

import java.io.Serializable;

public class WebViewIntentParam implements Serializable {

    /**
     * webview参数数据类
     */
    private static final long serialVersionUID = 1L;
    public int moreDrawable;//更多的背景图片
    public String titleTop;//顶部的标题
    /**
     * Boxed Boolean, so a setter can store null; unboxing such a field into a boolean then throws
     * NullPointerException.
     */
    public Boolean isHideTop = true;//顶部是否隐藏，默认隐藏
    public Boolean isHideBottom = true;  //底部是否隐藏，默认隐藏
    public Boolean isHideTopMore = false; //顶部更多按钮是否隐藏，默认不隐藏
    public Boolean isBackMenu = false;
    public String fromactivity;  //显示webview之前是那个activity打开的
    public int position = -1; //切换页面的标志
    /**
     * Defaults to the empty string rather than null, as do isHideClose, tvRight and isShowText.
     */
    public String columnsId = ""; //栏目的id
    public int newsIndex = 0; //新闻列表选中的state
    /**
     * Holds "0" or "1" as text; the empty-string default is neither, so readers must treat it as
     * unset.
     */
    public String isHideClose = ""; //设置的是否隐藏中间的关闭按钮 0不隐藏  1 隐藏
    public String tvRight = "";  //顶部更多 右侧显示的内容
    public Boolean isHideTopBack = false;//webview左边的点击关闭按钮是否隐藏 default:不隐藏
    public Boolean isHideTopRightSearch = true;//webview右边的搜索按钮是否隐藏 default 隐藏
    /**
     * Read and written through getTopMoreText and setTopMoreText, whose names differ from the
     * field.
     */
    public String isShowText = "";//是否显示右侧更多按钮的文字
    public Boolean isHideBottomZan = false;//隐藏新闻详情底部的赞按钮，默认不隐藏
    public Boolean isHideBottomCollect = true;//隐藏新闻详情底部的收藏按钮，默认隐藏
    public Boolean isHideBottomComment = false;//隐藏新闻详情底部的评论按钮，默认不隐藏
    public Boolean isHideTopShare = false;//隐藏顶部的分享按钮，默认不隐藏
    public Boolean isHideTopWanCheng = true;//隐藏新闻详情右侧的完成按钮，默认隐藏
    /**
     * Primitive boolean, unlike the flags above, so it can never be null; its accessors are
     * isContal and setContal.
     */
    public boolean isContal = false;  //字体大小控制
    /**
     * Null by default; IntentManager's fragment builders set it from their templetCode argument.
     */
    public String templetCode;
    /**
     * Has no getter; readers use the public field, and setShowRedBack writes it.
     */
    public boolean showRedBack = false;

    public boolean isContal() {
        return isContal;
    }

    public void setContal(boolean contal) {
        isContal = contal;
    }

    /**
     * Takes a boxed Boolean but stores it into a primitive, so the argument must not be null or
     * unboxing throws NullPointerException.
     */
    public void setShowRedBack(Boolean showRedBack) {
        this.showRedBack = showRedBack;
    }


    public Boolean getHideTopBack() {
        return isHideTopBack;
    }

    public void setHideTopBack(Boolean hideTopBack) {
        isHideTopBack = hideTopBack;
    }


    public Boolean getHideTopShare() {
        return isHideTopShare;
    }

    public void setHideTopShare(Boolean hideTopShare) {
        isHideTopShare = hideTopShare;
    }

    public Boolean getHideTopWanCheng() {
        return isHideTopWanCheng;
    }

    public void setHideTopWanCheng(Boolean hideTopWanCheng) {
        isHideTopWanCheng = hideTopWanCheng;
    }

    public Boolean getHideBottomCollect() {
        return isHideBottomCollect;
    }

    public void setHideBottomCollect(Boolean hideBottomCollect) {
        isHideBottomCollect = hideBottomCollect;
    }

    public Boolean getHideBottomComment() {
        return isHideBottomComment;
    }

    public void setHideBottomComment(Boolean hideBottomComment) {
        isHideBottomComment = hideBottomComment;
    }


    public Boolean getHideBottomZan() {
        return isHideBottomZan;
    }

    public void setHideBottomZan(Boolean hideBottomZan) {
        isHideBottomZan = hideBottomZan;
    }

    public int getMoreDrawable() {
        return moreDrawable;
    }

    public void setMoreDrawable(int moreDrawable) {
        this.moreDrawable = moreDrawable;
    }

    public String getIsHideClose() {
        return isHideClose;
    }

    public void setIsHideClose(String isHideClose) {
        this.isHideClose = isHideClose;
    }

    public String getTopMoreText() {
        return isShowText;
    }

    public void setTopMoreText(String isShowText) {
        this.isShowText = isShowText;
    }

    public String getTvRight() {
        return tvRight;
    }

    /**
     * Writes tvRight; the matching getter is getTvRight.
     */
    public void setRightText(String right) {
        tvRight = right;
    }

    public Boolean getHideTopMore() {
        return isHideTopMore;
    }

    public void setHideTopMore(Boolean hideTopMore) {
        this.isHideTopMore = hideTopMore;
    }

    public Boolean getHideTop() {
        return isHideTop;
    }

    public void setHideTop(Boolean hideTop) {
        isHideTop = hideTop;
    }

    public Boolean getHideBottom() {
        return isHideBottom;
    }

    /**
     * Writes isHideBottom despite the parameter's name.
     */
    public void setHideBottom(Boolean hideTop) {
        isHideBottom = hideTop;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getColumnsId() {
        return columnsId;
    }

    public void setColumnsId(String columnsId) {
        this.columnsId = columnsId;
    }

    public int getNewsIndex() {
        return newsIndex;
    }

    public void setNewsIndex(int newsIndex) {
        this.newsIndex = newsIndex;
    }

    public String getFromactivity() {
        return fromactivity;
    }

    public void setFromactivity(String fromactivity) {
        this.fromactivity = fromactivity;
    }


    public String getTitleTop() {
        return titleTop;
    }

    public void setTitleTop(String titleTop) {
        this.titleTop = titleTop;
    }

    public Boolean getBackMenu() {
        return isBackMenu;
    }

    public void setBackMenu(Boolean backMenu) {
        isBackMenu = backMenu;
    }

    public String getTempletCode() {
        return templetCode;
    }

    public void setTempletCode(String templetCode) {
        this.templetCode = templetCode;
    }

    public Boolean getHideTopRightSearch() {
        return isHideTopRightSearch;
    }

    public void setHideTopRightSearch(Boolean hideTopRightSearch) {
        isHideTopRightSearch = hideTopRightSearch;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


}
