/*
 * Route table with one entry: initMap adds a RouterBean that maps a path under this host to the
 * cover picker page, with no page interceptors. The path's prefix must match getHost().
 */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

/**
 * Route table for host "dyvideo4B": picking a video's cover from its frames (extra filePath; the
 * chosen picture comes back as coverImgPath).
 */
public final class Dyvideo4BRouterGenerated extends ModuleRouterImpl {
        @Override
        public void initMap() {
            // Super runs first so the base map is ready before this entry is added.
            super.initMap();
    RouterBean bean = null;
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("选取视频封面页面");
    bean.setTargetClass(com.teltavia.dyvideobusiness.activity.PickCoverActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("dyvideo4B/dyvideo4B.pickcoveractivity", bean);
        }
            }

    @Override
    public String getHost() {
        return "dyvideo4B";
    }
}
