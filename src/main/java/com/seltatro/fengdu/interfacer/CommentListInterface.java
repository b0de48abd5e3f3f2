/*
 * Lets comment views drive their host: a progress indicator, the full list and replies to one
 * comment.
 */
package com.seltatro.fengdu.interfacer;

import com.seltatro.fengdu.dataclass.GetCommentsDataClass;

/** A detail screen showing comments: what its comment views ask of it. */
public interface CommentListInterface {

    void showProgress();

    void dismissProgress();

    /** Open the full comment list. */
    void goToCommentList();

    /** Start a reply to the given comment. */
    void replyComment(GetCommentsDataClass.CommentsInfo item);
}
