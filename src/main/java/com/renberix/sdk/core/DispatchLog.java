package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Log value used in dispatch paths.
 */
public final class DispatchLog implements LogFactory.ILazyValue {

    /**
     * Returns the same fixed text on every call.
     */
    @Override
    public final Object get() {
        return "StrategyDispatchLoaderHandle call";
    }
}
