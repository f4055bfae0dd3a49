/*
 * Wraps a string fixed at construction as a lazy log value; get returns that same reference each
 * time, null included.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class LazyStringValue implements LogFactory.ILazyValue {
    public final String value;

    public LazyStringValue(String value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
