/*
 * Holds each route until PermissionRequestFragment, given the request's context, reports whether
 * every permission in PermissionCons.STORAGE_PERMISSION_ARR was granted. The callback then either
 * passes the same request on down the chain, or shows a hint and fails it.
 */
package com.teltavia.basecomponet.routerinterceptor;

import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.config.PermissionCons;
import com.xiaojinzi.component.impl.RouterInterceptor;

/**
 * Pages that read or write files (picking and publishing media) open only once the storage
 * permissions are granted; a refusal ends the request with a hint.
 */
public class StorgePermissionInterceptor implements RouterInterceptor {

    @Override
    public void intercept(final Chain chain) {
        PermissionRequestFragment.request(chain.request().context, PermissionCons.STORAGE_PERMISSION_ARR, allGranted -> {
            if (allGranted) {
                chain.proceed(chain.request());
            } else {
                ToastUtils.showShort("需要存储权限才能继续");
                // The request ends with an error through the chain's callback, so the route's
                // caller sees a failure instead of a navigation.
                chain.callback().onError(new Exception("storage permission denied"));
            }
        });
    }
}
