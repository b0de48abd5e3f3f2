// Stands in for the xiaojinzi Component router (not served): a one-argument function (fragment factories).
package com.xiaojinzi.component.support;

public interface Function1<T, R> {

    R apply(T t);
}
