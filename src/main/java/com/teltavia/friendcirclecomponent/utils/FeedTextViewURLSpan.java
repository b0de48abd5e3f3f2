/*
 * A clickable span for one piece of a comment line in the friend-circle feed: its clickString
 * picks the role ("name", "toName" or "content"), which decides both the color drawn and what a
 * tap does. Tapping a name opens that user's space page by routing with the user id. Tapping
 * content fills this span's comment parameters from the comment and opens the shared
 * FindCommentUtils popup, and a successful post is reported through commonInterface as
 * "commentPosition,id". The caller sets sourceId, commentPosition and id beforehand, because a
 * content tap reads them only at that moment.
 */
package com.teltavia.friendcirclecomponent.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.interfacer.CommonInterface;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.bean.CommentsDatasInfo;
import com.teltavia.friendcirclecomponent.bean.MomentsParamsDataLisInfo;
import com.xiaojinzi.component.impl.Router;

public class FeedTextViewURLSpan extends ClickableSpan {
    private Context context;
    private String clickString;
    private String toName;
    private String content;
    private CommentsDatasInfo datasInfo;
    private TextView textView;
    /**
     * The three colors are parsed from string resources once for each span; Color.parseColor
     * throws IllegalArgumentException if a resource is not a valid color string.
     */
    private int nameTextColor = Color.parseColor(StringUtils.getString(R.string.friend_circle_comment_username_color_str));
    private int toNameTextColor = Color.parseColor(StringUtils.getString(R.string.friend_circle_comment_reply_user_name_str));
    private int clickTextBg = Color.parseColor(StringUtils.getString(R.string.friend_circle_comment_content_color));
    private String id;
    /**
     * The default callback does nothing, so a successful reply has no effect here beyond the
     * popup's own toast unless setCommonInterface replaced it.
     */
    private CommonInterface commonInterface = new CommonInterface() {
        @Override
        public void callback(Object objects) {

        }
    };
    private String commentPosition;
    /**
     * Created once in the constructor and reused on every content tap of this span, so fields
     * written on an earlier tap stay until they are overwritten.
     */
    private FindCommentUtils.CommentSaveParams commentSaveParams;
    public String sourceId;
    private boolean isAllowClickCommentItemToReply = true; //是否允许点击评论item时，回复评论

    /**
     * clickString decides the behaviour: "name", "toName" and "content" are handled; any other
     * value keeps the paint's default color and does nothing when tapped.
     */
    public FeedTextViewURLSpan(int position, String string, Context context, String toName, String contentd, TextView textView, CommentsDatasInfo datasInfo) {
        this.clickString = string;
        this.datasInfo = datasInfo;
        this.context = context;
        this.toName = toName;
        this.content = contentd;
        this.textView = textView;
        commentSaveParams = new FindCommentUtils.CommentSaveParams();
    }

    public CommonInterface getCommonInterface() {
        return commonInterface;
    }

    public void setCommonInterface(CommonInterface commonInterface) {
        this.commonInterface = commonInterface;
    }

    public String getCommentPosition() {
        return commentPosition;
    }

    public void setCommentPosition(String commentPosition) {
        this.commentPosition = commentPosition;
    }

    public void setAllowClickCommentItemToReply(boolean allowClickCommentItemToReply) {
        isAllowClickCommentItemToReply = allowClickCommentItemToReply;
    }

    public String getId_2() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // "toName" draws in nameTextColor and "name" in toNameTextColor; "content" keeps the
        // TextView's own color.
        if (clickString.equals("toName")) {
            ds.setColor(nameTextColor);
        } else if (clickString.equals("name")) {
            ds.setColor(toNameTextColor);
        }
        // Only the last highlight color set lasts, so the TextView's press highlight ends up as
        // clickTextBg.
        textView.setHighlightColor(Color.BLACK);
        textView.setHighlightColor(clickTextBg);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View view) {
        textView.setHighlightColor(Color.BLACK);
        // The check comes before every branch, so while it is off, name taps and content taps are
        // both ignored.
        if (!isAllowClickCommentItemToReply) {//禁止点击评论区item回复评论
            return;
        }
        if (clickString.equals("toName")) {
            MomentsParamsDataLisInfo momentsParamsDataLisInfo = new MomentsParamsDataLisInfo();
            // "toName" opens the space of the user being replied to, using the comment's passive
            // reply fields.
            momentsParamsDataLisInfo.userId = datasInfo.passiveReplyUserId;
            momentsParamsDataLisInfo.userNickname = datasInfo.passiveReplyName;
            goToZone(momentsParamsDataLisInfo);
        } else if (clickString.equals("name")) {
            MomentsParamsDataLisInfo momentsParamsDataLisInfo = new MomentsParamsDataLisInfo();
            momentsParamsDataLisInfo.userId = datasInfo.userId;
            momentsParamsDataLisInfo.userNickname = datasInfo.userName;
            momentsParamsDataLisInfo.userAvatar = datasInfo.headerImg;
            goToZone(momentsParamsDataLisInfo);
        } else if (clickString.equals("content")) {//回复评论
            // With a comment present, the reply targets it: its replyId is sent and its author
            // becomes the passive reply user, which makes the popup hint read as a reply to that
            // name.
            if (datasInfo != null) {//回复具体的某条评论用该方法
                commentSaveParams.replyId = datasInfo.replyId;
                commentSaveParams.passiveReplyName = datasInfo.userName;
                commentSaveParams.passiveReplyId = datasInfo.userId;
            }
            commentSaveParams.sourceId = sourceId;
            FindCommentUtils.getInstance().showCommentEdit(context, commentSaveParams, new FindCommentUtils.CommentResult() {
                @Override
                public void onResultSuccess(CustomResponse response) {
                    // Example: commentPosition "3" and id "42" give "3,42"; a field that was never
                    // set appears as "null" in the string.
                    commonInterface.callback(commentPosition + "," + id);
                }

                @Override
                public void onResultFail(String url) {
                }
            });
        }
    }

    /**
     * Only userId is forwarded, under the key "zoneparams"; the nickname and avatar set on the
     * object do not reach the route.
     */
    private void goToZone(MomentsParamsDataLisInfo momentsParamsDataLisInfo) {
        Router.with(context).host("friendcircle").path("津友圈我的空间").putString("zoneparams", momentsParamsDataLisInfo.userId).forward();
    }
}
