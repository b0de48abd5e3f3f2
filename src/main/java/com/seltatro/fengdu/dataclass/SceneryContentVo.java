/*
 * Carries one scenic spot's fields for the tourism list and whatever screen opens it. The fields
 * are read-only from outside, with no setters, so an instance keeps the values it was built or
 * parsed with. It is Serializable, so a spot can be passed whole to the next screen in an Intent.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

/**
 * A scenic spot as listed (tourism) and opened in detail or as an outer link.
 * detailViewType tells which screen opens it.
 */
public class SceneryContentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String place;
    private String synopsis;
    private String imageUrl;
    /**
     * url and linkUrl are kept as separate fields, so a caller reads the one its screen needs
     * rather than one falling back to the other.
     */
    private String url;
    private String linkUrl;
    private String shareUrl;
    private int sourceType;
    private int detailViewType;
    private int commentType;
    /**
     * distance is a String as received, not a number, so sorting or comparing by it needs parsing
     * first.
     */
    private String distance;
    /**
     * sortNo is read-only here, so any ordering by it is done by callers.
     */
    private int sortNo;
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getDetailViewType() {
        return detailViewType;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getDistance() {
        return distance;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
