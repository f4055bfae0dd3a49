/*
 * Lazy log value whose get calls FallbackHttpStack.okHttpNotFoundLog each time it is evaluated,
 * then returns a fixed message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class OkHttpMissingLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        FallbackHttpStack.okHttpNotFoundLog();
        return "OkHttp not found, will use HurlStack";
    }
}
