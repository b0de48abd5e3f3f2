/*
 * Convenience services response: Gson fills data.dataList with entries that each hold a category
 * name, a name and a phone number, all read through @Expose fields.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Convenience services list; the fragment groups the entries by typeName.
 */
public class ConvenienceDataClass extends DataClass {

    @Expose
    public ConvenienceDataInfo data;

    /**
     * Wrapper that matches the JSON data object holding the list.
     */
    public static class ConvenienceDataInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public List<ConvenienceInfo> dataList;
    }

    public static class ConvenienceInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String typeName; // 分类名称

        @Expose
        public String name;

        @Expose
        public String phone;
    }
}
