/*
 * Feed item model carrying public author, content, media, share-link and status fields, plus
 * comment and praise lists that are reached only through getters which never return null. Every
 * instance starts as item type 6 in its multi-type base class.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：发现Item 类对象
 * <p>
 */
public class MomentsParamsDataLisInfo extends XHLMultiRcItemEntity {
    public String userId;
    public String informationId;
    public String userAvatar;
    public String userNickname;
    public int followStatus;
    public int authStatus;
    public String title;
    public String timestamp;
    public String videoUrl;
    public String videoImg;
    public int videoImgDirection;
    public String content;
    public String imgs;
    public String place;
    public String userPraise;
    public String status;
    public String isPraise;
    public String isSetTop;
    public String shareDescription;
    public String shareImgUrl;
    public String shareTitle;
    public String shareUrl;
    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWeibo;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    public String isCheck;
    public String createTime;
    public boolean isSuccess;
    public String point;
    public String sourceType;
    public boolean isCollected;
    public String isMine;
    public String replyCount;
    public String praiseCount;
    public String authTag;
    public String descs;
    public String momentsTopicIds;
    public String momentsTopicNames;

    /**
     * Starts at -1 until a caller assigns a position.
     */
    public int itemIndex = -1;
    public int backPosition;

    /**
     * Starts as an empty list while praisesDatas starts as null; both getters hide the difference.
     */
    private ArrayList<CommentsDatasInfo> commentsDatas = new ArrayList<>();
    private ArrayList<PraisesAndCommentDatasInfo> praisesDatas;

    public String listSuffix = "";
    public String detailSuffix = "";

    public String images;
    public String fromSource;

    public String synopsis;

    public List<String> momentsOfficialReply = new ArrayList<>();
    public String[] shareItem;
    public boolean isShowCommentAndPraise;
    public boolean isNavigatorWhenClickHeadImg = false;
    public boolean isShowSubscribeImg = false;


    /**
     * A null list yields a new empty list on every call, so items added to that returned list are
     * not kept on this object; call setCommentsDatas to store one.
     */
    public ArrayList<CommentsDatasInfo> getCommentsDatas() {
        if (commentsDatas == null) {
            return new ArrayList<>();
        }
        return commentsDatas;
    }

    public void setCommentsDatas(ArrayList<CommentsDatasInfo> commentsDatas) {
        this.commentsDatas = commentsDatas;
    }

    /**
     * Same null handling as getCommentsDatas: a fresh, unattached empty list when nothing is
     * stored.
     */
    public ArrayList<PraisesAndCommentDatasInfo> getPraisesDatas() {
        if (praisesDatas == null) {
            return new ArrayList<>();
        }
        return praisesDatas;
    }

    public void setPraisesDatas(ArrayList<PraisesAndCommentDatasInfo> praisesDatas) {
        this.praisesDatas = praisesDatas;
    }


    /**
     * Fixes the item type at construction; a caller may still change it through the base class
     * setter.
     */
    public MomentsParamsDataLisInfo() {
        setRcItemType(6);
    }

}
