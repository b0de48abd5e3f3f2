// Stands in for the xiaojinzi Component router (not served): cache of instances created from classes (interceptors).
package com.xiaojinzi.component.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances the router created from a class, kept so that each class is built once. Cleared when
 * a module is destroyed.
 */
public final class ClassCache {

    private static final Map<Class<?>, Object> CACHE = new HashMap<>();

    private ClassCache() {
    }

    public static synchronized <T> T get(Class<T> clazz) {
        return clazz.cast(CACHE.get(clazz));
    }

    public static synchronized <T> void put(Class<T> clazz, T instance) {
        CACHE.put(clazz, instance);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
