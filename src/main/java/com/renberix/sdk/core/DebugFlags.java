/*
 * Global debug switch, fixed off; being a constant, it cannot be turned on at run time.
 */
package com.renberix.sdk.core;

public final class DebugFlags {
    public static final boolean ENABLED = false;
}
