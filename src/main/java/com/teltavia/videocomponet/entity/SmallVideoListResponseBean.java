/*
 * Holds one page of the small-video list as returned by getSmallVideoList; dataList stays null
 * unless filled.
 */
package com.teltavia.videocomponet.entity;

import com.teltavia.basecomponet.entity.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 小视频列表一页
 */
public class SmallVideoListResponseBean implements Serializable {

    public List<NewsEntity> dataList;

    public List<NewsEntity> getDataList() {
        return dataList;
    }
}
