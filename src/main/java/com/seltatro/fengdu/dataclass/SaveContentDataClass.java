/*
 * Maps the reply for saving content. Data gives the content and context urls plus both ids, and no
 * sessionId is declared.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SaveContentDataClass extends DataClass {

    // 上面回调要保存的数据，然后查询，跳转到下面内容
    @Expose
    public SaveContentDataInfo data;

    public static class SaveContentDataInfo implements Serializable {
        @Expose
        public String contextUrl;

        @Expose
        public String url;

        @Expose
        public String id;

        @Expose
        public String informationId;
    }
}
