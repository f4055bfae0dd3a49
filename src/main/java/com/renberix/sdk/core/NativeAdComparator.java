package com.renberix.sdk.core;

import java.util.Comparator;

/**
 * Ordering is delegated entirely to compareWithPriority with the flag true.
 */
public final class NativeAdComparator implements Comparator<AdInfo2> {
    @Override
    public final int compare(AdInfo2 first, AdInfo2 second) {
        return first.compareWithPriority(second, true);
    }
}
