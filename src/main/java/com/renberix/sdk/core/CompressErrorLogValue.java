package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Log text for a request body that could not be compressed.
 */
public final class CompressErrorLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "compress Error";
    }
}
