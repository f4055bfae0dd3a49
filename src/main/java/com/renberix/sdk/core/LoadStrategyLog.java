/*
 * Supplies the "loadStrategy %s" log format with one argument, built only when read.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class LoadStrategyLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadStrategy %s";
    }
}
