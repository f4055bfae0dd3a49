/*
 * Replaces a builder range in place, appends one character, returns the full text.
 */
package com.renberix.sdk.core;

public final class StringBuilderReplacer {

    public static String replaceAndAppend(StringBuilder builder, int start, int end, String str, char append) {
        return builder.replace(start, end, str).append(append).toString();
    }
}
