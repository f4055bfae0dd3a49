package com.renberix.sdk.core;

import java.util.Comparator;

/**
 * 按 compareWithPriority 比较两个 AdInfo2
 */
public final class EcpmComparator2 implements Comparator {

    /**
     * Raw type, so any element that is not an AdInfo2 throws ClassCastException.
     */
    @Override
    public final int compare(Object a, Object b) {
        return ((AdInfo2) a).compareWithPriority(((AdInfo2) b), true);
    }
}
