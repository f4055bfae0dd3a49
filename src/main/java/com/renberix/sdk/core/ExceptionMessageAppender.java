/*
 * Appends a throwable's message to the caller's builder and returns the builder's whole text.
 */
package com.renberix.sdk.core;

public final class ExceptionMessageAppender {
    public static String appendMessage(Throwable throwable, StringBuilder sb) {
        sb.append(throwable.getMessage());
        return sb.toString();
    }
}
