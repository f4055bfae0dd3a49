package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Returns the string unchanged, including null.
 */
public final class LazyStringValue implements LogFactory.ILazyValue {
    public final String value;

    public LazyStringValue(String str) {
        this.value = str;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
