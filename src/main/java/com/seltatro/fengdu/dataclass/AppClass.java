/*
 * ORMLite entity for tb_app that holds the start-up state in one row. id is a plain id field, not
 * a generated one, so the caller picks the row id, and a create-or-update on the same id
 * overwrites the row. Only the two version numbers have getters; the other fields are written
 * through setters and read as public fields.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What the app last received at start-up, kept as a single row with id 1: the versions of the
 * column list and of the loading ad (sent back so the server can answer with changes only), the
 * loading ad itself and the newest app version.
 */
@DatabaseTable(tableName = "tb_app")
public class AppClass {

    /**
     * The caller assigns this value; it is never generated. Always using 1 is what keeps the table
     * to a single row.
     */
    @DatabaseField(id = true)
    public int id;

    /**
     * Stays 0 until it is set, because an int field starts at 0 in a new object.
     */
    @DatabaseField
    public int colVersionNo;

    @DatabaseField
    public int imgVersion;

    /** 1 when the stored loading ad has expired, 0 otherwise. */
    @DatabaseField
    public int isExpired;

    @DatabaseField
    public String loadImageUrl;

    @DatabaseField
    public String loadLinkUrl;

    /** Seconds the loading ad is shown, as the server sent it. */
    @DatabaseField
    public String showTime;

    /**
     * Same name and type as AppInfo.vesionNo in the start-up response.
     */
    @DatabaseField
    public int vesionNo;

    /**
     * viewVersion and minVersion are kept as strings, exactly as the server sends them, not as
     * numbers.
     */
    @DatabaseField
    public String viewVersion;

    @DatabaseField
    public String minVersion;

    @DatabaseField
    public String updateContext;

    @DatabaseField
    public String url;

    @DatabaseField
    public String name;

    @DatabaseField
    public String publishTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getColVersionNo() {
        return colVersionNo;
    }

    public void setColVersionNo(int colVersionNo) {
        this.colVersionNo = colVersionNo;
    }

    public int getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(int imgVersion) {
        this.imgVersion = imgVersion;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setLoadImageUrl(String loadImageUrl) {
        this.loadImageUrl = loadImageUrl;
    }

    public void setLoadLinkUrl(String loadLinkUrl) {
        this.loadLinkUrl = loadLinkUrl;
    }

    public void setVesionNo(int vesionNo) {
        this.vesionNo = vesionNo;
    }

    public void setViewVersion(String viewVersion) {
        this.viewVersion = viewVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUpdateContext(String updateContext) {
        this.updateContext = updateContext;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
