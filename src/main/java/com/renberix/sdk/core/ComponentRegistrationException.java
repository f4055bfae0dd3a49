package com.renberix.sdk.core;

/**
 * Checked exception, so callers must catch or declare it. Use the two-argument form to keep the
 * cause.
 */
public class ComponentRegistrationException extends Exception {
    /**
     * Sdk异常。
     *
     * @param message 异常的详细信息。
     */
    public ComponentRegistrationException(String message) {
        super(message);
    }

    /**
     * Sdk异常。
     *
     * @param message   异常的详细信息。
     * @param throwable 发现异常的可抛出的对象。
     */
    public ComponentRegistrationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
