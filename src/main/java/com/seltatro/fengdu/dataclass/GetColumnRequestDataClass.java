/*
 * Models the start-up response as Gson reads it: data groups the column list, the loading ad, the
 * app version and several flags. ColumnsInfo is both a Gson target and an ORMLite entity, so the
 * objects parsed from the response can be stored in tb_columns directly. Its index, isSelected and
 * sortid have no @Expose, so they are never read from JSON and are only set locally.
 * LoadingImgInfo and AppInfo are only parsed here, and AppClass has fields that match theirs.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Start-up response (initStart): the columns (channels), the loading ad, the version numbers of
 * both and the current app version.
 */
public class GetColumnRequestDataClass extends DataClass {

    @Expose
    public ColumnsData data;

    public static class ColumnsData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Gson builds new ColumnsInfo objects here, each with index, isSelected and sortid at 0
         * until the app sets them.
         */
        @Expose
        public ArrayList<ColumnsInfo> columns;

        @Expose
        public LoadingImgInfo loadingImg;

        /** true when the token sent with the request is no longer valid: the user is signed out. */
        @Expose
        public boolean isTokenFail;

        /** 1 shows the floating ad on the main screen. */
        @Expose
        public int isShowAdver;

        /**
         * Same name and type as AppClass.colVersionNo, so the value can be kept there unchanged.
         */
        @Expose
        public int colVersionNo;

        @Expose
        public int imgVersion;

        /** true when the loading ad has expired. */
        @Expose
        public boolean isExpired;

        /**
         * App version info whose fields, vesionNo through publishTime, match the ones AppClass
         * stores.
         */
        @Expose
        public AppInfo app;
    }

    /**
     * A column (channel). Stored in tb_columns; index is the local row id, id is the server's id.
     * parentCode "0" marks a top-level column; isSelected 1 shows the column among the user's
     * channels and sortid is its position there.
     */
    @DatabaseTable(tableName = "tb_columns")
    public static class ColumnsInfo extends BaseDaoEnabled<ColumnsInfo, Integer> implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The database generates this value on create. It is 0 in objects parsed from JSON and is
         * filled in once ORMLite stores the row. It is the Integer key of the Dao.
         */
        @DatabaseField(generatedId = true)
        public int index;

        /**
         * The server's id is an ordinary string column, not the table key.
         */
        @Expose
        @DatabaseField
        public String id;

        @Expose
        @DatabaseField
        public String code;

        @Expose
        @DatabaseField
        public String parentCode;

        @Expose
        @DatabaseField
        public String name;

        @Expose
        @DatabaseField
        public String imageUrl;

        @Expose
        @DatabaseField
        public String templetCode;

        /**
         * sortNo is the server's order as text, separate from the local int sortid.
         */
        @Expose
        @DatabaseField
        public String sortNo;

        @Expose
        @DatabaseField
        public String columnsType;

        @Expose
        @DatabaseField
        public String columnsUrl;

        @Expose
        @DatabaseField
        public String synopsis;

        /**
         * Read from JSON as an int, so Gson fails on a non-numeric value here.
         */
        @Expose
        @DatabaseField
        public int viewCountType;

        @DatabaseField
        public int isSelected;

        /**
         * Also local only. ChannelDao.addChannel fills it with the row count at insert time.
         */
        @DatabaseField
        public int sortid;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTempletCode() {
            return templetCode;
        }

        public void setTempletCode(String templetCode) {
            this.templetCode = templetCode;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public String getColumnsType() {
            return columnsType;
        }

        public void setColumnsType(String columnsType) {
            this.columnsType = columnsType;
        }

        public String getColumnsUrl() {
            return columnsUrl;
        }

        public void setColumnsUrl(String columnsUrl) {
            this.columnsUrl = columnsUrl;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        /**
         * isSelected and sortid have setters but no getters; they are read through the public
         * fields.
         */
        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }
    }

    /**
     * The ad shown on the loading screen. fullImageUrl is set for an online ad (opened as a news
     * item from sourceId/sourceType), otherwise imageUrl with a plain linkUrl. showTime is the
     * number of seconds to show it.
     */
    public static class LoadingImgInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String imageUrl;

        @Expose
        public String fullImageUrl;

        @Expose
        public String linkUrl;

        @Expose
        public String title;

        @Expose
        public String sourceId;

        @Expose
        public String sourceType;

        @Expose
        public String detailViewType;

        /**
         * Kept as text, like AppClass.showTime; a caller must parse it to get the number of
         * seconds.
         */
        @Expose
        public String showTime;
    }

    /**
     * The newest app version known to the server.
     */
    public static class AppInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Spelled vesionNo to match the JSON key. There is no SerializedName, so renaming the
         * field would stop Gson from reading it.
         */
        @Expose
        public int vesionNo;

        @Expose
        public String viewVersion;

        @Expose
        public String minVersion;

        @Expose
        public String updateContext;

        @Expose
        public String url;

        @Expose
        public String name;

        @Expose
        public String publishTime;

        /**
         * publishTime is the only field here with a getter; the others are read as public fields.
         */
        public String getPublishTime() {
            return publishTime;
        }
    }
}
