/*
 * Lazy log value that returns a fixed render-success format string containing a %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportAdRenderSuccessLogValue implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdRenderSuccess %s";
    }
}
