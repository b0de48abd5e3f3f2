// Stands in for the xiaojinzi Component router (not served): base of a module's generated global interceptors.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.List;

public abstract class MuduleInterceptorImpl {

    public abstract String getHost();

    /** Interceptors run before every request, ahead of the request's own and the page's. */
    public abstract List<RouterInterceptor> getGlobalInterceptorList();
}
