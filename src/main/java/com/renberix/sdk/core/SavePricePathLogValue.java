/*
 * Lazy log value that calls GmPricePathsManager.getSavePathNullLogMessage when read, then returns
 * the null-entity message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SavePricePathLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        GmPricePathsManager.getSavePathNullLogMessage();
        return "savePricePath: entity is null";
    }
}
