/*
 * Carries one question's fields for the list row and the detail screen. Every field is read-only
 * from outside except the view and reply counts, which have setters, so those two are the only
 * values other code can change on an object it already holds. The class is Serializable, so a
 * whole question can be passed to the detail screen in an Intent.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

/**
 * A question put to the government (问政) as listed and opened in detail.
 */
public class PoliticsHomeVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized questions readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private String createTime;
    private int viewCount;
    private int replyCount;
    private int sourceType;
    private int detailViewType;
    private String shareUrl;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getDetailViewType() {
        return detailViewType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return url;
    }
}
