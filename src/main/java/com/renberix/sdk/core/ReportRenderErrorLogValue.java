/*
 * Supplies, through get(), a format string with two placeholders for logging a render error
 * report.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportRenderErrorLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdRenderError %s error %s";
    }
}
