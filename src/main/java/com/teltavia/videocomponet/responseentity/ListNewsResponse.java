/*
 * A plain holder for the getVideoList response body; its one public list is read directly and
 * stays null unless filled.
 */
package com.teltavia.videocomponet.responseentity;

import com.teltavia.basecomponet.entity.NewsEntity;

import java.util.List;

/**
 * 资讯/视频列表的一页 (info/news.html): the items after the lastId the client sent.
 */
public class ListNewsResponse {

    public List<NewsEntity> news;
}
