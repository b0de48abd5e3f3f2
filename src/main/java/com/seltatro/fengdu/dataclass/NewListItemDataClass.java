/*
 * Models a news list page and the cached rows built from it. Gson fills the three lists with
 * NewListInfo items, and the same class is an ORMLite entity for tb_newslist. Only fields with
 * @DatabaseField survive caching: synopsis, url, contextType, imgs, the share fields and the live
 * fields are parsed but never stored, so they are null on items read back from the cache.
 * indexname, threeindexname and isDataType never come from JSON. isCheckState is neither parsed
 * nor stored and exists only in memory.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a news list: carousels (banner), news and dataList, all of news items.
 */
public class NewListItemDataClass extends DataClass {

    @Expose
    public NewListData data;

    public static class NewListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * carousels, news and dataList each come from the key of the same name and stay null when
         * the page lacks that key.
         */
        @Expose
        public ArrayList<NewListInfo> carousels;

        @Expose
        public ArrayList<NewListInfo> news;

        @Expose
        public ArrayList<NewListInfo> dataList;
    }

    /**
     * A news item as the lists show it (article, gallery, video, live, readily-shot post ...).
     * Lists are cached in tb_newslist, by column name (indexname or threeindexname) and type, in
     * index order. Raw BaseDaoEnabled: callers give it their own Dao of this class.
     */
    @SuppressWarnings("rawtypes")
    @DatabaseTable(tableName = "tb_newslist")
    public static class NewListInfo extends BaseDaoEnabled implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {
        private static final long serialVersionUID = 1L;

        /** Local row id. */
        @DatabaseField(generatedId = true)
        public int index;

        /**
         * Plain columns, not the key: rows are keyed only by the generated index.
         */
        @Expose
        @DatabaseField
        public String id;

        @Expose
        @DatabaseField
        public String informationId;

        @Expose
        @DatabaseField
        public String title;

        /**
         * titlename is stored next to title and has a setter but no getter.
         */
        @Expose
        @DatabaseField
        public String titlename;

        /**
         * synopsis and url are parsed but not cached. url has a getter and a setter; synopsis has
         * neither.
         */
        @Expose
        public String synopsis;

        @Expose
        public String url;

        @Expose
        @DatabaseField
        public String contentUrl;

        /**
         * Parsed only, not cached.
         */
        @Expose
        public String contextType; // 与网页交互的类型

        /**
         * type, listViewType, detailViewType and sourceType are strings as sent, and all are
         * cached, so a cached item still carries its list and detail styles.
         */
        @Expose
        @DatabaseField
        public String type;

        @Expose
        @DatabaseField
        public String listViewType; // 列表样式

        @Expose
        @DatabaseField
        public String detailViewType; // 详情样式

        @Expose
        @DatabaseField
        public String sourceType;

        @Expose
        public String commentType;

        /**
         * sortNo, onlineDate and onlineTime are kept as text; nothing here parses them as numbers
         * or dates.
         */
        @Expose
        @DatabaseField
        public String sortNo;

        @Expose
        @DatabaseField
        public String onlineDate;

        @Expose
        @DatabaseField
        public String onlineTime;

        @Expose
        @DatabaseField
        public String infoSource;

        @Expose
        @DatabaseField
        public String infoLabel;

        /**
         * images is cached, while imgs, which holds the same kind of comma-separated list, is only
         * parsed.
         */
        @Expose
        @DatabaseField
        public String images; // 逗号分隔的图片地址

        @Expose
        public String imgs; // 逗号分隔的图片地址

        /**
         * Stored as text, like the view, reply and praise counts below.
         */
        @Expose
        @DatabaseField
        public String multipleImgCount; // 图集图片数

        /**
         * videoFormat is parsed only, so it is null on items read from the cache.
         */
        @Expose
        public String videoFormat;

        @Expose
        @DatabaseField
        public String viewCount;

        @Expose
        @DatabaseField
        public String replyCount;

        /**
         * Spelled priseCount to match the JSON key that Gson reads by field name.
         */
        @Expose
        @DatabaseField
        public String priseCount;

        @Expose
        @DatabaseField
        public String isPraised; // "1" 已点赞

        /**
         * favoriteId and the share fields are parsed only, not cached.
         */
        @Expose
        public String favoriteId;

        @Expose
        public String shareUrl;

        @Expose
        public String shareTitle;

        @Expose
        public String shareImgUrl;

        /**
         * liveType, liveStatus, liveDuration and statusLabel are strings that are parsed only, so
         * the live codes are held as text.
         */
        @Expose
        public String liveType; // 1 直播 2 视频直播

        @Expose
        public String liveStatus; // -1 没开启 0 预告 1 直播中 2 结束

        @Expose
        public String liveDuration;

        @Expose
        public String statusLabel;

        /**
         * content, the user fields, place and shootType are cached; shootTitle below is not.
         */
        @Expose
        @DatabaseField
        public String content;

        @Expose
        @DatabaseField
        public String userId;

        @Expose
        @DatabaseField
        public String userImg;

        @Expose
        @DatabaseField
        public String nickname;

        @Expose
        @DatabaseField
        public String place; // 位置

        @Expose
        @DatabaseField
        public String shootType; // 随手拍分类

        @Expose
        public String shootTitle;

        @Expose
        @DatabaseField
        public String descs;

        /**
         * createTime and status are cached as text.
         */
        @Expose
        @DatabaseField
        public String createTime;

        @Expose
        @DatabaseField
        public String status;

        @DatabaseField
        public String indexname; // 所属栏目名

        @DatabaseField
        public String threeindexname; // 三级栏目名

        /**
         * Local only, like indexname; it separates cached lists of different kinds that share a
         * column name.
         */
        @DatabaseField
        public String isDataType; // 缓存数据的类别

        public String isCheckState; // "1" 编辑收藏时已选中

        /**
         * The generated row id; it is 0 until the item has been stored.
         */
        public int getIndex() {
            return index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInformationId() {
            return informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getListViewType() {
            return listViewType;
        }

        public void setListViewType(String listViewType) {
            this.listViewType = listViewType;
        }

        public String getDetailViewType() {
            return detailViewType;
        }

        public void setDetailViewType(String detailViewType) {
            this.detailViewType = detailViewType;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public void setOnlineDate(String onlineDate) {
            this.onlineDate = onlineDate;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public void setInfoLabel(String infoLabel) {
            this.infoLabel = infoLabel;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setMultipleImgCount(String multipleImgCount) {
            this.multipleImgCount = multipleImgCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public void setPriseCount(String priseCount) {
            this.priseCount = priseCount;
        }

        public void setIsPraised(String isPraised) {
            this.isPraised = isPraised;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setShootType(String shootType) {
            this.shootType = shootType;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public void setThreeindexname(String threeindexname) {
            this.threeindexname = threeindexname;
        }

        public String getIsDataType() {
            return isDataType;
        }

        public void setIsDataType(String isDataType) {
            this.isDataType = isDataType;
        }

        /**
         * The only write path besides the public field; the value is never stored.
         */
        public void setIsCheckState(String isCheckState) {
            this.isCheckState = isCheckState;
        }

        /** Row type for multi-type list adapters; the live list (LiveQuickAdapter) has only type 0. */
        @Override
        public int getItemType() {
            // Always 0, so every item has the same row type, and an adapter cannot tell items
            // apart by this method.
            return 0;
        }
    }
}
