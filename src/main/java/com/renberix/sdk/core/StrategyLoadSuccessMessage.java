package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Lazily supplied log format for a successful strategy load.
 */
public final class StrategyLoadSuccessMessage implements LogFactory.ILazyValue {
    public StrategyLoadSuccessMessage() {
    }

    @Override
    public final Object get() {
        return "strategyDidLoadSuccess %s";
    }
}
