/*
 * One front page section; the fragment passes its id and name to the category screen.
 */
package com.seltatro.fengdu.mall.vo.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One section of the mall's front page: its category (id and name) and the goods shown in it. */
public class ShopList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id and name are what onMoreClick receives for this section.
     */
    private String configCommonTypeId;
    private String configCommonTypeName;
    private List<GoodsDetail> goodsList;

    public String getConfigCommonTypeId() {
        return configCommonTypeId;
    }

    public String getConfigCommonTypeName() {
        return configCommonTypeName;
    }

    /** Never null. */
    public List<GoodsDetail> getGoodsList() {
        // A missing list yields a new empty one each call, so adding to it stores nothing.
        return goodsList == null ? new ArrayList<GoodsDetail>() : goodsList;
    }
}
