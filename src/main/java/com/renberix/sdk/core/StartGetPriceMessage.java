/*
 * Returns a banner log line, calling PriceFinder.startPriceBanner first on every get, so reading
 * the value has that side effect.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StartGetPriceMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        PriceFinder.startPriceBanner();
        return "=============================================Start get price=============================================";
    }
}
