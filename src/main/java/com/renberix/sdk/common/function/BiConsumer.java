/*
 * Two-argument action; ConcurrentMaps.forEach passes it each entry's key and value.
 */
package com.renberix.sdk.common.function;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
