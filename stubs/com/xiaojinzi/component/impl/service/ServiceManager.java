// Stands in for the xiaojinzi Component router (not served): services looked up by their interface class.
package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.support.Callable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a service interface to the supplier of its implementation. {@link #get(Class)} gives null
 * when no module registered that interface (the module is not registered, or was unregistered).
 */
public final class ServiceManager {

    private static final ConcurrentHashMap<Class<?>, Callable<?>> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void register(Class<T> tClass, Callable<? extends T> callable) {
        SERVICES.put(tClass, callable);
    }

    public static void unregister(Class<?> tClass) {
        SERVICES.remove(tClass);
    }

    public static <T> T get(Class<T> tClass) {
        Callable<?> callable = SERVICES.get(tClass);
        if (callable == null) {
            return null;
        }
        return tClass.cast(callable.get());
    }
}
