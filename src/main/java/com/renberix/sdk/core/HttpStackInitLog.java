/*
 * Each read of the value also calls FallbackHttpStack.okHttpInitLog() before returning the fixed
 * initialisation message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HttpStackInitLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        FallbackHttpStack.okHttpInitLog();
        return "HttpStack initialized with OkHttp3Stack";
    }
}
