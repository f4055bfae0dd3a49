package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Log text for a template asking to load one channel; the "%s" (the ad) is filled in by the caller.
 */
public final class C2sTemplateLoadLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "c2sTemplateLoad %s";
    }
}
