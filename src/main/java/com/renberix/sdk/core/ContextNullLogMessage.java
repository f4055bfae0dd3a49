/*
 * Supplies, through get, the fixed log text reporting a null Context.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ContextNullLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "Context is null";
    }
}
