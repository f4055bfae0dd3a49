package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/* Lazily supplied log format for a reported bid success */
public final class ReportBidSuccessMessage implements LogFactory.ILazyValue {
    public ReportBidSuccessMessage() {
    }

    @Override
    public final Object get() {
        // Format string with one %s slot, filled in by the caller.
        return "onReportAdBidSuccess %s";
    }
}
