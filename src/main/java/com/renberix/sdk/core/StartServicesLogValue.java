/*
 * Supplies a fixed log message for a successful startServices tracking event.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class StartServicesLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "startServices trackingEvent onSuccess ";
    }
}
