/*
 * Lazy log value that calls FallbackHttpStack.hurlInitLog and then returns a fixed initialization
 * message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * 日志工具类
 */

public final class HurlStackInitLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        FallbackHttpStack.hurlInitLog();
        return "HttpStack initialized with HurlStack";
    }
}
