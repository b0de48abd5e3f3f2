/*
 * Maps the reply for one item's detail view: counters, praise and collect flags, and per-platform
 * share links inside data, with sessionId beside it at the top level.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InfomationDetailDataClass extends DataClass {

    @Expose
    public InfomationDetailInfo data;

    @Expose
    public String sessionId;

    public static class InfomationDetailInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Counts arrive as strings, while the two flags below are primitive booleans that read
         * false when the key is absent.
         */
        @Expose
        public String viewCount;

        @Expose
        public String replyCount;

        @Expose
        public boolean isPraised;  // 是否点赞

        @Expose
        public boolean isCollected; // 是否收藏

        /**
         * These share fields are independent strings; none is derived from another here.
         */
        @Expose
        public String shareDescription;

        @Expose
        public String shareImgUrl;

        @Expose
        public String shareTitle;

        @Expose
        public String shareUrlQQ;

        @Expose
        public String shareUrlQzone;

        @Expose
        public String shareUrlWeibo;

        @Expose
        public String shareUrlWx;

        @Expose
        public String shareUrlWxMoments;

        @Expose
        public String praiseCount;
    }

}
