/*
 * Returns a fixed splash bid-success log format string through get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SplashBidSucceededLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // The second argument is the price.
        return "onSplashBidSuccess %s price %s";
    }
}
