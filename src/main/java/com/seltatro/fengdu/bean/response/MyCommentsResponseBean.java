/*
 * Wraps a list of comment items under the shared status fields.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

public class MyCommentsResponseBean extends AllBackData {
    public Comments data;

    public class Comments {
        public ArrayList<CommentItem> dataList;
    }
}
