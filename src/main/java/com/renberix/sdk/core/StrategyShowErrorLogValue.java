/*
 * Supplies, through get(), a format string taking a strategy and an error for logging show
 * failures.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyShowErrorLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdShowError  %s error %s";
    }
}
