/*
 * Feedback response whose data is a direct list of items, not a wrapper object. Each item records
 * ids, a name, a required flag, app ids and creator and updater details.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

/**
 * 意见反馈
 */
public class WzAdd_back extends AllBackData {
    public ArrayList<WzAdditem> data;

    public class WzAdditem {

            public int creatorId;
            public String createTime;
            public int updatorId;
            public String updateTime;
            public int id;
            public String name;
            /**
             * isRequired is an int, not a boolean, and nothing here checks its values.
             */
            public int isRequired;
            public String creator;
            public String updator;
            public int appId;
            public int appAuthorityId;


    }
}
