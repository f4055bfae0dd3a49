/*
 * Supplies a fixed format string with two placeholders as a lazily read log value.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class WaterfallResponseLogMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "waterfallResponse  %s %s";
    }
}
