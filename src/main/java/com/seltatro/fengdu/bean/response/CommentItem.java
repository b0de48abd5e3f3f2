package com.seltatro.fengdu.bean.response;

/**
 * One of the user's comments in the my-comments list. No screen reads its fields yet, so none are declared.
 */
public class CommentItem {
}
