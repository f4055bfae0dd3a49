/*
 * Implements LogFactory.ILazyValue; get() always returns the same fixed success message.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class InsertExposedLogValue implements LogFactory.ILazyValue {
    public InsertExposedLogValue() {
    }

    @Override
    public final Object get() {
        return "insert exposed success";
    }
}
