package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Lazy log value; the trailing space separates it from appended text.
 */
public final class LoadAdCacheLabel implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadAd cache ";
    }
}
