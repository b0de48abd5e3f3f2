// Stands in for the xiaojinzi Component router (not served): fallbacks for requests without a route.
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.impl.degrade.MuduleRouterDegradeImpl;
import com.xiaojinzi.component.impl.degrade.RouterDegrade;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registering a host loads com.xiaojinzi.component.impl.degrade.&lt;Host&gt;RouterDegradeGenerated
 * if that class exists and keeps its fallbacks. When a request has no route, the first fallback
 * that matches it gives the Intent to open instead.
 */
public class RouterDegradeCenter {

    private static final RouterDegradeCenter INSTANCE = new RouterDegradeCenter();

    private final Map<String, MuduleRouterDegradeImpl> moduleMap = new LinkedHashMap<>();

    private RouterDegradeCenter() {
    }

    public static RouterDegradeCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        if (moduleMap.containsKey(host)) {
            return;
        }
        MuduleRouterDegradeImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl.degrade", host, "RouterDegradeGenerated",
                MuduleRouterDegradeImpl.class);
        if (module != null) {
            moduleMap.put(host, module);
        }
    }

    public synchronized void unregister(String host) {
        moduleMap.remove(host);
    }

    /** The first registered fallback that matches the request, or null. */
    public RouterDegrade getRouterDegrade(RouterRequest request) {
        List<MuduleRouterDegradeImpl> modules;
        synchronized (this) {
            modules = new ArrayList<>(moduleMap.values());
        }
        for (MuduleRouterDegradeImpl module : modules) {
            for (RouterDegrade degrade : module.getRouterDegradeList()) {
                if (degrade.isMatch(request)) {
                    return degrade;
                }
            }
        }
        return null;
    }
}
