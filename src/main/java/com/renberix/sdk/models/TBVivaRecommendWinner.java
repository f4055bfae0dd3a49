/*
 * Carried to the winning network inside TBVivaBidResult.winnerRecommendResult; its public fields
 * are set directly, with no checks, and any of them may be left null.
 */
package com.renberix.sdk.models;

/**
 * Auction details given to the winning network: the runners-up among the bids and in the
 * waterfall.
 */
public class TBVivaRecommendWinner {
    public String winnerEcpm;
    public String winnerAdnId;
    /**
     * Prices and network ids are kept as strings, like the ecpm fields of TBVivaBidResult.
     */
    public String bidSecondEcpm;
    public String bidSecondAdnId;
    public String waterfallSecondEcpm;
    public String waterfallSecondAdnId;
    public TBVivaBidResult.MaterialType materialType;
    public String adUserName;
    public String adTitle;

    @Override
    public String toString() {
        // Strings are printed in quotes and the enum bare, so a null string shows as 'null' and a
        // null materialType as null.
        return "TBVivaRecommendWinner{winnerEcpm='" + winnerEcpm + "', winnerAdnId='" + winnerAdnId
                + "', bidSecondEcpm='" + bidSecondEcpm + "', bidSecondAdnId='" + bidSecondAdnId
                + "', waterfallSecondEcpm='" + waterfallSecondEcpm + "', waterfallSecondAdnId='" + waterfallSecondAdnId
                + "', materialType=" + materialType + ", adUserName='" + adUserName + "', adTitle='" + adTitle + "'}";
    }
}
