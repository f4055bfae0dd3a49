package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

/**
 * One %s slot; the text keeps two spaces before it.
 */
public final class StrategyAdClickLog implements LogFactory.ILazyValue {
  public final Object get() {
    return "strategyDidAdClick  %s";
  }
}
