/*
 * Lazy log value whose get always returns the same fixed message text.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class UpdateC2sPriceLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "updateGroC2sPriceInfo: baseAdapter is null";
    }
}
