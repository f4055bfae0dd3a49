/*
 * Lazy format string for a load failure, filled with the ad description and the error.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SplashLoadFailedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onSplashLoadFailed %s error %s";
    }
}
