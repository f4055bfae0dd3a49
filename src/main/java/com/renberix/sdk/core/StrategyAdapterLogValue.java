/*
 * Supplies, through get(), a one-placeholder format string for logging strategy adapter lookups.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyAdapterLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "getStrategyAdapter  %s";
    }
}
