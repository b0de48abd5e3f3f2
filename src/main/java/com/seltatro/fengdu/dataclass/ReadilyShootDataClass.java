/*
 * Maps a list of shoot posts. Data wraps dataList, where each DataListInfo entry holds author,
 * place, time, text and counters, and sessionId sits at the top.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReadilyShootDataClass extends DataClass {


    @Expose
    public DataInfo data;


    @Expose
    public String sessionId;

    public static class DataInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null when the reply omits the key, so check it before iterating.
         */
        @Expose
        public List<DataListInfo> dataList;

    }

    public static class DataListInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        public String id; // 即拍 ID

        @Expose
        public String place; // 位置

        @Expose
        public String replyCount; // 评论数量

        @Expose
        public String createTime; // 时间

        @Expose
        public String content; // 即拍具体内容

        @Expose
        public String shootType; // 分类

        @Expose
        public String userImg; // 用户图片

        /**
         * Praise state and count are strings here, unlike the booleans in other replies, so
         * compare them as text or parse them first.
         */
        @Expose
        public String isPraised;

        @Expose
        public String nickname;

        @Expose
        public String priseCount;

        @Expose
        public String userId;

        /**
         * Image captions and image addresses each arrive as one string.
         */
        @Expose
        public String descs;

        @Expose
        public String imgs;
    }
}
