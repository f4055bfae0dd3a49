/*
 * Calls GmPricePathsManager.getInitInterruptedWarnMessage(), ignores its result, then returns a
 * constant message about interrupted price-path initialization.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class PricePathInitLog implements LogFactory.ILazyValue {
  public final Object get() {
    GmPricePathsManager.getInitInterruptedWarnMessage();
    return "initPricePathsFromSp interrupted, exiting";
  }
}
