// Stands in for the xiaojinzi Component router (not served): builds a service once and hands out that instance.
package com.xiaojinzi.component.support;

/**
 * Calls {@link #getRaw()} on the first {@link #get()} only; later calls return the same instance.
 */
public abstract class SingletonCallable<T> implements Callable<T> {

    private volatile T instance;

    protected abstract T getRaw();

    @Override
    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = getRaw();
                    instance = result;
                }
            }
        }
        return result;
    }
}
