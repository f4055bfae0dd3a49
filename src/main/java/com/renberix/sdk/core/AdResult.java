/*
 * Immutable outcome of an upload or ad operation. It is built either from explicit text or from a
 * numeric error code that UploadErrorCodes classifies. Both text fields are normalized, so callers
 * never see null.
 */
package com.renberix.sdk.core;

public final class AdResult {

    /**
     * Always a non-retryable failure with code 0, whatever the texts are.
     */
    public static AdResult ofStrings(String title, String msg) {
        return new AdResult(false, false, title, msg, 0);
    }

    /**
     * An accepted code yields success with empty texts. Any other code yields a failure that is
     * retryable only when the code counts as quota exceeded, with the code's name and message as
     * its texts.
     */
    public static AdResult fromCode(int errorCode) {
        boolean isAccepted = UploadErrorCodes.isAccepted(errorCode, null);
        boolean isQuotaExceeded = UploadErrorCodes.isQuotaExceeded(errorCode, null);

        if (isAccepted) {
            return new AdResult(true, false, "", "", errorCode);
        } else {
            return new AdResult(
                    false,
                    isQuotaExceeded,
                    UploadErrorCodes.codeToString(errorCode),
                    UploadErrorCodes.getErrorMessage(errorCode),
                    errorCode
            );
        }
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public final boolean success;
    /**
     * Set from the quota-exceeded check in fromCode; false for every result built by ofStrings.
     */
    public final boolean retryable;
    public final String primary;
    public final String secondary;
    public final int code;

    /**
     * Null texts are stored as empty strings; all other values are kept as given.
     */
    public AdResult(boolean success, boolean retryable, String primary, String secondary, int code) {
        this.success = success;
        this.retryable = retryable;
        this.primary = nullToEmpty(primary);
        this.secondary = nullToEmpty(secondary);
        this.code = code;
    }

    public String getPrimary() { return primary; }
    public int getCode() { return code; }
    public String getSecondary() { return secondary; }
    public boolean isSuccess() { return success; }
    public boolean isRetryable() { return retryable; }
}
