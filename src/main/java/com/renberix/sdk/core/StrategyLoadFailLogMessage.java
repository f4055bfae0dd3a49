/*
 * Lazily supplies a fixed strategy load failure log text; both %s placeholders are returned
 * unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyLoadFailLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidLoadFail %s error %s";
    }
}
