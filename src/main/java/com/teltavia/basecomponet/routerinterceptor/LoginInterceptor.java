/*
 * Checks UserUtils.isLogin on each navigation, and a logged-in user continues unchanged. Otherwise
 * the login route is started from the same context, and the interceptor throws
 * NotLoggedInException carrying the route key.
 */
package com.teltavia.basecomponet.routerinterceptor;

import com.teltavia.basecomponet.utils.UserUtils;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterRequest;

/**
 * 登录拦截器 for pages that need a logged-in user: a logged-in user goes on to the page; a
 * logged-out user is sent to the login page instead, and the request for the page ends with an
 * error ("请先登录") for a caller waiting on its result.
 */
public class LoginInterceptor implements RouterInterceptor {

    @Override
    public void intercept(Chain chain) throws Exception {
        RouterRequest request = chain.request();
        if (UserUtils.isLogin()) {
            chain.proceed(request);
            return;
        }
        // The login page is started before the throw, since throwing ends the method and the
        // original route never proceeds.
        Router.with(request.context).host("user").path("user.loginactivity").forward();
        throw new NotLoggedInException(request.routeKey());
    }

    /**
     * The page was not opened because nobody is logged in.
     */
    public static class NotLoggedInException extends Exception {
        public NotLoggedInException(String routeKey) {
            super("请先登录: " + routeKey);
        }
    }
}
