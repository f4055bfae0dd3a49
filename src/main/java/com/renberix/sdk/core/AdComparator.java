package com.renberix.sdk.core;

import java.util.Comparator;

/**
 * Raw comparator: both arguments must be AdInfo2, or the cast throws ClassCastException.
 */
public final class AdComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ((AdInfo2) first).compareWithPriority((AdInfo2) second, true);
   }
}
