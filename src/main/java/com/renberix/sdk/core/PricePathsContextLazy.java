/*
 * Lazily supplies a fixed log message saying a context was null in a constructor.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PricePathsContextLazy implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "GmPricePathsSpUtil: context is null in constructor";
    }
}
