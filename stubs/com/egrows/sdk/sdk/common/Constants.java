/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common;

/** Facts about this common library. */
public final class Constants {
    /** Version of this replacement library, reported as "commonVersion". */
    public static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
