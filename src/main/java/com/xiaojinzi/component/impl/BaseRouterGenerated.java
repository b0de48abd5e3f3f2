/*
 * Registers the routes for host "base": initMap runs the superclass setup first, then each block
 * builds a RouterBean with its target activity and its interceptor list, and stores it in
 * routerBeanMap under a path key.
 */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

public final class BaseRouterGenerated extends ModuleRouterImpl {
        @Override
        public void initMap() {
            super.initMap();
    // One variable is reused across the blocks, but each block assigns a new RouterBean before
    // put, so the entries do not share state.
    RouterBean bean = null;
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("");
    bean.setTargetClass(com.teltavia.basecomponet.fragmentgenerator.GeneratorFragmentActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(0));
    // 添加到集合中
    routerBeanMap.put("base/basefragment_generator_activity", bean);
        }
        {
    // 创建 RouterBean
    bean = new RouterBean();
    // 设值
    bean.setDesc("");
    bean.setTargetClass(com.teltavia.basecomponet.location.LocationListActivity.class);
    // 初始化拦截器列表
    bean.setPageInterceptors(new java.util.ArrayList<PageInterceptorBean>(1));
    // The location list route carries one interceptor, LocationPermissionInterceptor, at priority
    // 0; the list is sized for that single entry.
    bean.getPageInterceptors().add(new PageInterceptorBean(0, com.teltavia.basecomponet.routerinterceptor.LocationPermissionInterceptor.class));
    // 添加到集合中
    routerBeanMap.put("governance/governance.location.list.activity", bean);
        }
            }

    @Override
    public String getHost() {
        return "base";
    }
}
