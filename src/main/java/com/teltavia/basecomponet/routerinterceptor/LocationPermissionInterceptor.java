/*
 * Asks for the location permissions through PermissionRequestFragment, using the navigation's
 * context. A grant continues the same request; a refusal shows a toast and fails the chain's
 * callback. The answer may come at once or only after the system dialog.
 */
package com.teltavia.basecomponet.routerinterceptor;

import com.blankj.utilcode.util.ToastUtils;
import com.teltavia.basecomponet.config.PermissionCons;
import com.xiaojinzi.component.impl.RouterInterceptor;

/**
 * Pages that show the user's location open only once the location permissions are granted; a
 * refusal ends the request with a hint.
 */
public class LocationPermissionInterceptor implements RouterInterceptor {

    @Override
    public void intercept(final Chain chain) {
        PermissionRequestFragment.request(chain.request().context, PermissionCons.LOCATION_PERMISSION_ARR, allGranted -> {
            if (allGranted) {
                chain.proceed(chain.request());
            } else {
                ToastUtils.showShort("需要定位权限才能选择位置");
                chain.callback().onError(new Exception("location permission denied"));
            }
        });
    }
}
