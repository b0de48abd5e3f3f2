/*
 * Binds VerifyQrCodeService to its implementation in ServiceManager while the module lives:
 * onCreate registers the interface class with a SingletonCallable whose getRaw constructs the
 * implementation, and onDestroy unregisters by that same class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.xiaojinzi.component.support.SingletonCallable;

/**
 * Service binding for host "qrcodecomponent": VerifyQrCodeService is VerifyQrCodeServiceImpl.
 */
final public class QrcodecomponentServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // The key is the interface class, so callers never name the implementation type.
        ServiceManager.register(com.teltavia.basecomponet.service.longclickvertifyqrcomponent.VerifyQrCodeService.class, new SingletonCallable<com.teltavia.longclickvertifyqrcomponent.VerifyQrCodeServiceImpl>() {
            // Constructs a new instance on every call; how often it is called is up to
            // SingletonCallable.
            @Override
            protected com.teltavia.longclickvertifyqrcomponent.VerifyQrCodeServiceImpl getRaw() {
                return new com.teltavia.longclickvertifyqrcomponent.VerifyQrCodeServiceImpl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(com.teltavia.basecomponet.service.longclickvertifyqrcomponent.VerifyQrCodeService.class);
    }

    @Override
    public String getHost() {
        return "qrcodecomponent";
    }
}
