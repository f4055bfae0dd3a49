package com.renberix.sdk.core;

public final class AdTypeChecker {

    // only types 1, 2 and 3 qualify, and only from version 26 on
    public static boolean isSupportedCombination(int adType, int bidType) {
        if (adType == 1 || adType == 2 || adType == 3) {
            // Example: adType 2 with bidType 25 gives false, and with 26 gives true.
            return bidType >= 26;
        } else {
            return false;
        }
    }
}
