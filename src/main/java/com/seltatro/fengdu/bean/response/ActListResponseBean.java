/*
 * Carries an activity list response: the shared status fields plus a data wrapper holding the item
 * list.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

/**
 * 活动的列表数据
 */
public class ActListResponseBean extends AllBackData {
	public ActList data;

    public class ActList
    {
        public ArrayList<ActListItem> dataList;
    }
}
