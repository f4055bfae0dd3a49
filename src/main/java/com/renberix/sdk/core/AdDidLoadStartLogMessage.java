/*
 * Supplies the fixed format text for the load-start report log line.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdDidLoadStartLogMessage implements LogFactory.ILazyValue {
    @Override
    public final Object get() { return "onReportAdDidLoadStart %s"; }
}
