/*
 * Plain Serializable holder for one column as the server describes it, so it can be passed in
 * Intents and Bundles; only id has a setter.
 */
package com.teltavia.basecomponet.entity;

import java.io.Serializable;

/**
 * 栏目信息: one column (tab) of a channel; templetCode picks the page that shows it.
 */
public class ColumnsInfo implements Serializable {
    public String id;
    public String name;
    public String code;
    public String parentCode;
    public String templetCode;
    public String columnsType;
    public String columnsUrl;
    public String imageUrl;
    /**
     * Sort key kept as the server's text.
     */
    public String sortNo;
    /**
     * 0 shows the view count on the column's items, any other value hides it.
     */
    public int viewCountType;

    public void setId(String id) { this.id = id; }
}
