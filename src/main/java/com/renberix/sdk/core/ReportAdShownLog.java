/*
 * Lazily supplies the log format "onReportAdDidShow %s", whose single placeholder is filled with
 * an argument.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportAdShownLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidShow %s";
    }
}
