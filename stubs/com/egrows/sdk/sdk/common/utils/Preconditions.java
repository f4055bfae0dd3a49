/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.utils;

import android.util.Log;

/** Argument checks. */
public final class Preconditions {

    /** Checks that report a failed check in the log instead of throwing. */
    public static final class NoThrow {
        public static boolean checkNotNull(Object object) {
            if (object == null) {
                Log.w("Preconditions", "Object can not be null.", new NullPointerException());
                return false;
            }
            return true;
        }
    }
}
