/*
 * Lazy log value whose get returns a fixed start message for the mixed interstitial manager when
 * the logger evaluates it.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class MixedAdStartLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "Started MixedAdInterstitialManager with ";
    }
}
