/*
 * Supplies, through get, a log template containing one %s placeholder, returned unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class WaterfallStartLogMsg implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidDestroy  %s";
    }
}
