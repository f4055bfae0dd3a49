/*
 * Supplies a lazily produced log message whose text still holds an unformatted %d placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class CacheTimeoutMessage
        implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "update cache (cache/pre) timeOut to file，" + " useCacheLoadTimeout loadTimeout %d";
    }
}
