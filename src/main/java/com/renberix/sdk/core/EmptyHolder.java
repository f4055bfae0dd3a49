/*
 * Declares an empty final class that has no members at all.
 */
package com.renberix.sdk.core;

public final class EmptyHolder {
}
