/*
 * Supplies a lazily evaluated fixed log message marking a successful JSON request.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class JsonRequestSuccessMessage implements LogFactory.ILazyValue {
  @Override
  public final Object get() {
    return "WMJsonRequestonSuccess";
  }
}
