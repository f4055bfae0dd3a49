/*
 * Declares a final class with no members, state or behavior.
 */
package com.renberix.sdk.core;

public final class EmptyHolder2 {
}
