/*
 * Supplies a fixed log message lazily through the logger's ILazyValue interface.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ContextNotActivityMessage
        implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "Context is not Activity";
    }
}
