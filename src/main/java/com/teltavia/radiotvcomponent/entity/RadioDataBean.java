/*
 * Mirrors the category list response in three levels: the response, each category with its name
 * and stations, and each station with its stream. Every nested class is Serializable as well,
 * because serializing a category also writes out its stations.
 */
package com.teltavia.radiotvcomponent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播/电视分类数据 (info/getRadioOrTelevisionCategoryList.html, type 1 = radio, 2 = TV): one entry
 * per category, each with its stations or channels. The categories are passed to the list pages as
 * Serializable arguments.
 */
public class RadioDataBean implements Serializable {

    /**
     * Starts as an empty list, not null, for an object that is never filled.
     */
    private List<DataListBean> dataList = new ArrayList<>();

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One category: its name and its stations.
     */
    public static class DataListBean implements Serializable {

        /**
         * Has no default, so for a category without categoryData this returns null.
         */
        private CategoryDataBean categoryData;
        /**
         * Starts empty, like the outer list.
         */
        private List<RadioBean> dataList = new ArrayList<>();

        public CategoryDataBean getCategoryData() {
            return categoryData;
        }

        public List<RadioBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<RadioBean> dataList) {
            this.dataList = dataList;
        }

        public static class CategoryDataBean implements Serializable {

            private String categoryName;

            public String getCategoryName() {
                return categoryName;
            }

        }

        /**
         * One radio station or TV channel: name, logo and live stream URL. selected and itemPlay
         * are list state kept by RadioItemRcAdapter, not sent by the server.
         */
        public static class RadioBean implements Serializable {

            private String name;
            private String icon;
            private String url;
            /**
             * Both flags start false on every new object.
             */
            private boolean selected;
            private boolean itemPlay;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isItemPlay() {
                return itemPlay;
            }

            public void setItemPlay(boolean itemPlay) {
                this.itemPlay = itemPlay;
            }
        }
    }
}
