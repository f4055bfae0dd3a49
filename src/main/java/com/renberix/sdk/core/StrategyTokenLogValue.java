/*
 * Supplies one constant log format string lazily, through LogFactory.ILazyValue, whenever the
 * logger asks for it.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Log: strategyDidBidToken  %s
 */
public final class StrategyTokenLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidBidToken  %s";
    }
}
