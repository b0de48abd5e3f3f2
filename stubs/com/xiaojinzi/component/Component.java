// Stands in for the xiaojinzi Component router (not served): holds the Application the modules are created with.
package com.xiaojinzi.component;

import android.app.Application;

/**
 * Entry of the router. Call {@link #init(Application)} once from Application.onCreate, then
 * register each module by host name with
 * {@link com.xiaojinzi.component.impl.application.ModuleManager#register(String)}.
 */
public final class Component {

    private static volatile Application application;

    private Component() {
    }

    public static void init(Application app) {
        if (app == null) {
            throw new NullPointerException("application");
        }
        application = app;
    }

    public static Application getApplication() {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("Component.init(Application) has not been called");
        }
        return app;
    }
}
