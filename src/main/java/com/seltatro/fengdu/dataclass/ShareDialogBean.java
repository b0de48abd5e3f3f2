/*
 * Carries everything a share dialog needs: per-platform share links, title, description and
 * images, praise and collect state, and the names of success and failure callbacks. Public fields
 * and getter/setter pairs reach the same storage. Defaults give an empty user id, not praised,
 * collected, no toast text and a preset success callback name.
 */
package com.seltatro.fengdu.dataclass;

public class ShareDialogBean {


    /**
     * Separate from shareImageUrl below; setting one leaves the other untouched.
     */
    public String shareImgUrl;


    public String shareDescription;

    public String shareUrlQQ;
    public String shareUrlQzone;

    public String shareUrlWx;
    public String shareUrlWxMoments;

    public String shareUrlWeibo;

    public String detailTitle;

    /**
     * Starts as an empty string rather than null, so string calls on a fresh object do not fail.
     */
    public String userId = "";

    // 标记是否点过赞了
    // 点赞变亮
    public boolean isPraised = false;
    /**
     * Starts true. It is a boxed Boolean, so it can be set to null, and unboxing a null value
     * throws NullPointerException.
     */
    public Boolean isCollected = true;

    // 隐藏文字不显示
    public boolean isShowToast = false;

    // 分享成功回调函数
    public String successFun = "shareSuccessCallBack";
    /**
     * No default, so it stays null unless set, unlike successFun above, which starts with a preset
     * function name.
     */
    public String errorFun;
    public String sourceType; // 于前面的 referer部分相应
    public String shareUrl;
    public String shareTitle;
    public String shareContext;
    /**
     * Distinct from shareImgUrl above.
     */
    public String shareImageUrl;


    /**
     * NewsId, informationId and id are independent; nothing here copies one into another.
     */
    public String newsId;

    public String informationId;


    public String id;

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    /**
     * Same field as getIsCollected below; both accessor pairs read and write isCollected.
     */
    public Boolean getCollected() {
        return isCollected;
    }

    public void setCollected(Boolean collected) {
        isCollected = collected;
    }

    public String getShareUrlQQ() {
        return shareUrlQQ;
    }

    public void setShareUrlQQ(String shareUrlQQ) {
        this.shareUrlQQ = shareUrlQQ;
    }

    public String getShareUrlQzone() {
        return shareUrlQzone;
    }

    public void setShareUrlQzone(String shareUrlQzone) {
        this.shareUrlQzone = shareUrlQzone;
    }

    public String getShareUrlWx() {
        return shareUrlWx;
    }

    public void setShareUrlWx(String shareUrlWx) {
        this.shareUrlWx = shareUrlWx;
    }

    public String getShareUrlWxMoments() {
        return shareUrlWxMoments;
    }

    public void setShareUrlWxMoments(String shareUrlWxMoments) {
        this.shareUrlWxMoments = shareUrlWxMoments;
    }

    public String getShareUrlWeibo() {
        return shareUrlWeibo;
    }

    public void setShareUrlWeibo(String shareUrlWeibo) {
        this.shareUrlWeibo = shareUrlWeibo;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    /**
     * Only changes the flag; it shows nothing itself.
     */
    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }

    public String getErrorFun() {
        return errorFun;
    }

    public void setErrorFun(String errorFun) {
        this.errorFun = errorFun;
    }

    public String getSuccessFun() {
        return successFun;
    }

    /**
     * Overwrites the preset name; passing null leaves no success callback name.
     */
    public void setSuccessFun(String successFun) {
        this.successFun = successFun;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContext() {
        return shareContext;
    }

    public void setShareContext(String shareContext) {
        this.shareContext = shareContext;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Duplicate of getCollected; returns the boxed value, which may be null.
     */
    public Boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Boolean isCollected) {
        this.isCollected = isCollected;
    }
}
