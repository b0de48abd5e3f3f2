/*
 * Base for rows of a multi-type list. getItemType, which the list adapter calls, returns
 * getRcItemType, so a row reports the type stored here or one a subclass computes. Being
 * Serializable, rows and their subclasses can travel in Intents.
 */
package com.teltavia.basecomponet.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 多类型列表条目的基类: rcItemType picks the XHLBaseItemProvider that draws the row
 * (see ProviderCons), listViewType is the server's list view type (Configs.ListViewTypeCons).
 */
public class XHLMultiRcItemEntity implements MultiItemEntity, Serializable {

    /**
     * Stays 0 unless it is given to the constructor or to setRcItemType.
     */
    private int rcItemType;

    /**
     * Public with only a getter; it is set by assigning the field.
     */
    public int listViewType;

    /**
     * Server id of the row; shielding and paging compare rows by it.
     */
    public String id;

    /**
     * Local UI state (the chosen row of a picker list), not sent to or read from the server.
     */
    public transient boolean isSelected;

    public XHLMultiRcItemEntity() {
    }

    public XHLMultiRcItemEntity(int rcItemType) {
        this.rcItemType = rcItemType;
    }

    public int getRcItemType() {
        return rcItemType;
    }

    public void setRcItemType(int rcItemType) {
        this.rcItemType = rcItemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Being transient, isSelected comes back false after Java serialization, e.g. after a trip
     * through an Intent.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public int getListViewType() {
        return listViewType;
    }

    /**
     * The adapter asks for the item type; subclasses that derive their type override getRcItemType.
     */
    @Override
    public int getItemType() {
        return getRcItemType();
    }
}
