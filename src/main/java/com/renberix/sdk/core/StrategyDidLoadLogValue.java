/*
 * Implements LogFactory.ILazyValue; get() returns a fixed format string with a single %s
 * placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyDidLoadLogValue implements LogFactory.ILazyValue {
    public StrategyDidLoadLogValue() {
    }

    @Override
    public final Object get() {
        return "strategyDidLoad  %s";
    }
}
