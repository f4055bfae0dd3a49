/*
 * Produces a value on demand, taking no argument and returning T.
 */
package com.renberix.sdk.common.function;

public interface Supplier<T> {
    T get();
}
