/*
 * Supplies, on demand, a fixed log format string with one %s placeholder for the caller to fill.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class CallChannelErrorLazyValue implements LogFactory.ILazyValue {
    public CallChannelErrorLazyValue() {
    }

    @Override
    public final Object get() {
        return "callChannelError %s";
    }
}
