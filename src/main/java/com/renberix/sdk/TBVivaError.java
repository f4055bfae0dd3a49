package com.renberix.sdk;

/**
 * An error handed to the app: a public error code and a message. The extra error code is the
 * SDK's internal reason code, reported with the error when it is set.
 */
public class TBVivaError {
    protected int errorCode;
    protected String message;
    protected String extraErrorCode;

    public TBVivaError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraErrorCode() {
        return extraErrorCode;
    }

    @Override
    public String toString() {
        return "TBVivaError{errorCode=" + errorCode + ", message='" + message + "'"
                + (extraErrorCode != null ? ", extraErrorCode=" + extraErrorCode : "") + "}";
    }
}
