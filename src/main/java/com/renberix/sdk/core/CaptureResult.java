/*
 * An immutable outcome of a bitmap capture: either a success that holds a bitmap, or a failure
 * that holds an error code, a message and an optional cause; fail, error and fromBitmap only
 * forward to the two main factories.
 */
package com.renberix.sdk.core;

import android.graphics.Bitmap;

public final class CaptureResult {

    public final Bitmap bitmap;

    public final int errorCode;

    public final String errorMessage;

    public final Throwable cause;

    public final boolean success;

    public CaptureResult(boolean success,
                         Bitmap bitmap,
                         int errorCode,
                         String errorMessage,
                         Throwable cause) {
        this.success = success;
        this.bitmap = bitmap;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cause = cause;
    }

    /**
     * Sets error code 0 and a null cause. A null bitmap passed here is stored as it is, so callers
     * should test isSuccess rather than the bitmap.
     */
    public static CaptureResult success(Bitmap bitmap) {
        return new CaptureResult(true, bitmap, 0, "", null);
    }

    /**
     * A failure always has a null bitmap; code and message are stored without checks, so even code
     * 0 is possible here.
     */
    public static CaptureResult failure(int code, String message, Throwable cause) {
        return new CaptureResult(false, null, code, message, cause);
    }

    // PixelCopyCapture and ViewCapturer name the two factories fail/error and fromBitmap.
    public static CaptureResult fail(int code, String message, Throwable cause) {
        return failure(code, message, cause);
    }

    public static CaptureResult error(int code, String message, Throwable cause) {
        return failure(code, message, cause);
    }

    public static CaptureResult fromBitmap(Bitmap bitmap) {
        return success(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Throwable getCause() {
        return cause;
    }

    public boolean isSuccess() {
        return success;
    }
}
