/*
 * Returns a fixed log format string with two %s slots for a failed-load report.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportLoadFailedValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidLoadFailed %s  error %s";
    }
}
