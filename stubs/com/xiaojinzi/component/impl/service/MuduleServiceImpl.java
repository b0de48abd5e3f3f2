// Stands in for the xiaojinzi Component router (not served): base of a module's generated service bindings.
package com.xiaojinzi.component.impl.service;

import android.app.Application;

/**
 * onCreate registers the module's services with {@link ServiceManager}, onDestroy removes them.
 */
public abstract class MuduleServiceImpl {

    public void onCreate(Application app) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
