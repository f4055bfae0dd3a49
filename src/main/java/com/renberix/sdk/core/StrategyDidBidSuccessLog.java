/*
 * Supplies the bid-success log format with one %s argument.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyDidBidSuccessLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidBidSuccess  %s";
    }
}
