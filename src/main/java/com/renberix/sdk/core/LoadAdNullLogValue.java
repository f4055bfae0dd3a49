/*
 * Lazy log value whose get returns the same fixed message on every call.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class LoadAdNullLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "loadAd adGetter or slot is null";
    }
}
