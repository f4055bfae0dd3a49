/*
 * Supplies a fixed log format string with one %s placeholder, which get returns each time it is
 * asked.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class VideoCompleteLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() {
        return "onReportAdDidVideoComplete %s";
    }
}
