/*
 * Returns a constant log template with two %s placeholders through LogFactory.ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ReportDidBidFailedLog implements LogFactory.ILazyValue {
  public final Object get() {
    return "onReportDidBidFailed %s error %s";
  }
}
