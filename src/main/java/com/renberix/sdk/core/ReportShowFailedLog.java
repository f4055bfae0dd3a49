/*
 * Supplies a show-failure log format; its second placeholder is %S, which Java's Formatter renders
 * in upper case.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportShowFailedLog implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidShowFailed %s error %S";
    }
}
