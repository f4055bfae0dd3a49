/*
 * Implements LogFactory.ILazyValue; get() first calls FallbackHttpStack.hurlSslInitLog and then
 * returns a fixed HTTP stack initialisation message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HttpStackLogValue implements LogFactory.ILazyValue {
    public HttpStackLogValue() {
    }

    @Override
    public final Object get() {
        FallbackHttpStack.hurlSslInitLog();
        return "HttpStack initialized with HurlStack (with SSL)";
    }
}
