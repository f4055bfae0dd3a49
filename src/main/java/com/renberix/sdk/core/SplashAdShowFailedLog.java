/*
 * Returns a fixed splash show-failure log format string through get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SplashAdShowFailedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // The second argument is the error.
        return "onSplashAdShowFailed %s error %s";
    }
}
