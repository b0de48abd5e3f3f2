/*
 * Detail response for a business item. It declares code, message and sessionId as its own private
 * fields instead of extending the shared status class, and exposes them only through getters. The
 * nested info object carries counters, collected and praised flags, and one share link per
 * platform, and its toString renders every field. Both classes are Serializable, so the whole
 * response can be written out as one object graph.
 */
package com.seltatro.fengdu.bean.response;

import java.io.Serializable;

public class NewBusinessDetail implements Serializable {
    /**
     * These three have no setters, so once the object exists, code can only read them.
     */
    private int code;
    private String message;
    private String sessionId;
    /**
     * The payload is private and has only a getter, so this class offers no way to replace it
     * after construction.
     */
    private NewBusinessDetailInfo data;

    public NewBusinessDetailInfo getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * NewBusinessDetail. Serializing it also serializes that outer object, which works only
     * because the outer class is Serializable too. It is final, so it cannot be subclassed.
     */
    public final class NewBusinessDetailInfo implements Serializable {
        /**
         * The counts are strings, not numbers, so they must be parsed before any arithmetic;
         * Integer.parseInt throws on null or non-numeric text.
         */
        private String replyCount;
        private String viewCount;
        private String praiseCount;
        /**
         * Boolean fields named isX get the accessors isCollected and setCollected, with the setter
         * dropping the prefix.
         */
        private boolean isCollected;
        private boolean isPraised;
        private String shareTitle;
        private String shareImgUrl;
        private String shareDescription;
        /**
         * Each target platform has its own share URL; each is set and read on its own, with no
         * fallback between them.
         */
        private String shareUrlQQ;
        private String shareUrlQzone;
        private String shareUrlWx;
        private String shareUrlWxMoments;
        private String shareUrlWeibo;
        private String detailTitle;

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public boolean isCollected() {
            return isCollected;
        }

        public void setCollected(boolean isCollected) {
            this.isCollected = isCollected;
        }

        public boolean isPraised() {
            return isPraised;
        }

        public void setPraised(boolean isPraised) {
            this.isPraised = isPraised;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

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

        /**
         * Quotes the string fields but not the booleans, so a null string prints inside quotes,
         * for example replyCount='null'.
         */
        @Override
        public String toString() {
            return "NewBusinessDetailInfo{" +
                    "replyCount='" + replyCount + '\'' +
                    ", viewCount='" + viewCount + '\'' +
                    ", praiseCount='" + praiseCount + '\'' +
                    ", isCollected=" + isCollected +
                    ", isPraised=" + isPraised +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", shareImgUrl='" + shareImgUrl + '\'' +
                    ", shareDescription='" + shareDescription + '\'' +
                    ", shareUrlQQ='" + shareUrlQQ + '\'' +
                    ", shareUrlQzone='" + shareUrlQzone + '\'' +
                    ", shareUrlWx='" + shareUrlWx + '\'' +
                    ", shareUrlWxMoments='" + shareUrlWxMoments + '\'' +
                    ", shareUrlWeibo='" + shareUrlWeibo + '\'' +
                    ", detailTitle='" + detailTitle + '\'' +
                    '}';
        }
    }
}
