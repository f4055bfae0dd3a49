package com.renberix.sdk.core;

import com.renberix.sdk.models.AdInfo;

public final class AdInfoFormatter {

    /**
     * Returns the ad info of the bid as text: {@code toString()} when alreadyNormalized,
     * otherwise {@link AdInfo#SString()}; null when bidInfo is null.
     */
    public static String describeAdInfo(
            AdBidInfo bidInfo,
            boolean alreadyNormalized
    ) {
        if (bidInfo == null) return null;
        // A non-null bidInfo must return non-null ad info, since info is used without a check.
        AdInfo info = bidInfo.getAdInfo();
        if (alreadyNormalized) {
            return info.toString();
        }
        return info.SString();
    }
}
