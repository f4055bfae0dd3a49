/*
 * Supplies a fixed log text lazily, through LogFactory's ILazyValue interface.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class DestroyMessage
        implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "destroy ";
    }
}
