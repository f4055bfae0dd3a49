package com.renberix.sdk.core;

import java.util.Comparator;

public final class EcpmComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Delegates to compareWithPriority with true. Non-AdInfo2 elements throw
        // ClassCastException.
        return ((AdInfo2) obj1).compareWithPriority((AdInfo2) obj2, true);
    }
}
