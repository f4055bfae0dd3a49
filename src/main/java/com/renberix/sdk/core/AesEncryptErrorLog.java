/*
 * Supplies a fixed log text for AES encryption errors as a lazily evaluated logger value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AesEncryptErrorLog implements LogFactory.ILazyValue {
    public AesEncryptErrorLog() {
    }

    @Override
    public final Object get() {
        return "AES Encrypt Error";
    }
}
