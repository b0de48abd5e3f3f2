// Stands in for the xiaojinzi Component router (not served): the route tables of all registered hosts.
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.HashMap;
import java.util.Map;

/**
 * Registering a host loads com.xiaojinzi.component.impl.&lt;Host&gt;RouterGenerated (Host = host name
 * with its first letter upper-case) and adds its routes; a host without that class has no routes.
 * A route registered again under the same "host/path" key replaces the earlier one.
 */
public class RouterCenter {

    private static final RouterCenter INSTANCE = new RouterCenter();

    private final Map<String, ModuleRouterImpl> moduleMap = new HashMap<>();
    private final Map<String, RouterBean> routerMap = new HashMap<>();

    private RouterCenter() {
    }

    public static RouterCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        if (moduleMap.containsKey(host)) {
            return;
        }
        ModuleRouterImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl", host, "RouterGenerated", ModuleRouterImpl.class);
        if (module == null) {
            return;
        }
        moduleMap.put(host, module);
        routerMap.putAll(module.getRouterMap());
    }

    public synchronized void unregister(String host) {
        ModuleRouterImpl module = moduleMap.remove(host);
        if (module == null) {
            return;
        }
        for (Map.Entry<String, RouterBean> entry : module.getRouterMap().entrySet()) {
            // Only drop the key if it still points at this module's bean.
            if (routerMap.get(entry.getKey()) == entry.getValue()) {
                routerMap.remove(entry.getKey());
            }
        }
    }

    /** The route of the request's host/path, or null when none is registered. */
    public synchronized RouterBean getRouterBean(RouterRequest request) {
        return routerMap.get(request.routeKey());
    }
}
