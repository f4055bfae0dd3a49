/*
 * Supplies the log text for a successful tracking call, built only when get runs.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class TrackingSuccessLazyValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "tracking success";
    }
}
