/*
 * Static helpers the radio/TV component calls for its Retrofit request interface and for the news
 * service.
 */
package com.teltavia.radiotvcomponent;

import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.service.newscomponent.NewsComponentService;
import com.xiaojinzi.component.impl.service.ServiceManager;

/**
 * Shared entry points of the radio/TV component: its request interface and the news component's
 * service (for the news rows shown under the radio and TV players).
 */
public class RadioTvComponentConfigs {

    private RadioTvComponentConfigs() {
    }

    /**
     * Made from RetrofitUtil's current instance on each call, so a changed base URL is followed.
     */
    public static RadioTvRequest getRequest() {
        return RetrofitUtil.createRequest(RadioTvRequest.class);
    }

    /**
     * Looked up in ServiceManager on each call, so it returns whatever implementation is
     * registered at that moment.
     */
    public static NewsComponentService getNewsService() {
        return ServiceManager.get(NewsComponentService.class);
    }
}
