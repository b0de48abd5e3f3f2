/*
 * One delivery address as the server sends it; Serializable so the address list can return it to
 * its caller in an Intent.
 */
package com.seltatro.fengdu.mall.vo;

import java.io.Serializable;

/** One delivery address of the user: receiver, phone, full address, postcode; isDefault "1" marks the default one. */
public class AddrInfo implements Serializable {
    /**
     * Fixed so a serialized AddrInfo stays readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String recivier;
    private String cellphone;
    private String fullAddress;
    private String postcode;
    /**
     * A string flag, not a boolean, compared against "1".
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getRecivier() {
        return recivier;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * The only setter, so the default flag is the one field that can be changed locally.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
