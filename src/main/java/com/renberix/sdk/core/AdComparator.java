package com.renberix.sdk.core;

import java.util.Comparator;

/**
 * Raw comparator: both arguments must be AdBidInfo, or the cast throws ClassCastException.
 */
public final class AdComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ((AdBidInfo) first).compareWithPriority((AdBidInfo) second, true);
   }
}
