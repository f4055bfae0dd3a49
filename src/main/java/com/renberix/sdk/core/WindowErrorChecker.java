/*
 * Tells whether an error has one exact shape: code 7, token targetWindowMissing, detail
 * activityUnavailable, both flags true, and positive window width and height. Anything else,
 * including a null token or a zero dimension, gives false.
 */
package com.renberix.sdk.core;

public final class WindowErrorChecker {
    public static final String WINDOW_MISSING_ERROR = "targetWindowMissing";

    public static boolean isWindowMissingError(int errorCode, String errorToken, String errorDetail, boolean first, boolean second, int windowWidth, int windowHeight) {
        return errorCode == 7
                && WINDOW_MISSING_ERROR.equals(errorToken)
                && "activityUnavailable".equals(errorDetail)
                && first
                && second
                && windowWidth > 0
                && windowHeight > 0;
    }
}
