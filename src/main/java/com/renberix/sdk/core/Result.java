/*
 * Holds either a success value or a failure Throwable, with a flag telling which; success and
 * failure are the factory shortcuts.
 */
package com.renberix.sdk.core;

public class Result<T> {

    public boolean success;

    public T value;

    public Throwable error;

    public Result(T data, Throwable throwable, boolean success) {
        this.value = data;
        this.error = throwable;
        this.success = success;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data, null, true);
    }

    public static <T> Result<T> failure(Throwable throwable) {
        return new Result<>(null, throwable, false);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * On failure, rethrows the stored error; if that error is null, the throw raises a
     * NullPointerException instead.
     */
    public T getOrThrow() throws Throwable {
        if (success) {
            return value;
        } else {
            throw error;
        }
    }

    @Override
    public String toString() {
        if (success) {
            return "Success[data=" + value + "]";
        } else {
            return "Error[error=" + error + "]";
        }
    }

}
