package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AesEncryptErrorLog implements LogFactory.ILazyValue {
    public AesEncryptErrorLog() {
    }

    /**
     * Each read calls NetworkRequest.aesErrorTag() before returning the text.
     */
    @Override
    public final Object get() {
        NetworkRequest.aesErrorTag();
        return "AES Encrypt Error";
    }
}
