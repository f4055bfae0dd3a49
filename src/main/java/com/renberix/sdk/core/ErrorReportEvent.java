/*
 * Tracking event that adds error code, error message and external error code fields to
 * TrackingEvent. WindError is the factory: it tags the event with ac_type "667", copies the
 * category and event type, and stores the integer code as its decimal string, so -1 becomes "-1".
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

public final class ErrorReportEvent extends TrackingEvent {

    public String errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public ErrorReportEvent() {
    }

    public static ErrorReportEvent WindError(String info, String event, int error_code, String error_message) {

        ErrorReportEvent e = new ErrorReportEvent();
        e.setAc_type("667");
        e.setCategory(info);
        e.setEvent_type(event);
        e.setError_code(String.valueOf(error_code));

        // A null or empty message leaves errorMessage null rather than storing "".
        if (!TextUtils.isEmpty(error_message)) {
            e.setError_message(error_message);
        }

        return e;
    }

    public String getError_code() {
        return errorCode;
    }

    public void setError_code(String error_code) {
        this.errorCode = error_code;
    }

    public String getError_message() {
        return errorMessage;
    }

    public void setError_message(String error_message) {
        this.errorMessage = error_message;
    }

    public String getExternal_error_code() {
        return externalErrorCode;
    }

    public void setExternal_error_code(String external_error_code) {
        this.externalErrorCode = external_error_code;
    }
}
