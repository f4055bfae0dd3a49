/*
 * Lazily supplies the fixed log text for a null key or value when saving a price path.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SavePricePathLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "savePricePath: key or value is null";
    }
}
