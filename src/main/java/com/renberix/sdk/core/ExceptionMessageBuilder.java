/*
 * Appends an exception's message to the caller's StringBuilder and returns the combined text. A
 * null message is appended as "null".
 */
package com.renberix.sdk.core;

/**
 * 将 exception.getMessage() 拼接到 StringBuilder 并返回结果
 */
public final class ExceptionMessageBuilder {

    public static String appendExceptionMessage(Exception exception, StringBuilder message) {
        message.append(exception.getMessage());
        return message.toString();
    }
}
