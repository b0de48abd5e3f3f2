/*
 * Fails the navigation through the chain's callback when UserUtils.isLogin is true and proceeds
 * otherwise, so the guarded route opens only for logged-out users.
 */
package com.teltavia.basecomponet.routerinterceptor;

import com.teltavia.basecomponet.utils.UserUtils;
import com.xiaojinzi.component.impl.RouterInterceptor;

/**
 * Guards the login page itself: a user who is already logged in does not get the login page again
 * (the request simply ends); everyone else goes on to it.
 */
public class LoginTypeInterceptor implements RouterInterceptor {

    @Override
    public void intercept(Chain chain) {
        if (UserUtils.isLogin()) {
            chain.callback().onError(new Exception("user is already logged in"));
            return;
        }
        chain.proceed(chain.request());
    }
}
