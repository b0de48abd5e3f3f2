// Stands in for the xiaojinzi Component router (not served): base of a module's generated route table.
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's routes, keyed "host/path". Subclasses fill {@link #routerBeanMap} in
 * {@link #initMap()}, which runs once, on the first {@link #getRouterMap()}.
 */
public abstract class ModuleRouterImpl {

    protected final Map<String, RouterBean> routerBeanMap = new HashMap<>();
    private boolean initialized;

    public void initMap() {
    }

    public abstract String getHost();

    public final synchronized Map<String, RouterBean> getRouterMap() {
        if (!initialized) {
            initialized = true;
            initMap();
        }
        return routerBeanMap;
    }
}
