/*
 * Carries feedback column items; FeedBackItem is only the wrapper that holds the list, not a
 * single item.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

public class FeedBackListResponseBean extends AllBackData {
    public FeedBackItem data;

    public class FeedBackItem {
        public ArrayList<FeedBackColumnItem> dataList;
    }
}
