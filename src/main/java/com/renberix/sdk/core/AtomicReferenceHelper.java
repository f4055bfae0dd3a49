/*
 * Retries compareAndSet until it succeeds or the reference no longer holds the expected object.
 */
package com.renberix.sdk.core;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicReferenceHelper {
    public static boolean casReference(
        AtomicReference reference,
        Object expected,
        Object newValue
    ) {
        while (true) {
            if (reference.compareAndSet(expected, newValue)) {
                return true;
            }
            // Comparison is by identity, so a different current object means the swap can no
            // longer succeed and the loop stops with false.
            if (reference.get() != expected) {
                return false;
            }
        }
    }
}
