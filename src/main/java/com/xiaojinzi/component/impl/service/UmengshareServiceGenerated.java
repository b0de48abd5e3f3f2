/*
 * Binds ShareService to an implementation from another package in ServiceManager: onCreate
 * registers the interface class with a SingletonCallable whose getRaw creates the implementation,
 * and onDestroy unregisters by the same class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.xiaojinzi.component.support.SingletonCallable;

/**
 * Service binding for host "umengshare": ShareService is ShareServiceImpl.
 */
final public class UmengshareServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // Registered under the interface class, the only key onDestroy needs.
        ServiceManager.register(com.teltavia.basecomponet.service.umengsharecomponent.ShareService.class, new SingletonCallable<com.oven.umengsharecomponent.ShareServiceImpl>() {
            // A new instance per call; how often it is called is left to SingletonCallable.
            @Override
            protected com.oven.umengsharecomponent.ShareServiceImpl getRaw() {
                return new com.oven.umengsharecomponent.ShareServiceImpl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(com.teltavia.basecomponet.service.umengsharecomponent.ShareService.class);
    }

    @Override
    public String getHost() {
        return "umengshare";
    }
}
