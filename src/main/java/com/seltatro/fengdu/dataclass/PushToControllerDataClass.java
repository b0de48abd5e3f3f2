/*
 * Maps a push payload that gives one target string per platform. Its ParInfo carries the detail id
 * and the reply fields.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushToControllerDataClass extends DataClass {

    @Expose
    public String iOS;
    @Expose
    public ParInfo par;
    @Expose
    public String Android;


    public static class ParInfo implements Serializable {
        // 详情用的
        @Expose
        public String id;

        // 评论跳转过来用的
        @Expose
        public String passiveReplyId;

        /**
         * Pairs with passiveReplyId above; both are plain strings.
         */
        @Expose
        public String passiveReplyName;

        @Expose
        public String replyId;

    }
}
