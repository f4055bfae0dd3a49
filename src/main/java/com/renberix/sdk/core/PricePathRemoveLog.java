/*
 * Supplies a fixed message, as a lazy log value, for a null price path key.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PricePathRemoveLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "removePricePath: key is null";
    }
}
