/*
 * Supplies, as a lazy log value, a format string with one unfilled %s.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyReadyLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidReady  %s";
    }
}
