package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Lazily supplied log format for a failed load callback.
 */
public final class CallLoadFailMessage implements LogFactory.ILazyValue {
    public CallLoadFailMessage() {
    }

    @Override
    public final Object get() {
        // Format string with two %s slots, filled by the caller in order.
        return "callLoadFail %s error %s";
    }
}
