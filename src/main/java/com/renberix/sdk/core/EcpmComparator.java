package com.renberix.sdk.core;

import java.util.Comparator;

public final class EcpmComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Delegates to compareWithPriority with true. Non-AdBidInfo elements throw
        // ClassCastException.
        return ((AdBidInfo) obj1).compareWithPriority((AdBidInfo) obj2, true);
    }
}
