/*
 * Flat mapping of one received item. Identifiers, titles, summaries, links and type codes are all
 * strings held directly on the class, not inside a nested data object.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class MyReceiveDataClass extends DataClass {

    @Expose
    public String contextType;

    @Expose
    public String commentType;

    @Expose
    public String shareUrl;

    @Expose
    public String synopsis;

    @Expose
    public String infoClassifyId;

    @Expose
    public String shareImgUrl;

    @Expose
    public String title;

    @Expose
    public String id;

    /**
     * A single string, not a list.
     */
    @Expose
    public String images;

    @Expose
    public String url;

    @Expose
    public String detailViewType;

    @Expose
    public String informationId;

    @Expose
    public String summary;

    @Expose
    public String type;

    @Expose
    public String sourceType;

    @Expose
    public String sourceId;
}
