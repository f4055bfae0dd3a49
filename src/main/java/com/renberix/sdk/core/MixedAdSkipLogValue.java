/*
 * Lazily supplies the fixed log text "onAdSkip" through the logger's lazy-value interface.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.common.logger.LogFactory;

public final class MixedAdSkipLogValue implements LogFactory.ILazyValue {
   @Override
   public final Object get() {
      return "onAdSkip";
   }
}
