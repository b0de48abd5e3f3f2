/*
 * Maps the points-task reply. Data holds two long text blocks exposed only through getters, and
 * sessionId sits at the top level.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IntegrationTaskDataClass extends DataClass {

    @Expose
    public DataInfo data;

    @Expose
    public String sessionId;

    public static class DataInfo implements Serializable {

        /**
         * Private with getters only, so once filled these values cannot be changed from outside.
         */
        @Expose
        private String taskMessageShow; // 长字符串
        @Expose
        private String inviteMessage; // 长字符串


        public String getTaskMessageShow() {
            return this.taskMessageShow;
        }

        public String getInviteMessage() {
            return this.inviteMessage;
        }

    }
}
