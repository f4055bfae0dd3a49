/*
 * One-argument action; Stream.forEach and ExecutorFunc's resolve and reject use it.
 */
package com.renberix.sdk.common.function;

public interface Consumer<T> {
    void accept(T t);
}
