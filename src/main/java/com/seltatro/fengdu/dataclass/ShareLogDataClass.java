/*
 * Maps the reply to logging a share. Data holds a status string, the points added and a success
 * flag, with sessionId at the top.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareLogDataClass extends DataClass {

    @Expose
    public DataInfo data;

    @Expose
    public String sessionId;

    public static class DataInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        public String status; // 0-失败，1-成功

        @Expose
        public String point; // 增加的积分

        /**
         * A boolean kept apart from the status string; the two are not tied together here.
         */
        @Expose
        public boolean isSuccess;
    }
}
