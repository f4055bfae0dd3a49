/*
 * Supplies the fixed "executeNextQueue " log text lazily, with its trailing space.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ExecuteNextQueueLazy implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "executeNextQueue ";
    }
}
