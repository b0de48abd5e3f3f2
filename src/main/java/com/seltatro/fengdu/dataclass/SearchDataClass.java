/*
 * Maps search results by reusing NewListItemDataClass.NewListInfo for each entry, so results share
 * that type with the news list. SessionId sits at the top.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SearchDataClass extends DataClass {


    @Expose
    public SearchDataInfo data;

    @Expose
    public String sessionId;

    public static class SearchDataInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public List<NewListItemDataClass.NewListInfo> dataList;

    }
}
