/*
 * Maps the front page's data; Serializable so it can be passed along whole.
 */
package com.seltatro.fengdu.mall.vo.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The mall's front page: its sections; categoryType "0" when the sections have no category pages
 * to open (no "more" links).
 */
public class MallIndexInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string flag compared against "0".
     */
    private String categoryType;
    private List<ShopList> shopList;

    public String getCategoryType() {
        return categoryType;
    }

    /** Never null. */
    public List<ShopList> getShopList() {
        // A missing list yields a new empty one each call, so adding to it stores nothing.
        return shopList == null ? new ArrayList<ShopList>() : shopList;
    }
}
