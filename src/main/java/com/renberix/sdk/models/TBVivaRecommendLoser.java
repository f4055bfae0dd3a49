package com.renberix.sdk.models;

/**
 * Auction details given to a losing network: the top bid, the waterfall's top and its own price.
 */
public class TBVivaRecommendLoser {
    public String loserEcpm;
    public String loserAdnId;
    public String bidTopEcpm;
    public String bidTopAdnId;
    public String waterfallTopEcpm;
    public String waterfallTopAdnId;
    public TBVivaBidResult.MaterialType materialType;
    public String adUserName;
    public String adTitle;

    @Override
    public String toString() {
        return "TBVivaRecommendLoser{loserEcpm='" + loserEcpm + "', loserAdnId='" + loserAdnId
                + "', bidTopEcpm='" + bidTopEcpm + "', bidTopAdnId='" + bidTopAdnId
                + "', waterfallTopEcpm='" + waterfallTopEcpm + "', waterfallTopAdnId='" + waterfallTopAdnId
                + "', materialType=" + materialType + ", adUserName='" + adUserName + "', adTitle='" + adTitle + "'}";
    }
}
