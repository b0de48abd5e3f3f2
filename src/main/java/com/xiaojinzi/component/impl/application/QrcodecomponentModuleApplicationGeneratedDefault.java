/*
 * Ties the host "qrcodecomponent" to ServiceCenter only; the router, interceptor, degrade and
 * fragment centers are never told of it, and ClassCache is left untouched on destroy.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.impl.service.ServiceCenter;

/**
 * Module entry for host "qrcodecomponent": the module has a service only, registered on create and removed on
 * destroy.
 */
final public class QrcodecomponentModuleApplicationGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        ServiceCenter.getInstance().register(getHost());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCenter.getInstance().unregister(getHost());
    }

    /**
     * Constant key, so register and unregister always match.
     */
    @Override
    public String getHost() {
        return "qrcodecomponent";
    }
}
