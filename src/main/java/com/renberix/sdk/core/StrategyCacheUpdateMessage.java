/*
 * Supplies a lazily evaluated log template with one %s placeholder for strategy cache updates.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StrategyCacheUpdateMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "updateStrategyCache %s ";
    }
}
