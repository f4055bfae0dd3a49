/*
 * Supplies a fixed log pattern lazily; get returns it without filling in the %s.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdShowStrategyLazy implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "strategyDidAdShow  %s";
    }
}
