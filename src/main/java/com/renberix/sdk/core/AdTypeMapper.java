package com.renberix.sdk.core;

public final class AdTypeMapper {

    /**
     * - adType=2 且 networkId=4：返回 2
     * - adType=1 或 adType=4：返回 2
     * - adType=2、7 或 5：返回 3
     * - 其他：返回 0
     */
    public static int resolveCategory(int adType, int networkId, int source) {
        // This check must come first; otherwise adType 2 always falls through to category 3.
        if (adType == 2 && networkId == 4) {
            return 2;
        }
        if (adType == 1 || adType == 4) {
            return 2;
        }
        if (adType == 2 || adType == 7 || adType == 5) {
            return 3;
        }
        return 0;
    }
}
