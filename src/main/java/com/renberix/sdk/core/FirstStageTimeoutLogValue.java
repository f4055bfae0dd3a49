/*
 * Lazily supplies a fixed log format string whose single %d slot takes a load timeout.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class FirstStageTimeoutLogValue implements LogFactory.ILazyValue {
   @Override
   public final Object get() {
      return "set first stage timeout\uff0c loadTimeout %d";
   }
}
