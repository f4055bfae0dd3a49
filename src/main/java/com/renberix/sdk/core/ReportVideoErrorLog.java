/*
 * Supplies a lazy log format string that takes two values, for reported video errors.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportVideoErrorLog implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "onReportDidVideoError %s error %s";
    }
}
