/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.logger;

import android.util.Log;

/** The common library's log: error lines under one tag. */
public final class SGVivaLog {
    public static final String TAG = "SGViva";

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
