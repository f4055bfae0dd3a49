/*
 * Lazily supplies a fixed log text about a load timeout update; its %d is returned unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class LoadTimeoutLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "Update loadTimeout to local， useCacheLoadTimeout loadTimeout %d";
    }
}
