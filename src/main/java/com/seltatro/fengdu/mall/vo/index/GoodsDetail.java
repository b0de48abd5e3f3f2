/*
 * One mall item shared by the front page and category lists; Serializable so it can be passed
 * between screens.
 */
package com.seltatro.fengdu.mall.vo.index;

import java.io.Serializable;

/**
 * One item of the points mall: its name and list picture, the points it costs (consumePoint) and
 * its market price, its detail page (url) and what sharing it shows.
 */
public class GoodsDetail implements Serializable {
    /**
     * Fixed so a serialized GoodsDetail stays readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String goodsName;
    private String listImg;
    /**
     * Points and market price are kept as the server's strings; nothing here parses them.
     */
    private String consumePoint;
    private String marketPrice;
    /**
     * The item's sort number as sent; nothing here sorts by it.
     */
    private String sortNo;
    private String url;
    /**
     * The four share fields supply what a share of this item shows.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    private String shareContent;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getListImg() {
        return listImg;
    }

    public String getConsumePoint() {
        return consumePoint;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareContent() {
        return shareContent;
    }
}
