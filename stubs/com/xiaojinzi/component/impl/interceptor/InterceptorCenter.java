// Stands in for the xiaojinzi Component router (not served): interceptor instances.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterInterceptor;


/**
 * The modules register their hosts here; the library loads a host's generated global interceptors,
 * and no module of this app has any. Interceptor classes named by routes or requests are built once
 * (public no-argument constructor) and kept in {@link ClassCache}.
 */
public class InterceptorCenter {

    private static final InterceptorCenter INSTANCE = new InterceptorCenter();

    private InterceptorCenter() {
    }

    public static InterceptorCenter getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
    }

    public void unregister(String host) {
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
