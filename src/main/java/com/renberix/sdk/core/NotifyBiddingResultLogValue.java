/*
 * Implements LogFactory.ILazyValue; get() returns a fixed bidding-result message with one %s
 * format placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class NotifyBiddingResultLogValue implements LogFactory.ILazyValue {
    public NotifyBiddingResultLogValue() {
    }

    @Override
    public final Object get() {
        return "notifyBiddingResult vivagd noAdUrl send url %s";
    }
}
