/*
 * Supplies the price-paths init timeout log text after calling
 * GmPricePathsManager.getInitTimeoutContinueMessage, whose return value is ignored.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PricePathsTimeoutLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        GmPricePathsManager.getInitTimeoutContinueMessage();
        return "initPricePathsFromSp timeout, continuing with partial data";
    }
}
