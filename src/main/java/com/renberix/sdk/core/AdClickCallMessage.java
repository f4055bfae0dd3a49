/*
 * Supplies a lazily evaluated log template with one %s placeholder for ad click calls.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdClickCallMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "callAdClick %s ";
    }
}
