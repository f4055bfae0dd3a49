/*
 * Supplies one constant string to the logger through the lazy-value interface's get method.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class BuildInfoLogValue implements LogFactory.ILazyValue {
    public BuildInfoLogValue() {
    }

    @Override
    public final Object get() {
        return "c: c3455e71";
    }
}
