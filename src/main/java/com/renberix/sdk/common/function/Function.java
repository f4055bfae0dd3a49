/*
 * Maps one value to another; Stream.filter reads a Boolean result from it.
 */
package com.renberix.sdk.common.function;

public interface Function<T, R> {
    R apply(T t);
}
