/*
 * Lazily supplies the one-placeholder log format for a skipped-ad report.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class SkipReportLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidSkipped %s";
    }
}
