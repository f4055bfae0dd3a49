package com.renberix.sdk.core;

public final class AdShowCheck {
    public static final String hostMissingReason = "interstitialShowHostMissing";
    public static final String topActivityMissingReason = "interstitialTopActivityMissing";
    public static final String noActivityReason = "interstitialNoActivityPresentation";

    /**
     * FAILURE only when both objects are non-null and different. A null host, a null second
     * object, or the same object gives success, with the matching reason string as message.
     */
    public static CheckResult check(Object obj, Object obj2) {
        String str;
        if (obj == null) {
            str = hostMissingReason;
        } else if (obj2 == null) {
            str = topActivityMissingReason;
        } else if (obj != obj2) {
            return CheckResult.FAILURE;
        } else {
            str = noActivityReason;
        }
        return CheckResult.successWith(str);
    }

    public static final class CheckResult {
        /**
         * Shared instance with an empty message; failure() returns this same object.
         */
        public static final CheckResult FAILURE = new CheckResult(false, "");
        public final boolean success;
        public final String message;

        public CheckResult(boolean z, String str) {
            this.success = z;
            this.message = str;
        }

        public static CheckResult failure() {
            return FAILURE;
        }

        public static CheckResult successWith(String str) {
            return new CheckResult(true, str);
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isSuccess() {
            return this.success;
        }
    }
}
