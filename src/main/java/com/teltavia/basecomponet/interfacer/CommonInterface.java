/*
 * A single-method callback that passes one result of type T to its owner.
 */
package com.teltavia.basecomponet.interfacer;

/**
 * 通用回调: hands one result (a position, a "position,id" string ...) back to the owner.
 */
public interface CommonInterface<T> {
    void callback(T result);
}
