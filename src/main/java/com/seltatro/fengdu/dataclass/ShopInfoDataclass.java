/*
 * Maps a list of shops. Data wraps an ArrayList of ShopInfoDataInfo entries, each with distance,
 * price, counts, text, type codes, address, links and a sort number, all held as strings. No
 * sessionId field is declared here.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfoDataclass extends DataClass {


    @Expose
    public ShopInfoData data;

    public static class ShopInfoData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Declared as ArrayList rather than List, so the parser fills that concrete type; it is
         * null when the key is missing.
         */
        @Expose
        public ArrayList<ShopInfoDataInfo> dataList;

    }

    public static class ShopInfoDataInfo implements Serializable {

        private static final long serialVersionUID = 1L;


        @Expose
        public String distance;

        @Expose
        public String title;

        @Expose
        public String replyCount;

        @Expose
        public String id;

        @Expose
        public String coverImg;

        @Expose
        public String price;

        @Expose
        public String topType;

        @Expose
        public String collectCount;

        @Expose
        public String synopsis;

        @Expose
        public String name;

        @Expose
        public String label;

        @Expose
        public String detailViewType;

        @Expose
        public String commentType;

        @Expose
        public String sourceType;

        @Expose
        public String address;

        @Expose
        public String shareUrl;

        @Expose
        public String url;

        /**
         * A string, so sorting by it compares text unless parsed first; for example "10" sorts
         * before "9".
         */
        @Expose
        public String sortNo;
    }

}
