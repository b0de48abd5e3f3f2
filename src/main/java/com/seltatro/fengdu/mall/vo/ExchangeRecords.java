/*
 * Maps a page of the user's redemption log; each entry describes one exchange and its delivery.
 */
package com.seltatro.fengdu.mall.vo;

import java.util.List;

/** The answer of mall/consumeLog.html: one page of the user's exchanges, newest first. */
public class ExchangeRecords {

    /**
     * Null when the reply had no data; no empty default is supplied.
     */
    private List<ExchangeInfo> data;

    public List<ExchangeInfo> getData() {
        return data;
    }

    /**
     * A nested class apart from ExchangeGoodsInfo.ExchangeInfo despite the shared name.
     */
    public static class ExchangeInfo {
        private String id;
        private String consumeTime;
        private String goodsName;
        /**
         * The points spent and the points left after this exchange, both as strings.
         */
        private String consumePoint;
        private String surplusPoint;
        /** "0" not yet received / shipped, "1" shipped or picked up, "2" received. */
        private String receiveStatus;
        /** "1" pick-up, "2" post. */
        private String receiveWays;
        /**
         * An int here, while the status and way fields are strings.
         */
        private int expressWay;
        /**
         * The carrier and tracking number of a posted item.
         */
        private String expressCompany;
        private String expressNumber;
        private String shopGoodsStatus;
        /**
         * The two page addresses of the exchange, sent by the server.
         */
        private String successUrl;
        private String detailsUrl;

        public String getId() {
            return id;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getConsumePoint() {
            return consumePoint;
        }

        public String getSurplusPoint() {
            return surplusPoint;
        }

        public String getReceiveStatus() {
            return receiveStatus;
        }

        public String getReceiveWays() {
            return receiveWays;
        }

        public int getExpressWay() {
            return expressWay;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public String getShopGoodsStatus() {
            return shopGoodsStatus;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }
    }
}
