package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * A fixed message with no placeholders, so it uses no log arguments.
 */
public final class TrackingErrorLog implements LogFactory.ILazyValue {
  public final Object get() {
    return "trackingEvent onErrorResponse";
  }
}
