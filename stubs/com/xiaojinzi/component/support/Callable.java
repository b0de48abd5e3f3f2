// Stands in for the xiaojinzi Component router (not served): supplier of a service implementation.
package com.xiaojinzi.component.support;

public interface Callable<T> {

    T get();
}
