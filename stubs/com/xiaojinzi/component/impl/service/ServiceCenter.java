// Stands in for the xiaojinzi Component router (not served): the service bindings of all registered hosts.
package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.HashMap;
import java.util.Map;

/**
 * Registering a host loads com.xiaojinzi.component.impl.service.&lt;Host&gt;ServiceGenerated and
 * creates it with the Application given to {@link Component#init}; a host without that class has no
 * services. Unregistering destroys it again.
 */
public class ServiceCenter {

    private static final ServiceCenter INSTANCE = new ServiceCenter();

    private final Map<String, MuduleServiceImpl> moduleMap = new HashMap<>();

    private ServiceCenter() {
    }

    public static ServiceCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        if (moduleMap.containsKey(host)) {
            return;
        }
        MuduleServiceImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl.service", host, "ServiceGenerated", MuduleServiceImpl.class);
        if (module == null) {
            return;
        }
        module.onCreate(Component.getApplication());
        moduleMap.put(host, module);
    }

    public synchronized void unregister(String host) {
        MuduleServiceImpl module = moduleMap.remove(host);
        if (module != null) {
            module.onDestroy();
        }
    }
}
