/*
 * Binds UserService in ServiceManager for host "user": onCreate registers the interface class with
 * a SingletonCallable whose getRaw makes UserServiceImpl, and onDestroy removes the binding by the
 * same class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.teltavia.basecomponet.service.usercomponent.UserService;
import com.teltavia.usercomponent.impl.UserServiceImpl;
import com.xiaojinzi.component.support.SingletonCallable;

/**
 * Service binding for host "user": it maps UserService to UserServiceImpl.
 */
final public class UserServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        // Callers look the service up by the UserService class, not by UserServiceImpl.
        ServiceManager.register(UserService.class, new SingletonCallable<UserServiceImpl>() {

            // Builds a fresh instance each time it runs; SingletonCallable decides how often that
            // is.
            @Override
            protected UserServiceImpl getRaw() {
                return new UserServiceImpl();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServiceManager.unregister(UserService.class);
    }

    @Override
    public String getHost() {
        return "user";
    }

}
