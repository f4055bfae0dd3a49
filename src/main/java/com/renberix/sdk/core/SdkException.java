/*
 * Checked exception with a message-only and a message-plus-cause constructor, which callers must
 * catch or declare.
 */
package com.renberix.sdk.core;

/**
 * SDK 相关异常
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

}
