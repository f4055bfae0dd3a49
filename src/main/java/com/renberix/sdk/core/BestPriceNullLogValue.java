/*
 * Lazy log value: get first calls GmPricePathsManager.getBestPriceNullLogMessage and then returns
 * the fixed text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class BestPriceNullLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        GmPricePathsManager.getBestPriceNullLogMessage();
        return "getBestPrice: adObject or placementId is null";
    }
}
