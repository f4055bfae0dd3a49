package com.renberix.sdk.core;

import java.util.Comparator;

public final class EcpmComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Delegates to compareWithPriority with true. Non-AdBidInfo elements throw
        // ClassCastException.
        return ((AdBidInfo) first).compareWithPriority((AdBidInfo) second, true);
    }
}
