/*
 * Lazy log value that calls FallbackHttpStack.retryFallbackLog() each time it is evaluated, then
 * returns the retry message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class RetryFallbackLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        FallbackHttpStack.retryFallbackLog();
        return "Retrying request with fallback HurlStack";
    }
}
