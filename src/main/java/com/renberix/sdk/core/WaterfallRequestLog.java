/*
 * Supplies the waterfall request log format, which takes two %s arguments.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class WaterfallRequestLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "waterfallRequest  %s %s";
    }
}
