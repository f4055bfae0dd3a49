/*
 * On each get, calls FallbackHttpStack.fallbackCreatingMessage for its effect, ignores its result,
 * then returns a fixed fallback message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HurlStackFallbackLazyValue implements LogFactory.ILazyValue {
    public HurlStackFallbackLazyValue() {
    }

    @Override
    public final Object get() {
        FallbackHttpStack.fallbackCreatingMessage();
        return "Creating fallback HurlStack due to OkHttp failure";
    }
}
