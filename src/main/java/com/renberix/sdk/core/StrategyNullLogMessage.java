/*
 * Lazy log value that always returns the same fixed text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyNullLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategy is null";
    }
}
