/*
 * Lazily supplies the fixed log format string for the ad-closed report, with one %s slot.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportClosedLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidClosed %s";
    }
}
