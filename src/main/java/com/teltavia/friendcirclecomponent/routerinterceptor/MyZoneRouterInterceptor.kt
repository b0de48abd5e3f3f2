/*
 * Sends requests to old_version_my_zone when myZoneType is 1, adding the my-zone parentCode to the
 * bundle. Any other type lets the request go on unchanged.
 */
package com.teltavia.friendcirclecomponent.routerinterceptor

import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleConstans
import com.xiaojinzi.component.impl.RouterInterceptor

/**
 * 我的空间为旧版本时，改为跳转旧版页面
 */
class MyZoneRouterInterceptor : RouterInterceptor {
    override fun intercept(chain: RouterInterceptor.Chain) {
        // The builder instance is asserted non-null, so it must be set up before routing reaches
        // this interceptor.
        if(FriendCircleBuilder.getInstance()!!.myZoneType==1){
            val requestBuilder  = chain.request().toBuilder()
            requestBuilder?.apply {
                path("old_version_my_zone")
                val request = build()
                request.bundle.putString("parentCode",FriendCircleConstans.PARAM_PARENT_CODE_FOR_MY_ZONE)
                chain.proceed(request)
            }
        }else{
            chain.proceed(chain.request())
        }

    }
}
