/*
 * Supplies a log message about using the fallback HTTP stack; get also calls
 * FallbackHttpStack.fallbackDueToFailureMessage before returning the text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class FallbackRouteLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        FallbackHttpStack.fallbackDueToFailureMessage();
        return "Using fallback HurlStack due to previous OkHttp failure";
    }
}
