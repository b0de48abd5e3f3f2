/*
 * Serializable holder for one ad as Gson reads it, where only the @Expose fields are filled. Every
 * field has a getter except imageUrl, which callers read as the public field.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An ad: its image, the page it links to and what sharing it sends.
 */
public class AdverDataClass implements Serializable {

    /**
     * A fixed serial version keeps serialized ads readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    public String id;

    @Expose
    public String positionId;

    @Expose
    public String title;

    @Expose
    public String imageUrl;

    @Expose
    public String link;

    @Expose
    public String shareTitle;

    @Expose
    public String shareDescription;

    @Expose
    public String shareImgUrl;

    @Expose
    public String shareUrlQQ;

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareUrlQQ() {
        return shareUrlQQ;
    }
}
