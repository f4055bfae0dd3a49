/*
 * Supplies a lazily evaluated log message for interrupted price path initialization; it calls
 * GmPricePathsManager first and discards that call's result.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class InitPricePathsInterruptedMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        GmPricePathsManager.getInitInterruptedLogMessage();
        return "initPricePathsFromSp interrupted, exiting";
    }
}
