/*
 * Holds one article of a famous author's list as a serializable object, so a whole item can be
 * passed to a detail screen. The fields are public and set directly. viewCount also has a setter,
 * so a displayed count can be updated on the item itself.
 */
package com.seltatro.fengdu.famous.dataclass;

import java.io.Serializable;

/**
 * One article of a famous author's list: listViewType picks its row (0 no picture, 1 one small,
 * 2/5/6 one big, 3 three small, 4 opens as a web page), images is a comma-separated list of
 * picture addresses, contextType 3 a link to an outside page.
 */
public class MJListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id and sortNo are longs, unlike the string ids used in the news list items.
     */
    public long id;
    public long sortNo;
    public int listViewType;
    public int contextType;
    public int multipleImgCount;
    public String title;
    public String avatar;
    public String nickname;
    public String onlineDate;
    public String onlineTime;
    /**
     * viewCount is a String, so raising it means parsing, adding and writing back through
     * setViewCount.
     */
    public String viewCount;
    public String infoLabel;
    /**
     * images must be split on commas to get each picture address. multipleImgCount is a separate
     * field and is not derived from images.
     */
    public String images;
    public String commentType;
    public String url;
    public String shareUrl;
    public String shareTitle;
    public String shareImgUrl;
    public String detailViewType;
    public String sourceType;
    public String synopsis;

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
