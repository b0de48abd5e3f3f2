/*
 * Plain Gson model: each public field is filled from the JSON key of the same name, and a key the
 * answer lacks stays null or zero. Data nests the question list, the banner list and the counts.
 * WzListItem is read through its fields; CarouseItem can also be read through getters.
 */
package com.seltatro.fengdu.governance.model;

import java.util.List;

/**
 * Response of wz/list.html for the governance home screen: the questions (问政) of one page, the
 * banner items and today's counts of new questions and replies.
 */
public class Back_WzList {
    public String msg;
    /**
     * Null when the answer has no data object; GovernanceMyPoliticsActivity then shows msg
     * instead.
     */
    public Data data;

    public static class Data {
        public List<WzListItem> dataList;
        public List<CarouseItem> carouselList;
        /**
         * Null when the answer omits it; its counts read as 0 only when the object is present but
         * lacks them.
         */
        public Others others;
    }

    public static class Others {
        public int newAddCnt;
        public int newReplyCnt;
    }

    /** One question in the list; createTimeObj, viewCount and replyCount are paging cursors. */
    public static class WzListItem {
        public int id;
        public String title;
        public String content;
        public String status;
        public String nickName;
        public String createTime;
        /**
         * A number kept beside the display string createTime; the adapter shows only createTime.
         */
        public long createTimeObj;
        public int viewCount;
        public int replyCount;
        public String url;
        public String shareUrl;
        /**
         * Ints here; GovernanceListAdapter passes them on as strings, so 2 becomes "2".
         */
        public int detailViewType;
        public int sourceType;
    }

    /** A banner item shown in the cycle view; images may hold several comma-separated URLs. */
    public static class CarouseItem {
        public int id;
        public String title;
        public String images;
        public String status;
        public int viewCount;
        public int replyCount;
        public String createTime;
        public String url;
        public String shareUrl;
        public String shareTitle;
        public String shareImgUrl;
        public int detailViewType;
        public int sourceType;

        /**
         * The getters only read the fields, which can still be set directly.
         */
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public int getDetailViewType() {
            return detailViewType;
        }

        public int getSourceType() {
            return sourceType;
        }
    }
}
