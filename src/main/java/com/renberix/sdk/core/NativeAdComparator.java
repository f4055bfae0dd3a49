/*
 * Orders bids by calling compareWithPriority on the first bid, with the flag set to true.
 */
package com.renberix.sdk.core;

import java.util.Comparator;

public final class NativeAdComparator implements Comparator<AdBidInfo> {
    @Override
    public final int compare(AdBidInfo first, AdBidInfo second) {
        return first.compareWithPriority(second, true);
    }
}
