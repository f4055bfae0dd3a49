package com.renberix.sdk.core;

import java.util.Comparator;

/**
 * 按 compareWithPriority 比较两个 AdBidInfo
 */
public final class EcpmComparator2 implements Comparator {

    /**
     * Raw type, so any element that is not an AdBidInfo throws ClassCastException.
     */
    @Override
    public final int compare(Object a, Object b) {
        return ((AdBidInfo) a).compareWithPriority(((AdBidInfo) b), true);
    }
}
