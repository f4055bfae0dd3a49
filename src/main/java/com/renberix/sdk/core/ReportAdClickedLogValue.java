/*
 * Lazy log value that returns a format string and leaves its %s placeholder unfilled.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportAdClickedLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidClicked %s";
    }
}
