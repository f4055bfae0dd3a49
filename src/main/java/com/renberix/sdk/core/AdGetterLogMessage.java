/*
 * Lazy log value that always yields one fixed format string with a placeholder.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class AdGetterLogMessage implements LogFactory.ILazyValue {

  @Override
  public final Object get() {
    return  "setAdGetter  %s";
  }
}
