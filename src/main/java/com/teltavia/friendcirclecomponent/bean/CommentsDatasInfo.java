/*
 * Serializable holder of one comment entry's user, content, passive-reply, count and level fields;
 * every field starts as "" so readers get empty text rather than null until a caller or
 * deserializer writes null.
 */
package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

public class CommentsDatasInfo implements Serializable {
    public String replyId="";
    public String userId="";
    public String userName="";
    public String headerImg="";
    public String content="";
    public String passiveReplyUserId="";
    public String passiveReplyName="";
    public String passiveReplyContent="";
    public String passiveReplsyStatus="";
    public String passiveReplyImageUrl="";
    public String commentTime="";
    public String place="";
    public String isPraised="";
    public String praiseCount="";
    public String replyCount="";
    public String imageUrl="";
    public String level="";
    public String levelImage="";
}
