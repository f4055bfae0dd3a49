/*
 * Returns a fixed log text for a tracking onErrorResponse event whenever get is called.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class ServiceErrorLogMessage implements LogFactory.ILazyValue {
  @Override public final Object get() {
    return "startServicestrackingEvent onErrorResponse ";
  }
}
