/*
 * Returns a fixed log message for the ad-close callback as a lazy logger value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdCloseCallbackValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onAdClose - callback";
    }
}
