/*
 * Lazy log value that, when read, first calls FallbackHttpStack.fallbackCreatedLog and then
 * returns the fallback-created message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class FallbackHurlStackLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        FallbackHttpStack.fallbackCreatedLog();
        return "Successfully created fallback HurlStack, all future requests will use HurlStack";
    }
}
