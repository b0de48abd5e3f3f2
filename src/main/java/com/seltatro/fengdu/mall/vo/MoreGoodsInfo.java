/*
 * Maps one page of a category's goods; its getters never return null, so callers can read the list
 * without checks.
 */
package com.seltatro.fengdu.mall.vo;

import com.seltatro.fengdu.mall.vo.index.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

/** The answer of mall/moreCategory.html: one page (up to 10) of the goods of a category. */
public class MoreGoodsInfo {

    private GoodsListInfo data;

    public GoodsListInfo getData() {
        // A new empty holder when data is missing, so callers get an empty list instead of null;
        // it is not stored.
        return data == null ? new GoodsListInfo() : data;
    }

    public static class GoodsListInfo {
        private List<GoodsDetail> shopList;

        /** Never null; the same list on every call, so callers may add to it. */
        public List<GoodsDetail> getShopList() {
            // Created on first call and kept, so later calls return the same list, and items added
            // to it stay.
            if (shopList == null) {
                shopList = new ArrayList<GoodsDetail>();
            }
            return shopList;
        }
    }
}
