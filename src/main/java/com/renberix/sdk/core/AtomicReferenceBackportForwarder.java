/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.renberix.sdk.core;

public final class AtomicReferenceBackportForwarder {
}
