/*
 * Row data for one item of a column list: its text, links, counts, publisher, praise state and
 * share data. It inherits rcItemType, listViewType and id from XHLMultiRcItemEntity, so the list
 * adapter reads its row type through getItemType. Through that parent it is also Serializable and
 * can travel in Intents. Most fields are public, and each accessor maps to one field.
 */
package com.teltavia.basecomponet.entity;

/**
 * 资讯条目: one news/video/audio item of a column list; rcItemType (from NewsComponentService
 * getNewsProviderType) picks the provider that draws it.
 */
public class NewsEntity extends XHLMultiRcItemEntity {

    /**
     * informationId is separate from the inherited id; setting one leaves the other as it was.
     */
    public String informationId;
    public String title;
    public String detailTitle;
    public String synopsis;
    /**
     * url and contentUrl are independent fields; neither is filled from the other.
     */
    public String url;
    public String contentUrl;
    public String images;
    public String sourceId;
    /** The item's kind as the server numbers it (1 news); 0 when not given. */
    public int sourceType;
    public String publisherName;
    /**
     * Counts are kept as the server's text; parse them before any arithmetic.
     */
    public String praiseCount;
    public String replyCount;
    /**
     * Whether this text is shown follows the column's viewCountType.
     */
    public String viewCountStr;
    /**
     * An int here, while BusinessDetailEntity has a boolean of the same name, so copying between
     * the two needs a conversion; thumbsUpState is a separate int.
     */
    public int isPraised;
    public int thumbsUpState;
    /**
     * The same share fields as BusinessDetailEntity, with one link per share target named by the
     * suffix.
     */
    public String shareTitle;
    public String shareDescription;
    public String shareImgUrl;
    public String shareUrl;
    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    public String shareUrlWeibo;
    /** The list's order key; a next page is asked for after the last item's sortNo and id. */
    public String sortNo;
    /**
     * The accessors below read or write the public fields unchanged and check nothing, so direct
     * field access and the setters behave alike.
     */
    public String getInformationId() { return informationId; }
    public void setInformationId(String informationId) { this.informationId = informationId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDetailTitle() { return detailTitle; }
    public void setDetailTitle(String detailTitle) { this.detailTitle = detailTitle; }
    public String getSynopsis() { return synopsis; }
    public void setSynopsis(String synopsis) { this.synopsis = synopsis; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public String getImages() { return images; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public String getPublisherName() { return publisherName; }
    public void setPublisherName(String publisherName) { this.publisherName = publisherName; }
    public String getPraiseCount() { return praiseCount; }
    public void setPraiseCount(String praiseCount) { this.praiseCount = praiseCount; }
    public String getReplyCount() { return replyCount; }
    public void setReplyCount(String replyCount) { this.replyCount = replyCount; }
    public String getViewCountStr() { return viewCountStr; }
    public int getIsPraised() { return isPraised; }
    public void setIsPraised(int isPraised) { this.isPraised = isPraised; }
    public int getThumbsUpState() { return thumbsUpState; }
    public void setThumbsUpState(int thumbsUpState) { this.thumbsUpState = thumbsUpState; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareDescription() { return shareDescription; }
    public void setShareDescription(String shareDescription) { this.shareDescription = shareDescription; }
    public String getShareImgUrl() { return shareImgUrl; }
    public void setShareImgUrl(String shareImgUrl) { this.shareImgUrl = shareImgUrl; }
    public String getShareUrl() { return shareUrl; }
    public String getShareUrlQQ() { return shareUrlQQ; }
    public void setShareUrlQQ(String shareUrlQQ) { this.shareUrlQQ = shareUrlQQ; }
    public String getShareUrlQzone() { return shareUrlQzone; }
    public void setShareUrlQzone(String shareUrlQzone) { this.shareUrlQzone = shareUrlQzone; }
    public String getShareUrlWx() { return shareUrlWx; }
    public void setShareUrlWx(String shareUrlWx) { this.shareUrlWx = shareUrlWx; }
    public String getShareUrlWxMoments() { return shareUrlWxMoments; }
    public void setShareUrlWxMoments(String shareUrlWxMoments) { this.shareUrlWxMoments = shareUrlWxMoments; }
    public String getShareUrlWeibo() { return shareUrlWeibo; }
    public void setShareUrlWeibo(String shareUrlWeibo) { this.shareUrlWeibo = shareUrlWeibo; }
}
