package com.teltavia.basecomponet.http;

import retrofit2.Response;

/**
 * 网络请求回调: RetrofitUtil.post / LifeCall.request hand the finished call here on the main thread.
 */
public abstract class HttpCallBack<T> {

    /**
     * The HTTP exchange succeeded and a body was parsed; the caller checks the body's code.
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * Network failure, HTTP error or an empty body; failedMsg says which.
     */
    public abstract void onFailed(String failedMsg);
}
