// Stands in for the generated module classes of the pay component (not in the tree): binds its stand-in service.
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.xiaojinzi.component.support.SingletonCallable;

/**
 * Service binding for host "paycomponent": PayComponentService is PayComponentServiceImpl.
 */
final public class PaycomponentServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        ServiceManager.register(com.teltavia.basecomponet.service.paycomponent.PayComponentService.class, new SingletonCallable<com.teltavia.paycomponent.PayComponentServiceImpl>() {
            @Override
            protected com.teltavia.paycomponent.PayComponentServiceImpl getRaw() {
                return new com.teltavia.paycomponent.PayComponentServiceImpl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(com.teltavia.basecomponet.service.paycomponent.PayComponentService.class);
    }

    @Override
    public String getHost() {
        return "paycomponent";
    }
}
