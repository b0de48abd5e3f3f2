// Stands in for the xiaojinzi Component router (not served): global interceptors and interceptor instances.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.support.GeneratedClasses;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registering a host loads com.xiaojinzi.component.impl.interceptor.&lt;Host&gt;InterceptorGenerated
 * if that class exists and keeps its global interceptors. Interceptor classes named by routes or
 * requests are built once (public no-argument constructor) and kept in {@link ClassCache}.
 */
public class InterceptorCenter {

    private static final InterceptorCenter INSTANCE = new InterceptorCenter();

    private final Map<String, MuduleInterceptorImpl> moduleMap = new LinkedHashMap<>();

    private InterceptorCenter() {
    }

    public static InterceptorCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        if (moduleMap.containsKey(host)) {
            return;
        }
        MuduleInterceptorImpl module = GeneratedClasses.newInstance(
                "com.xiaojinzi.component.impl.interceptor", host, "InterceptorGenerated",
                MuduleInterceptorImpl.class);
        if (module != null) {
            moduleMap.put(host, module);
        }
    }

    public synchronized void unregister(String host) {
        moduleMap.remove(host);
    }

    /** The global interceptors of all registered hosts, in the order the hosts were registered. */
    public synchronized List<RouterInterceptor> getGlobalInterceptorList() {
        List<RouterInterceptor> list = new ArrayList<>();
        for (MuduleInterceptorImpl module : moduleMap.values()) {
            list.addAll(module.getGlobalInterceptorList());
        }
        return list;
    }

    /** The one instance of an interceptor class. */
    public <T extends RouterInterceptor> T getByClass(Class<T> clazz) {
        synchronized (ClassCache.class) {
            T instance = ClassCache.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create interceptor " + clazz.getName(), e);
                }
                ClassCache.put(clazz, instance);
            }
            return instance;
        }
    }
}
