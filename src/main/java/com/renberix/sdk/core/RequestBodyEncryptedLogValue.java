/*
 * Calls PromiseRequest.bodyEncryptedMessage, ignores its result, and supplies fixed text noting
 * that the request body was encrypted.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class RequestBodyEncryptedLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        PromiseRequest.bodyEncryptedMessage();
        return "Request body encrypted";
    }
}
