package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Supplies a format string logging a strategy's bid failure and its error.
 */
public final class StrategyBidFailLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidBidFail  %s error %s";
    }
}
