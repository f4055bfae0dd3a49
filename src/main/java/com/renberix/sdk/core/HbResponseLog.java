/*
 * Returns a constant log template with one %s placeholder through LogFactory.ILazyValue.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class HbResponseLog implements LogFactory.ILazyValue {
  public final Object get() {
    return "hb response %s";
  }
}
