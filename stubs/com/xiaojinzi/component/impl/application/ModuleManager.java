// Stands in for the xiaojinzi Component router (not served): registers modules by host name.
package com.xiaojinzi.component.impl.application;

import android.util.Log;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.HashMap;
import java.util.Map;

/**
 * After {@link Component#init}, {@code ModuleManager.register("friendcircle")} loads
 * com.xiaojinzi.component.impl.application.FriendcircleModuleApplicationGeneratedDefault and
 * creates it, which registers the host's routes, services, interceptors, fallbacks and fragments.
 * Registering a host twice does nothing; a host without that class is reported and skipped.
 */
public final class ModuleManager {

    private static final String TAG = "ModuleManager";
    private static final Map<String, ModuleApplicationImpl> MODULES = new HashMap<>();

    private ModuleManager() {
    }

    public static synchronized void register(String host) {
        if (MODULES.containsKey(host)) {
            return;
        }
        ModuleApplicationImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl.application", host, "ModuleApplicationGeneratedDefault",
                ModuleApplicationImpl.class);
        if (module == null) {
            Log.w(TAG, "no module for host " + host);
            return;
        }
        module.initList();
        module.onCreate(Component.getApplication());
        MODULES.put(host, module);
    }
}
