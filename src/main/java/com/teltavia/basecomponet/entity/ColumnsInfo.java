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
    public String sortNo;
    /**
     * 0 shows the view count on the column's items, any other value hides it.
     */
    public int viewCountType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getParentCode() { return parentCode; }
    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
    public String getTempletCode() { return templetCode; }
    public void setTempletCode(String templetCode) { this.templetCode = templetCode; }
    public String getColumnsType() { return columnsType; }
    public void setColumnsType(String columnsType) { this.columnsType = columnsType; }
    public String getColumnsUrl() { return columnsUrl; }
    public void setColumnsUrl(String columnsUrl) { this.columnsUrl = columnsUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getSortNo() { return sortNo; }
    public void setSortNo(String sortNo) { this.sortNo = sortNo; }
    public int getViewCountType() { return viewCountType; }
    public void setViewCountType(int viewCountType) { this.viewCountType = viewCountType; }
}
