/*
 * Models the hotline list response: Gson fills data.dataList with entries that hold a name and a
 * phone number, both strings as sent.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Hotline list: a name and the phone number to call.
 */
public class HotlineDataClass extends DataClass {

    @Expose
    public HotlineDataInfo data;

    public static class HotlineDataInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public List<HotlineInfo> dataList;
    }

    public static class HotlineInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String name;

        /**
         * Kept as text, so leading zeros and separators survive.
         */
        @Expose
        public String phone;
    }
}
