/*
 * Defines the item type of the jokes list as a nested serializable class. The outer class adds
 * nothing to DataClass here.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Jokes (段子) list items.
 */
public class SatinDataClass extends DataClass {

    public static class SatinInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String title;

        @Expose
        public String content;

        @Expose
        public String synopsis;

        @Expose
        public String url;

        @Expose
        public String shareUrl;

        @Expose
        public String onlineTime;

        @Expose
        public String replyCount;

        @Expose
        public String praiseCount;

        @Expose
        public String isPraised;

        @Expose
        public String sourceType;

        @Expose
        public String detailViewType;

        @Expose
        public String commentType;
    }
}
