/*
 * Lazy log value returning a format template with one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportAdLoadedMessage implements LogFactory.ILazyValue {

    @Override
    public final Object get() {
        return "onReportAdDidLoad %s";
    }
}
