/*
 * Response of a comment submission, read through getters: code and message come from AllBackData,
 * and data carries the points as text.
 */
package com.seltatro.fengdu.bean.response;

/**
 * 评论提交的返回: code 0 is success; data.point is the number of points earned, empty when none.
 */
public class CommentResult extends AllBackData {

    public CommentPoint data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CommentPoint getData() {
        return data;
    }

    public static class CommentPoint {
        public String point;

        public String getPoint() {
            return point;
        }
    }
}
