/*
 * Registers the routes for host "friendcircle". initMap runs the superclass setup, then fills
 * routerBeanMap with one RouterBean per page. Each bean holds the target activity, a description
 * and the page interceptors to run before that page opens. The map keys are the route paths, which
 * take the form "friendcircle/" plus a page name.
 */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

public final class FriendcircleRouterGenerated extends ModuleRouterImpl {
        @Override
        public void initMap() {
            super.initMap();
    // Each block assigns a fresh RouterBean before put, so reusing this variable never makes two
    // keys share one bean.
    RouterBean bean = null;
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("津友圈添加图片描述页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.addpicdescription.TopicDescribeBigPicActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("friendcircle/friend_circle_add_pic_des_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("津友圈我的空间页面");
    // This bean has the same description as the MyZoneActivity route further down, but a different
    // key and target class, so the two routes stay separate.
    bean.setTargetClass(com.teltavia.friendcirclecomponent.myzone.MyZoneOldVersion.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("friendcircle/old_version_my_zone", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("朋友圈帖子发布页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.publishtiezi.PublishFriendCircleTieziActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(1));
    // Publishing a post goes through LoginInterceptor first; the list capacity of 1 matches its
    // single entry.
    bean.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.LoginInterceptor.class));
    // 添加到集合中
    routerBeanMap.put("friendcircle/friend_circle_publish_tiezi_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("话题活动列表页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.topiclist.TopicListActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("friendcircle/friend_circle_topic_list_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("津友圈我的空间页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.myzone.MyZoneActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(1));
    // This is the only route here that uses the component's own MyZoneRouterInterceptor rather
    // than one from the base component. Its key ends in Chinese text, so callers must use that
    // exact string.
    bean.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.friendcirclecomponent.routerinterceptor.MyZoneRouterInterceptor.class));
    // 添加到集合中
    routerBeanMap.put("friendcircle/津友圈我的空间", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("话题活动详情页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.topicdetail.TopicDetailActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("friendcircle/friend_circle_topic_detail_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("朋友圈帖子详情页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.friendcircledetail.FriendCircleDetailActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("friendcircle/friend_circle_tiezi_detail_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("发布小视频页面");
    bean.setTargetClass(com.teltavia.friendcirclecomponent.publishvideo.PublishSmallVideoActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(2));
    // Both interceptors have priority 0 and are added in this order, login first, then the storage
    // permission check.
    bean.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.LoginInterceptor.class));
    bean.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.StorgePermissionInterceptor.class));
    // 添加到集合中
    routerBeanMap.put("friendcircle/发布小视频", bean);
        }
            }

    @Override
    public String getHost() {
        // Returned as the host that the path keys above are grouped under.
        return "friendcircle";
    }
}
