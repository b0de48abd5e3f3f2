/*
 * Gives a key and value pair type for lists of options; the outer class adds nothing to DataClass.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

public class ShopRegionOrShopCategory extends DataClass {

    public static class DataListInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String key;

        public String  value;
    }
}
