/*
 * Defines the SDK's shared error constants under public codes, and adds copy() and the two
 * mutators that the base TBVivaError lacks. The constants start with no extra error code, so their
 * toString shows only the code and the message until setInternalCode is called on a copy.
 */
package com.renberix.sdk.base;

import com.renberix.sdk.TBVivaError;

/**
 * The SDK's own errors. The constants are shared: a caller that changes the message or the
 * internal code works on a copy().
 * Codes: 1xxx request and strategy, 2xxx network loads, 3xxx show, 4xxx filters; the load filters'
 * rejections use the codes LoadFilterDatabase counts them under (8000xx).
 */
public class TBError extends TBVivaError {
    /**
     * ERROR_TOBID_INIT, ERROR_GDPR_DENIED, ERROR_LOAD_REPEAT and ERROR_LOAD_FREQUENTLY use 8000xx
     * codes rather than the 1xxx to 4xxx ranges.
     */
    public static final TBError ERROR_TOBID_INIT = new TBError(800010, "SDK is not initialized");
    public static final TBError ERROR_REQUEST_STRATEGY = new TBError(1002, "invalid ad request parameters");
    public static final TBError ERROR_GDPR_DENIED = new TBError(800020, "ad request denied by GDPR consent");
    public static final TBError ERROR_LOAD_REPEAT = new TBError(800061, "ad is already loading");
    public static final TBError ERROR_LOAD_FREQUENTLY = new TBError(800060, "ad load requested too frequently");
    public static final TBError ERROR_NETWORK = new TBError(1006, "network error");
    public static final TBError ERROR_SSP_RESPONSE = new TBError(1007, "strategy server returned an error");
    public static final TBError ERROR_PARSING_DATA = new TBError(1008, "failed to parse strategy data");
    public static final TBError ERROR_STRATEGY_NULL = new TBError(1009, "no ad strategy");
    public static final TBError ERROR_ALL_TIMEOUT = new TBError(1010, "ad load timed out");
    public static final TBError ERROR_NO_FILL = new TBError(2001, "no ad fill");
    public static final TBError ERROR_ADAPTER_NOT_FIND = new TBError(2002, "ad network adapter not found");
    public static final TBError ERROR_ADN_LOAD = new TBError(2003, "ad network failed to load");
    public static final TBError ERROR_ADN_TIMEOUT = new TBError(2004, "ad network load timed out");
    public static final TBError ERROR_ADN_NOT_READY = new TBError(2005, "ad network ad is not ready");
    public static final TBError ERROR_TOBID_EXPIRED = new TBError(2006, "ad has expired");
    public static final TBError ERROR_NATIVE_MIX = new TBError(2007, "failed to render native ad in mixed slot");
    public static final TBError ERROR_SHOW_NOT_READY = new TBError(3001, "ad is not ready to show");
    public static final TBError ERROR_SHOW_REPEAT = new TBError(3002, "ad has already been shown");
    public static final TBError ERROR_ADN_SHOW = new TBError(3003, "ad network failed to show");
    public static final TBError ERROR_TOBID_FILTER = new TBError(4001, "ad source filtered");
    public static final TBError ERROR_PRICE_FILTER = new TBError(4002, "ad price below floor");
    public static final TBError ERROR_CURRENCY_FILTER = new TBError(4003, "unknown currency exchange rate");
    public static final TBError ERROR_REWARD_FILTER = new TBError(4004, "reward ad without orientation");
    public static final TBError FREQUENCY_LIMIT_DAY = new TBError(4005, "daily frequency cap reached");
    public static final TBError FREQUENCY_LIMIT_HOUR = new TBError(4006, "hourly frequency cap reached");
    public static final TBError FREQUENCY_LIMIT_SECONDS = new TBError(4007, "show interval not yet passed");

    public TBError(int errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * Calling setMessage or setInternalCode on a constant itself would change it for every later
     * user, so such changes go on the object copy() returns.
     */
    public TBError copy() {
        TBError error = new TBError(errorCode, message);
        // The extra code is carried over, so a copy of a copy keeps the internal code set on the
        // first.
        error.extraErrorCode = extraErrorCode;
        return error;
    }

    /**
     * Replaces the message that getMessage and toString return; the public code stays.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The internal code tells apart errors that share a public code; it is reported as the extra
     * error code.
     */
    public void setInternalCode(int internalCode) {
        // Stored as decimal text, so setInternalCode(800061) makes toString end with ",
        // extraErrorCode=800061}"; nothing here clears it once set.
        this.extraErrorCode = String.valueOf(internalCode);
    }
}
