/*
 * Wraps a list of praise items under the shared status fields.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

public class PraisesResponseBean extends AllBackData {
    public Praises data;

    public class Praises {
        public ArrayList<PraisesItem> dataList;
    }
}
