/*
 * Plain Serializable holder for one detail page: its id and title, its counts as text, the current
 * user's praise and collect flags, and the share texts and links.
 */
package com.teltavia.basecomponet.entity;

import java.io.Serializable;

/**
 * 业务详情(资讯、帖子、视频): share data plus the praise/collect state of the current user.
 */
public class BusinessDetailEntity implements Serializable {
    public String id;
    public String detailTitle;
    /**
     * Counts are kept as the server's text; parse them before doing any arithmetic.
     */
    public String praiseCount;
    public String replyCount;
    /**
     * Boolean here, read through isPraised() and isCollected(); NewsEntity keeps an int isPraised
     * instead.
     */
    public boolean isPraised;
    public boolean isCollected;
    public String shareTitle;
    public String shareDescription;
    public String shareImgUrl;
    public String shareUrl;
    /**
     * One link per share target named by the suffix, next to the general shareUrl.
     */
    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    public String shareUrlWeibo;

    public String getDetailTitle() { return detailTitle; }
    public String getPraiseCount() { return praiseCount; }
    public String getReplyCount() { return replyCount; }
    public boolean isPraised() { return isPraised; }
    public boolean isCollected() { return isCollected; }
    public String getShareTitle() { return shareTitle; }
    public String getShareDescription() { return shareDescription; }
    public String getShareImgUrl() { return shareImgUrl; }
    public String getShareUrlQQ() { return shareUrlQQ; }
    public String getShareUrlQzone() { return shareUrlQzone; }
    public String getShareUrlWx() { return shareUrlWx; }
    public String getShareUrlWxMoments() { return shareUrlWxMoments; }
    public String getShareUrlWeibo() { return shareUrlWeibo; }
}
