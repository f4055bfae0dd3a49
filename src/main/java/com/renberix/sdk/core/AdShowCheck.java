/*
 * Decides whether an interstitial show may go ahead by comparing a host object with the top
 * activity by reference. The outcome is packed into an immutable CheckResult that carries a
 * success flag and a reason message.
 */
package com.renberix.sdk.core;

public final class AdShowCheck {
    public static final String hostMissingReason = "interstitialShowHostMissing";
    public static final String topActivityMissingReason = "interstitialTopActivityMissing";
    public static final String noActivityReason = "interstitialNoActivityPresentation";

    /**
     * Three of the four cases succeed, each with its own reason: a null host, a null top activity,
     * or the very same object in both. For example, check(a, a) gives success with
     * noActivityReason, while two distinct non-null objects give the shared FAILURE.
     */
    public static CheckResult check(Object host, Object topActivity) {
        String reason;
        if (host == null) {
            reason = hostMissingReason;
        } else if (topActivity == null) {
            reason = topActivityMissingReason;
        } else if (host != topActivity) {
            return CheckResult.FAILURE;
        } else {
            reason = noActivityReason;
        }
        return CheckResult.successWith(reason);
    }

    public static final class CheckResult {
        /**
         * One shared instance with an empty message; failure() hands out this same object.
         */
        public static final CheckResult FAILURE = new CheckResult(false, "");
        public final boolean success;
        public final String message;

        public CheckResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public static CheckResult failure() {
            return FAILURE;
        }

        public static CheckResult successWith(String message) {
            return new CheckResult(true, message);
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isSuccess() {
            return this.success;
        }
    }
}
