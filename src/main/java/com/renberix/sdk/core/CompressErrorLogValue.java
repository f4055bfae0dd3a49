package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * Calls NetworkRequest.compressErrorTag every time get runs, then returns the fixed text.
 */
public final class CompressErrorLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        NetworkRequest.compressErrorTag();
        return "compress Error";
    }
}
