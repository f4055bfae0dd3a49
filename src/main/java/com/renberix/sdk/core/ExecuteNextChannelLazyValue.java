/*
 * Lazy log value whose get always returns the fixed message "executeNextChannel", building
 * nothing.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ExecuteNextChannelLazyValue implements LogFactory.ILazyValue {
    public ExecuteNextChannelLazyValue() {
    }

    @Override
    public final Object get() {
        return "executeNextChannel";
    }
}
