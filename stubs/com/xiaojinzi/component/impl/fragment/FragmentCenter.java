// Stands in for the xiaojinzi Component router (not served): the fragment factories of all registered hosts.
package com.xiaojinzi.component.impl.fragment;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.HashMap;
import java.util.Map;

/**
 * Registering a host loads com.xiaojinzi.component.impl.fragment.&lt;Host&gt;FragmentGenerated and
 * creates it with the Application given to {@link Component#init}; a host without that class has no
 * fragments. A name another host already registered is reported, and the later factory wins.
 */
public class FragmentCenter {

    private static final FragmentCenter INSTANCE = new FragmentCenter();

    private final Map<String, MuduleFragmentImpl> moduleMap = new HashMap<>();

    private FragmentCenter() {
    }

    public static FragmentCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        if (moduleMap.containsKey(host)) {
            return;
        }
        MuduleFragmentImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl.fragment", host, "FragmentGenerated", MuduleFragmentImpl.class);
        if (module == null) {
            return;
        }
        module.onCreate(Component.getApplication());
        moduleMap.put(host, module);
    }

    public synchronized void unregister(String host) {
        MuduleFragmentImpl module = moduleMap.remove(host);
        if (module != null) {
            module.onDestroy();
        }
    }
}
