/*
 * Returns a fixed splash-closed log format string through get().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SplashAdClosedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        // Takes one argument.
        return "onSplashAdClosed %s";
    }
}
