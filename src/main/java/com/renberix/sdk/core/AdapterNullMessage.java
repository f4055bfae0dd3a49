/*
 * Supplies a lazily evaluated fixed log message reporting that an adapter is null.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdapterNullMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "Adapter is null";
    }
}
