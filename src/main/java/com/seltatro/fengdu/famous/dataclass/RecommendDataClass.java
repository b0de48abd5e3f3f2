/*
 * Gives the shape of the recommended-accounts answer: data wraps dataList, and each entry holds
 * one account. All fields are marked @Expose for the parsing in DataClass. The entries are
 * Serializable, so one can be handed whole to FamousSpecialColumnActivity.
 */
package com.seltatro.fengdu.famous.dataclass;

import com.google.gson.annotations.Expose;
import com.seltatro.fengdu.dataclass.DataClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Recommended famous accounts (名人/专家) shown in a row of the news lists.
 */
public class RecommendDataClass extends DataClass {

    /**
     * data is null when the answer has none, and FamousFragment checks both data and dataList
     * before reading.
     */
    @Expose
    public RecommendData data;

    public static class RecommendData implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public ArrayList<RecommendDataListInfo> dataList;
    }

    public static class RecommendDataListInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * id is sent as userId to mj/columnList.html when the account's column is opened.
         */
        @Expose
        public String id;

        @Expose
        public String nickname;

        @Expose
        public String avatar;

        @Expose
        public String categoryName;

        /** Account kind: "1" a plain account, anything else a verified one (shown with a V badge). */
        @Expose
        public String type;
    }
}
