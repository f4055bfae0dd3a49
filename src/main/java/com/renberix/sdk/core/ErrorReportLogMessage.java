/*
 * Lazy log value: a fixed template with two %s slots that the caller fills.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ErrorReportLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidError %s error %s";
    }
}
