package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Log value returned after a successful load.
 */
public final class AdLoadSuccessLog implements LogFactory.ILazyValue {

    /**
     * Returns the text with its %s placeholder still unfilled.
     */
    @Override
    public final Object get() {
        return "callLoadSuccess %s ";
    }
}
