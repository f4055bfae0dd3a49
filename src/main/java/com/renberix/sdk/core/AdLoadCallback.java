/*
 * Callback contract for ad loading: one call for fetched bids and one for loaded ads.
 */
package com.renberix.sdk.core;

import java.util.List;

public interface AdLoadCallback {

    void onAdFetched(List<AdBidInfo> adBidInfos, AdBidInfo finalFilledAdBidInfo, int lastRequestChannel, String message);

    void onAdsLoaded(int requestPlacementId, List<AdBidInfo> adBidInfos, Waterfall finalWaterfall);
}
