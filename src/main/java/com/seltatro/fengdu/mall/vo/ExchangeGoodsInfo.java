/*
 * Maps the reply that prepares a redemption. Only data is held, as ExchangeInfo.
 */
package com.seltatro.fengdu.mall.vo;

/** The answer of mall/promptlyConsume.html: the item to redeem, its receive ways and the user's default address. */
public class ExchangeGoodsInfo {

    /**
     * Null when the reply had no data; no default is supplied.
     */
    private ExchangeInfo data;

    public ExchangeInfo getData() {
        return data;
    }

    /**
     * The item and its delivery terms are read-only. The address block has setters so a different
     * address can be written over the default one.
     */
    public static class ExchangeInfo {
        private String goodsId;
        private String goodsName;
        private String goodsImageUrl;
        /**
         * The cost in points, kept as the server's string.
         */
        private String consumePoint;
        /** "1" pick-up only, "2" post only, anything else both. */
        private String receiveWaysStr;
        /** Where a pick-up is made. */
        private String receiveAddr;
        /** 1 post free, otherwise freight paid on delivery. */
        private int expressWay;
        /**
         * Id of the address the item would be sent to; it can be replaced along with the receiver,
         * phone, full address and postcode below.
         */
        private String addressId;
        private String recivier;
        private String cellphone;
        private String fullAddress;
        private String postcode;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getConsumePoint() {
            return consumePoint;
        }

        public String getReceiveWaysStr() {
            return receiveWaysStr;
        }

        public String getReceiveAddr() {
            return receiveAddr;
        }

        public int getExpressWay() {
            return expressWay;
        }

        public String getAddressId() {
            return addressId;
        }

        /**
         * Set together with the four fields below, so the whole address block describes one
         * address.
         */
        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getRecivier() {
            return recivier;
        }

        public void setRecivier(String recivier) {
            this.recivier = recivier;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }
    }
}
