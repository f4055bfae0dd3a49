/*
 * Supplies, on request, a fixed log format string for click reporting with one %s placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ClickReportLogMessage implements LogFactory.ILazyValue {
  @Override public final Object get() {
    return "onReportAdDidClicked %s ";
  }
}
