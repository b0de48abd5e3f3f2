/*
 * Models a comment list response: Gson fills data.dataList with CommentsInfo entries. Each entry
 * carries the commenter, the text, time and place, the counts, and a summary of the comment it
 * replies to. Every value, counts included, is kept as the string the server sends.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of an item.
 */
public class GetCommentsDataClass extends DataClass {

    @Expose
    public CommentsDataInfo data;

    public static class CommentsDataInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public List<CommentsInfo> dataList;
    }

    /**
     * A comment; passiveReply* describe the comment it answers (passiveRelpsyStatus "99" marks
     * that one as removed). isPraised is "1" when the user praised it.
     */
    public static class CommentsInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String replyId;

        @Expose
        public String userId;

        @Expose
        public String userName;

        @Expose
        public String headerImg;

        @Expose
        public String content;

        @Expose
        public String commentTime;

        @Expose
        public String place;

        /**
         * praise and praiseCount are separate fields; both are strings, and neither is converted
         * to a number.
         */
        @Expose
        public String praise;

        @Expose
        public String praiseCount;

        @Expose
        public String replyCount;

        @Expose
        public String isPraised;

        @Expose
        public String passiveReplyName;

        @Expose
        public String passiveReplyContent;

        /**
         * Spelled passiveRelpsyStatus to match the JSON key, because Gson reads by field name.
         */
        @Expose
        public String passiveRelpsyStatus;
    }
}
