/*
 * Route table for two pages: initMap builds one RouterBean for each path, sets its description and
 * target page, gives it an empty interceptor list and puts it under a path that starts with
 * getHost().
 */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

/**
 * Route table for host "video": the player of one video URL (extra playUrl) and the recorder.
 * Both pages stand in the tree under their own names.
 */
public final class VideoRouterGenerated extends ModuleRouterImpl {
        @Override
        public void initMap() {
            super.initMap();
    // One variable serves both blocks, and each block assigns a new bean before its put, so the
    // two entries never share an object.
    RouterBean bean = null;
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("普通视频播放页面");
    bean.setTargetClass(com.seltatro.fengdu.videoupload.VideoPlayerActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("video/video.normalplayeractivity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("录制视频页面");
    // The recorder entry is added in the same way, under its own path.
    bean.setTargetClass(com.teltavia.videocomponet.activity.RecordVideoActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("video/video.record.activity", bean);
        }
            }

    @Override
    public String getHost() {
        return "video";
    }
}
