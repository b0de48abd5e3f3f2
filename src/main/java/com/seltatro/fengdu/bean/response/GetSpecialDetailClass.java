/*
 * Holds a special topic's detail under the shared status fields: share text and links, a synopsis,
 * a list of themes, and the first page of news list entries.
 */
package com.seltatro.fengdu.bean.response;

import com.seltatro.fengdu.dataclass.NewListItemDataClass;

import java.util.ArrayList;

/**
 * 专题界面的详情数据
 */
public class GetSpecialDetailClass extends AllBackData {
    public ZhuanTiDetailInfo data;

    public class ZhuanTiDetailInfo {
        public String contentUrl;
        public String infoClassifyId;
        public String shareTitle;
        public String shareUrl;
        public String synopsis;
        public ArrayList<Themes> themes;
        public FirstPageData firstPageData;
    }


    /**
     * Each theme keeps its id, name and color as strings.
     */
    public class Themes {
        public String id;
        public String name;
        public String color;
    }

    /**
     * Wraps the first page's entries and reuses the news list item type.
     */
    public class FirstPageData {
        public ArrayList<NewListItemDataClass.NewListInfo> dataList;
    }

}
