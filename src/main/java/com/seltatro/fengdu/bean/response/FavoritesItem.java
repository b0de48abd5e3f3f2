/*
 * Favorites list entry holding an item's identifiers, counters, display text and a local selection
 * flag. Every field is public and also has a matching getter and setter, so both paths read and
 * write the same state.
 */
package com.seltatro.fengdu.bean.response;

public class FavoritesItem {
	/**
	 * id, informationId and favoriteId are separate ints; none is derived from another here, and
	 * any left unset stays 0.
	 */
	public int id;
	public String title;
	public int informationId;
	public int viewCount;
	public int replyCount;
	public int favoriteId;
	public int sortNo;
	public String contentUrl;
	public String infoSource;
	/**
	 * Time and date stay as raw strings; nothing here parses them or checks their format.
	 */
	public String onlineTime;
	public String onlineDate;
	public int type;
	public int contextType;
	public String infoLabel;
	/**
	 * images is one String field, not a collection.
	 */
	public String images;
	/**
	 * listViewType is a plain int with no range check here.
	 */
	public int listViewType;
    /**
     * Local-only flag that starts false, so each new item is unselected until setSelect(true) is
     * called.
     */
    public boolean isSelect = false;//第一次都没有选中


    /**
     * The method shares the field's name, which Java allows because fields and methods live in
     * separate namespaces.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getInformationId() {
		return informationId;
	}

	public void setInformationId(int informationId) {
		this.informationId = informationId;
	}

	public int getListViewType() {
		return listViewType;
	}

	public void setListViewType(int listViewType) {
		this.listViewType = listViewType;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getInfoSource() {
		return infoSource;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getOnlineDate() {
		return onlineDate;
	}

	public void setOnlineDate(String onlineDate) {
		this.onlineDate = onlineDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getContextType() {
		return contextType;
	}

	public void setContextType(int contextType) {
		this.contextType = contextType;
	}

	public String getInfoLabel() {
		return infoLabel;
	}

	public void setInfoLabel(String infoLabel) {
		this.infoLabel = infoLabel;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
